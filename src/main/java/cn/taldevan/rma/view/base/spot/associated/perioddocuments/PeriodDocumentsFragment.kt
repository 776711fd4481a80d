/*
 * Builds a table screen with two parts: a header row and a list below it. The header row has a
 * fixed first column plus a horizontally scrolling strip of titles. Below it sits a vertical list
 * with load-more, where each row scrolls sideways on its own. Titles come from
 * periodAssociationTitleList after the view model is asked for them, and rows come from
 * periodAssociationDataList; both are observed with bindOptional. The header scroll view holds the
 * horizontal offset: each of its scroll changes is stored in contentAdapter.offestX and applied to
 * every cached row holder, while row touches come back through onScroll so dragging a row also
 * moves the header.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.lifecycle.bindOptional

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI

/**
 * 期现关联单据列表
 */
class PeriodDocumentsFragment : BaseFragment<PeriodDocumentsViewModel>(), PeriodAssociationContentAdapter.OnContentScrollListener{
    /**
     * Feeds the scrolling header strip, which holds every title except the first.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Feeds the row list and keeps offestX, the horizontal offset that the rows are scrolled to.
     */
    val contentAdapter by lazy {
        PeriodAssociationContentAdapter(activity)
    }
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Row gestures are replayed on the header scroll view, whose change listener then scrolls the
     * cached rows, so the header and rows move together. This relies on horScrollview having been
     * assigned in onCreateView; reading the lateinit before that throws.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    lateinit var horScrollview: CustomHorizontalScrollView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        return UI{
            // Requests titles for this table key; the answer arrives later through
            // periodAssociationTitleList, which both title bindings below observe.
            viewModel.queryPeriodAssociationTitle("table_mobile_spotfuturerelate_order")
            verticalLayout {
                contentAdapter.setOnContentScrollListener(this@PeriodDocumentsFragment)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            // Only the first title goes in the fixed column. A stored
                            // two-character backslash-n sequence becomes a real line break, and a
                            // missing list or entry shows an empty string.
                            viewModel.periodAssociationTitleList.bindOptional(context) { _, it ->
                                text = (it?.getOrNull(0)?.columntitle)?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(30)
                        }
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))
                    // Inflated without a parent, so its layout params are set only after addView.
                    horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView, i: Int, offsetY: Int, oldx: Int, oldy: Int) {
                            // Stored so that the list's own scroll callback can later snap rows
                            // back to this same offset.
                            contentAdapter.offestX = i
                            contentAdapter.getViewHolderCacheList()?.forEach {
                                it.horItemScrollview.scrollTo(i, 0)
                            }
                        }
                    })
                    addView(horScrollview)
                    horScrollview.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                    horScrollview.relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // drop(1) skips the title already shown in the fixed column, so each
                        // header position lines up with its scrolling column; for example, titles
                        // [A, B, C] give the strip [B, C].
                        viewModel.periodAssociationTitleList.bindOptional(context) { _, t ->
                            mutableListOf<String>().apply {
                                t?.drop(1)?.forEach {
                                    add((it.columntitle)?.replace("\\n", "\n") ?: "")
                                }
                            }.also {
                                topAdapter.setDatas(it)
                            }
                        }
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(false)
                        // Only load-more is active here; pull-to-refresh stays off.
                        setEnableLoadMore(true)
                        setOnRefreshListener {  }
                        setEnableScrollContentWhenLoaded(false)//是否在加载更多完成后滚动内容显示新的数据
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Rows recycled or newly bound during vertical scrolling may sit
                                // at another offset, so each cached holder is snapped back to
                                // offestX to stay aligned with the header.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    contentAdapter.getViewHolderCacheList()?.forEach {
                                        it.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = this.resources.getString(R.string.now_no_data))
                }).also {
                    it.lparams(matchParent, matchParent)
                    // Data changes drive the status view. An empty list shows the empty view.
                    // Otherwise any running refresh is finished, the content view is shown, and
                    // the adapter gets the new list. A null list fails both empty checks and so
                    // takes the else branch.
                    viewModel.periodAssociationDataList.bindOptional(context){_,data->
                        if (data?.isEmpty() == true || data?.size == 0){
                            statusLayout.showEmpty()
                        }else{
                            if (swipeToLayout.isRefreshing) {
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showSuccess()
                            contentAdapter.setDatas(data)
                        }
                    }
                }
            }
        }.view

    }

    override fun onResume() {
        super.onResume()

    }

}
