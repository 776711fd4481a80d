/*
 * Builds a sell-quote list screen for a fragment: a fixed label column and a horizontally
 * scrollable header of column titles, above a refreshable vertical list whose rows each have their
 * own horizontal scroller. Horizontal position is kept in step both ways. Row touch events arrive
 * through onScroll and drive the header scroller, and the header's scroll callback stores the
 * offset in the content adapter and pushes it to every cached row. Data is requested from the view
 * model at construction, on retry and on pull-to-refresh, and the observed list decides between
 * the empty view and the filled list.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.Gravity
import android.view.LayoutInflater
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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.warehousereceipt.circle.TradeCircleContentAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class CDYSCircleSellUI(private val fragment: Fragment,internal val viewModel: TjmdMarketViewModel) : TradeCircleContentAdapter.OnContentScrollListener {
    /**
     * The content adapter calls this with a row's touch events. Feeding them to the header
     * scroller makes a drag on any row scroll the header, whose change listener then realigns all
     * rows. It relies on horScrollview having been assigned while root was built.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    lateinit var horScrollview: CustomHorizontalScrollView
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(fragment.activity) }
    val tradeCircleContentAdapter: TradeCircleContentAdapter by lazy { TradeCircleContentAdapter(fragment.activity,"2") }

    lateinit var recyclerView: RecyclerView

    /**
     * Built eagerly when the object is constructed, so construction fires the first query and
     * registers the data observer. The fragment must already have an activity, or the !! throws.
     */
    val root  = with(fragment.activity!!) {
        _FrameLayout(this).apply {
            verticalLayout {
                viewModel.queryysOrderSellQuoteMyq()
                tradeCircleContentAdapter.setOnContentScrollListener(this@CDYSCircleSellUI)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        // The fixed 250-unit width keeps the label column in place while only the
                        // header to its right scrolls.
                        width = autoSize(250)
                        height = autoSize(100)
                    }
                    // Inflating with a null parent drops the layout params from the XML root, so
                    // they are set explicitly after addView below.
                    val view: CustomHorizontalScrollView = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    horScrollview = view
                    // Keep every cached row scrolled to the header's horizontal offset
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                            // The offset is stored before the rows move, so rows that come into
                            // view later can pick up the same position, as the vertical scroll
                            // listener below does.
                            tradeCircleContentAdapter.offestX = offestX
                            val list = tradeCircleContentAdapter.viewHolderCacheList
                            if (null != list) {
                                for (i in 0 until list.size) {
                                    list[i].horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })
                    view.relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This replaces the vertical manager set just above, and the
                            // horizontal one lays the column titles out side by side inside the
                            // scroller.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // These are nine column titles, shown left to right after the fixed label
                        // column.
                        topAdapter.setDatas(arrayListOf<String>("挂牌方", "价格", "数量", "议价", "整单", "挂牌有效期", "履约保证金", "履约方式", "仓库"))
                    }
                    addView(view)
                    // Match-parent width inside the horizontal row makes the scroller take all the
                    // width left after the 250-unit label column.
                    view.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                // Both statusLayout and swipeToLayout are captured inside this content block. The
                // data observer further down uses them, so it has to stay after this call.
                statusLayout(content = {
                    statusLayout = this
                    setRetryAction { viewModel.queryysOrderSellQuoteMyq() }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        setOnRefreshListener {
                            viewModel.queryysOrderSellQuoteMyq()
                        }
                        setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = tradeCircleContentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Vertical scrolling brings rows into view whose own scrollers are
                                // not yet at the header's position. Reapplying the adapter's
                                // stored offset to every cached row keeps newly shown rows lined
                                // up with the header.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    val list = tradeCircleContentAdapter.viewHolderCacheList
                                    if(null != list) {
                                        for (i in 0 until list.size) {
                                            list[i].horItemScrollview.scrollTo(tradeCircleContentAdapter.getOffestX(), 0)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams {
                    width = matchParent
                    height = matchParent
                }
                viewModel.yscircleSellContentDataList.bindOptional(context) { list ->
                    if ((list != null && list.isEmpty()) || list?.size == 0) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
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
     * This is assigned during root construction inside the status layout block, even though it is
     * declared after root. lateinit allows that because it has no initializer to run in
     * declaration order.
     */
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    internal lateinit var statusLayout: StatusLayout
}
