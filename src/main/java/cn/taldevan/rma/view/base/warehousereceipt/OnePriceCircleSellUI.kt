/*
 * Builds a sell-quote list screen in code with Anko. The screen has a fixed left label, a
 * horizontally scrolling header of column titles, and below them a pull-to-refresh list wrapped in
 * a status layout that switches between content, empty and retry states. The view model's query
 * runs while the view is built and again on retry or refresh, and the circleSellContentDataList it
 * fills decides the state and feeds the content adapter. Header and rows share one horizontal
 * position through the adapter's offestX: header scrolls set it and push it to cached rows,
 * vertical list scrolls reapply it, and row touches come back through onScroll to drive the
 * header.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.warehousereceipt.circle.TradeCircleContentAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Acts as the content adapter's scroll listener, registered while root is built, so that touches
 * on a row's horizontal area reach the header scroll view.
 */
class OnePriceCircleSellUI(private val fragment: Fragment, private val  viewModel: WarehouseReceiptViewModel) : TradeCircleContentAdapter.OnContentScrollListener {

    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView

      /**
       * Created lazily with the fragment's activity as context, the first time the header list
       * reads it while root is built.
       */
      val topAdapter by lazy { TopTabAdpater(fragment.activity as Context) }

    val tradeCircleContentAdapter: TradeCircleContentAdapter by lazy {
        TradeCircleContentAdapter(fragment.activity as Context, "1")
    }

    /**
     * Built eagerly when the object is constructed, so the fragment must already have an activity
     * or the non-null assertion throws. The lateinit views below are all assigned inside this
     * block before the data observer at the end can use them.
     */
    val root = _FrameLayout(fragment.activity!!).apply {

        verticalLayout {
            // Starts loading before the observer is bound further down, so the result is only
            // shown if bindOptional delivers a value already present.
            viewModel.queryOrderSellQuoteMyq()

            tradeCircleContentAdapter.setOnContentScrollListener(this@OnePriceCircleSellUI)

           linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "品种/商品"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams {
                        marginStart = autoSize(30)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(100)
                }
                ankoView({ ctx ->
                    LayoutInflater.from(ctx)
                        .inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                }, theme = 0) {
                    // Kept so that onScroll can pass row touch events to this header scroll view.
                    horScrollview = this
                    // keeps every cached content row at the same horizontal offset as the header
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(horscrollview: CustomHorizontalScrollView, offestX: Int, l: Int, t: Int, oldl: Int) {
                            // Stored on the adapter so rows bound later can be placed at the
                            // current offset, for example 120 px after the header has been dragged
                            // 120 px.
                            tradeCircleContentAdapter.offestX = offestX
                            // Every cached row is moved to the header's offset so all columns stay
                            // aligned with the titles.
                            val list = tradeCircleContentAdapter.viewHolderCacheList
                            if (list != null) {
                                for (i in list.indices) {
                                    val viewHolder = list[i]
                                    viewHolder.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            // This vertical manager is replaced a few lines below by a horizontal
                            // one, which is the one the header list actually uses.
                            layoutManager = LinearLayoutManager(context)

                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        // Nine titles laid out horizontally. Their order defines the header
                        // columns that scroll beside the fixed label.
                        topAdapter.setDatas(
                            arrayListOf(
                                "履约方式",
                                "价格",
                                "数量",
                                "议价",
                                "整单",
                                "挂牌有效期",
                                "履约保证金",
                                "挂牌方",
                                "仓库"
                            )
                        )
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))

            //内容区域
            statusLayout({
                statusLayout = this
                // Retry repeats the same query, and the observer below then chooses the empty or
                // success state again.
                setRetryAction { viewModel.queryOrderSellQuoteMyq() }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true) //是否启用下拉刷新功能
                    setEnableLoadMore(true)
                    // A pull-to-refresh leaves the layout refreshing until the observer calls
                    // finishRefresh when new data arrives.
                    setOnRefreshListener { viewModel.queryOrderSellQuoteMyq() }

                    setEnableScrollContentWhenLoaded(false)   //是否在加载更多时候滚动listView
                    setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能


                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = tradeCircleContentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)

                                // Rows scrolled into view or recycled can hold a stale horizontal
                                // position, so each vertical scroll puts every cached row back to
                                // the shared offset.
                                val viewHolderCaches = tradeCircleContentAdapter.viewHolderCacheList
                                if (viewHolderCaches != null) {
                                    for (i in viewHolderCaches.indices) {
                                        viewHolderCaches[i].horItemScrollview.scrollTo(
                                            tradeCircleContentAdapter.offestX,
                                            0
                                        )
                                    }
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.circleSellContentDataList.bindOptional(context) {
                // Only a non-null empty list shows the empty view. A null value fails both checks,
                // so it goes to the else branch and is passed to setDatas.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh indicator is closed in both branches before the state changes,
                    // so a pull that returns no rows still stops spinning.
                    if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    tradeCircleContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * Passing the event to the header makes it scroll, which fires its scroll listener, and that
     * listener moves every cached row to the same offset.
     */
    override fun onScroll(event: MotionEvent?) {
        if (horScrollview != null) horScrollview.onTouchEvent(event)
    }

}
