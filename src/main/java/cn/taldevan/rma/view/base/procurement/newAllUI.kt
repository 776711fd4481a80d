/*
 * Builds the "all" procurement table screen in code with Anko. The screen has a fixed left header
 * cell, a horizontally scrolling row of column titles, and a pull-to-refresh list of content rows
 * inside a status layout. Titles from viewModule.allTitle are split between the fixed cell and
 * topAdapter. Rows from allDataList switch the status layout to empty or success and feed
 * contentAdapter. The header scroll view and every cached row share one horizontal offset, kept in
 * contentAdapter, so columns stay aligned. The view tree, its queries and its bindings are all
 * created during construction.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import android.view.MotionEvent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import com.blankj.utilcode.util.SizeUtils

import kotlin.text.replace

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Registers itself with contentAdapter so row touch events can be handed back through onScroll.
 */
class newAllUI(private val baseFragment: Fragment, internal val viewModule: ProcurementViewModel) :
    ContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    internal lateinit var statusLayout: StatusLayout
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter by lazy { TopTabAdpater(baseFragment.context) }
    lateinit var horScrollview: CustomHorizontalScrollView
    val contentAdapter by lazy { ContentAdapter(baseFragment.context, "3", "1") }

     /**
      * Runs the same query as the retry action and pull-to-refresh. Results are not returned here;
      * they arrive later through the allDataList binding.
      */
     fun refresh() {
        viewModule.queryContract("1", "1")
    }


    /**
     * Built during construction, so the lateinit fields below are assigned here. The non-null
     * assertion throws if the fragment has no context yet.
     */
    private val root =
        _FrameLayout(baseFragment.context!!).apply {

            verticalLayout {
                // Starts the title load. The titles come back through allTitle and feed both
                // bindings below.
                viewModule.queryTitle("table_mobile_purchase_all")
                contentAdapter.setOnContentScrollListener(this@newAllUI)

                linearLayout {
                    linearLayout {

                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                        textView {
                            // The first title fills the fixed cell, with literal backslash-n
                            // sequences turned into real line breaks. For example, "Contract\\nNo"
                            // shows on two lines. A null list or a missing first entry leaves the
                            // text empty.
                            viewModule.allTitle.bindOptional(context) { _, columndatas ->
                                text =
                                    columndatas?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)

                        }.lparams {
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(SizeUtils.dp2px(135F)), autoSize(100))

                    include<CustomHorizontalScrollView>(R.layout.scrollview) {
                        // Kept so onScroll can forward row touches here. It must be set before
                        // ContentAdapter reports any scroll.
                        horScrollview = this
                        // keep every row's horizontal scroll in step with the header
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                v: CustomHorizontalScrollView, offestX: Int, oldl: Int, oldt: Int,
                                maxX: Int
                            ) {
                                // Stored so rows bound later can start at the same offset as the
                                // header.
                                contentAdapter.offestX = offestX
                                contentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })
                        relativeLayout {

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)

                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set just above, so the
                            // header titles lay out side by side.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }

                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        viewModule.allTitle.bindOptional(context) { _, columndatas ->
                            var list = ArrayList<String>()
                            // Skips the title already shown in the fixed cell. For example, titles
                            // [A, B, C] put A in the cell and B, C in the header list.
                            columndatas?.drop(1)?.forEach {

                                list.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(list)

                        }
                    }
                    }.lparams(matchParent, matchParent)

                }.lparams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    // The retry button reissues the same first query as refresh.
                    setRetryAction {
                        viewModule.queryContract("1", "1")
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled, so the list is never extended page by
                        // page.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryContract("1", "1")
                        }

                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            background = resources.getDrawable(R.color.white)
                            adapter = contentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Vertical scrolling brings recycled rows into view that may
                                    // hold an old horizontal position, so each cached row is moved
                                    // back to the shared offset. It falls back to 0 if no offset
                                    // is available.
                                    contentAdapter?.viewHolderCacheList?.forEach {
                                        it.horItemScrollview
                                            .scrollTo((contentAdapter?.getOffestX() ?: 0), 0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // A null list passes neither emptiness check. It goes to the else branch and is
                // handed to setDatas.
                viewModule.allDataList.bindOptional(context) { _, dataList ->

                    if ((dataList?.isEmpty() ?: false) || (dataList?.size == 0)) {
                        // 没有数据，显示空布局
                        if (swipeToLayout.isRefreshing) {
                            // The refresh spinner is stopped in both branches, so a pull ends
                            // whether or not rows came back.
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(dataList)
                    }
                }
            }
        }

    /**
     * Returns the same view built at construction on every call.
     */
    fun getRoot() = root


    override fun onScroll(event: MotionEvent?) {
        // Replays the row's touch on the header scroll view. Its change listener then moves all
        // cached rows, so a swipe on any row scrolls every column together.
        horScrollview.onTouchEvent(event)
    }
}
