/*
 * Builds the procurement settlement screen as an Anko view tree: a header row with a fixed
 * first-column title beside a horizontally scrollable strip of the remaining column titles, then a
 * status layout that wraps a pull-to-refresh list of rows. Data flows in from ProcurementViewModel
 * through bindOptional: settlementTitle fills both header parts, and settlementDataList switches
 * between the empty and success states and feeds contentAdapter. The header scroll view drives
 * horizontal sync: its offset is stored in contentAdapter.offestX and applied to every cached row
 * holder. Touches on rows come back through onScroll into that same header scroll view, closing
 * the loop. This class requests row data through refresh(), pull-to-refresh and the retry action.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.swipeToLoadLayout

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 采购 - 结算界面
 */
class SettlementUI(private val baseFragment: Fragment, private val viewModule: ProcurementViewModel) :
        ContentAdapter.OnContentScrollListener {
    /**
     * Outermost view, assigned once in init; the whole screen is built inside it.
     */
    val root: _FrameLayout

    /**
     * Both adapters are created on first use, which happens during init when the listener is
     * registered and the recycler views attach; topAdapter holds every column title except the
     * first.
     */
    val topAdapter by lazy { TopTabAdpater(baseFragment.context) }
    val contentAdapter by lazy { ContentAdapter(baseFragment.context, "2", "1") }

    /**
     * Assigned inside the statusLayout content block, so any code that reads them must run after
     * that block.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Set inside the include block during init; onScroll relies on it being assigned.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView

    init {
        // Throws if the fragment has no context, so this UI must be built while the fragment is
        // attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // Requests the column titles; they arrive later through the two settlementTitle
                // bindings below.
                viewModule.queryTitle("table_mobile_purchase_settle")
                // Lets content rows forward their touch events to onScroll, which hands them to
                // the header scroll view.
                contentAdapter.setOnContentScrollListener(this@SettlementUI)

                linearLayout {
                    // Fixed-width left cell for the first column title; it stays put while the
                    // other headers scroll.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            // Only the first title is shown here; a null list or a null
                            // columntitle gives an empty text.
                            viewModule.settlementTitle.bindOptional(context) {
                                // 将字符串中的字面量 \n 替换为换行符
                                val title = it?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                                text = title
                            }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(30)
                        }
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))

                    // Header strip whose horizontal offset every content row follows.
                    include<CustomHorizontalScrollView>(R.layout.scrollview) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int,
                                                              l: Int, t: Int, oldt: Int) {

                                contentAdapter.offestX = offestX   //保存水平滚动距离
                                //遍历缓存中所有的scrollview, 设置水平滚动
                                contentAdapter.viewHolderCacheList?.let {
                                    // Only holders in viewHolderCacheList are moved here; the list
                                    // scroll listener below re-applies the offset as rows scroll
                                    // into view.
                                    for (i in it.indices) {
                                        val viewHolder = it[i]
                                        viewHolder.horItemScrollview.scrollTo(offestX, 0)
                                    }
                                }
                            }
                        })

                        relativeLayout {
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)

                                // Shows the column titles in one horizontal row inside the header
                                // scroll view.
                                adapter = topAdapter
                            }

                            // 第一列标题显示在左侧, 其余列作为顶部标签
                            viewModule.settlementTitle.bindOptional(context) { list ->
                                topAdapter.setDatas(list?.run {
                                    // For example, titles [Name, Qty, Price] give the header [Qty,
                                    // Price]; a null list sets an empty list and clears the
                                    // header.
                                    drop(1).map {
                                        it.columntitle?.replace("\\n", "\n") ?: ""
                                    }
                                } ?: mutableListOf())
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                // Shows the refreshable list on success and a "no data" view when showEmpty is
                // called.
                statusLayout(
                    content = {
                        statusLayout = this
                        setRetryAction { viewModule.queryContract("3", "1") }
                        swipeToLoadLayout {
                            swipeToLayout = this
                            // Pull-to-refresh only, with no load-more, so each query replaces the
                            // whole list.
                            setEnableRefresh(true)
                            setEnableLoadMore(false)
                            setOnRefreshListener {
                                // The spinner started here is stopped by the settlementDataList
                                // binding when the result arrives.
                                viewModule.queryContract("3", "1")
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)

                                adapter = contentAdapter

                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    // Runs on each scroll step, so every cached holder is reset to
                                    // the saved offset each time.
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        // 新显示的行同步到已保存的水平滚动距离
                                        contentAdapter.viewHolderCacheList?.let {
                                            for (i in it.indices) {
                                                val viewHolder = it[i]
                                                viewHolder.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                // Placed after the statusLayout block because it reads the two lateinit fields
                // assigned there.
                viewModule.settlementDataList.bindOptional(context) {
                    // An empty list shows the empty view; a null list makes both checks false and
                    // falls to the else branch, which passes null to setDatas.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        // The refresh spinner is stopped in both branches so a pull never stays
                        // stuck.
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * Feeding a row's touch event to the header scroll view makes it scroll, and its listener then
     * moves all cached rows to the same offset.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }


    /**
     * Sends the same query as pull-to-refresh and retry; the result comes back through
     * settlementDataList.
     */
    fun refresh() {
        viewModule.queryContract("3", "1")
    }
}
