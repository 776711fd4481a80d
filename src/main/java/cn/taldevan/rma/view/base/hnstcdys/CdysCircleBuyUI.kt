/*
 * Builds a buy-quote list screen in code: a fixed label column and a horizontally scrolling header
 * of column titles sit above a pull-to-refresh list, and each row has its own horizontal scroller.
 * The header's scroll offset is stored in the content adapter's offestX and pushed to every cached
 * row. Row touch events come back through onScroll into the header, so dragging anywhere moves all
 * columns together. The view model's query runs at construction, on retry and on refresh, and the
 * bound result picks the empty or success state.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.warehousereceipt.circle.TradeCircleContentAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's scroll listener so rows can pass their touch events to the header
 * scroller. The fragment must already be attached to an activity, because root is built during
 * construction.
 */
class CdysCircleBuyUI(private val fragment: Fragment, private val viewModel: HnstcdysViewModel) : TradeCircleContentAdapter.OnContentScrollListener {

    lateinit var recyclerView: RecyclerView
    /**
     * Assigned while root is built below, so they are usable only once construction has finished.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(fragment.activity) }
    val tradeCircleContentAdapter: TradeCircleContentAdapter by lazy { TradeCircleContentAdapter(fragment.activity, "2") }
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Property initializers run in declaration order, so the lazy adapters are created on first
     * use inside this block and the lateinit views are assigned here; fragment.activity!! throws
     * if there is no activity yet.
     */
    val root = _FrameLayout(fragment.activity!!).apply {
        verticalLayout {
            viewModel.queryysOrderBuyQuoteMyq()
            tradeCircleContentAdapter.setOnContentScrollListener(this@CdysCircleBuyUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "品种/商品"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())

                // The scroller is inflated from a layout and cast, and the cast throws if that
                // layout's root is another type.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // Keep every cached row scrolled to the same horizontal offset as the header
                    setOnCustomScrollChangeListener { _, offestX, _, _, _ ->
                        tradeCircleContentAdapter.offestX = offestX
                        // For example, dragging the header to x = 120 stores 120 in offestX, then
                        // calls scrollTo(120, 0) on each cached row's scroller so those rows line
                        // up with the titles.
                        val viewHolderCacheList: List<TradeCircleContentAdapter.ItemViewHolder> = tradeCircleContentAdapter.viewHolderCacheList
                        val size = viewHolderCacheList.size
                        for (i in 0 until size) {
                            viewHolderCacheList.get(i).horItemScrollview.scrollTo(offestX, 0)
                        }
                    }
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply { this.orientation = RecyclerView.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        topAdapter.setDatas(arrayListOf("挂牌方", "价格", "数量", "议价", "整单", "挂牌有效期", "履约保证金", "履约方式", "仓库"))
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize()) {}

            statusLayout({
                statusLayout = this
                // Retry and pull-to-refresh both rerun the same query, and its result arrives
                // through the binding below.
                setRetryAction { viewModel.queryysOrderBuyQuoteMyq() }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    setOnRefreshListener { viewModel.queryysOrderBuyQuoteMyq() }
                    // Content is not scrolled after a load finishes, and load-more is disabled
                    // while the list is shorter than the view.
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = tradeCircleContentAdapter

                        // Rows bound during vertical scrolling may start at a different horizontal
                        // offset. Reapplying offestX to every cached row after each vertical move
                        // keeps them aligned with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                val viewHolderCacheList: List<TradeCircleContentAdapter.ItemViewHolder> = tradeCircleContentAdapter.viewHolderCacheList
                                val size = viewHolderCacheList.size
                                for (i in 0 until size) {
                                    viewHolderCacheList.get(i).horItemScrollview.scrollTo(tradeCircleContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Observes the query result for this context; both branches that run finish any active
            // refresh before switching the status view.
            viewModel.yscircleBuyContentDataList.bindOptional(context) { list ->
                when {
                    list is List<*> && list.isEmpty() -> {
                        // Checked first so that finishRefresh is called only while a
                        // pull-to-refresh is in progress.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }
                    list is List<*> && list.size == 0 -> {
                        statusLayout.showEmpty()
                    }
                    else -> {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        tradeCircleContentAdapter.setDatas(list)
                    }
                }
            }

        }
    }

    /**
     * The content adapter calls this with a row's touch event. Feeding that event to the header
     * scroller scrolls the header, and the header's listener then moves every cached row to the
     * same offset.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.apply {
            horScrollview.onTouchEvent(event)
        }
    }
}
