/*
 * Builds, with Anko, the view tree for a list of sell quotes: a fixed header row whose column
 * titles sit in a horizontal scroll view, above a pull-to-refresh list wrapped in a status layout.
 * Each row holder has its own horizontal scroll view, and offsets are kept in step. Header scrolls
 * push the offset into the content adapter and every cached holder, gestures on rows are forwarded
 * to the header through onScroll, and vertical list scrolls reapply the stored offset. The view
 * model's query runs on build, on retry and on refresh. The bound result list then picks the empty
 * or success state and fills the adapter.
 */
package cn.taldevan.rma.view.base.tjmd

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

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The fragment must already have an activity when this is built, because init dereferences it with
 * !!.
 */
class WarehouseOnePriceCircleSellUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel) :
    TradeCircleContentAdapter.OnContentScrollListener {

    // 列表内容上的手势转交给顶部的横向滚动视图
    override fun onScroll(event: MotionEvent?) {
        // A row's gesture goes to the header scroll view, so dragging any row scrolls the header
        // the same way.
        horScrollview?.onTouchEvent(event)
    }

    val root: _FrameLayout

    /**
     * Both are assigned inside the builder lambdas below, before the binding at the end of init
     * that reads them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val topAdapter by lazy {
        TopTabAdpater(fragment.activity)
    }

    val tradeCircleContentAdapter by lazy {
        // This is first created in init when the scroll listener is registered. It holds the
        // shared offestX and the cached row holders that are scrolled together.
        TradeCircleContentAdapter(this.fragment.activity, "1")
    }

    lateinit var horScrollview: CustomHorizontalScrollView

    lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView

    init {
        // This throws if the fragment is detached, since activity is then null.
        root = _FrameLayout(fragment.activity!!).apply {
            verticalLayout {

                //每次都去查下 保证数据都是最新的
                viewModel.queryOrderSellQuoteMyq()

                // 滑动监听 让每一个 recyclerview 的item 上自带的横向scrollview跟外面顶部的topscrollview联动
                tradeCircleContentAdapter.setOnContentScrollListener(this@WarehouseOnePriceCircleSellUI)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(250), autoSize(100))
                    ankoView({
                        LayoutInflater.from(it).inflate(
                            R.layout.scrollview,
                            null
                        ) as CustomHorizontalScrollView
                    }, 0) {
                        // This is kept so onScroll can forward row gestures to the header.
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView,
                                offestX: Int,
                                scrollX2: Int,
                                oldX: Int,
                                oldY: Int
                            ) {
                                // The offset is stored so that later scroll callbacks can reapply
                                // it. For example, with the header at 120 every cached row is
                                // scrolled to 120,0. If the cache list is null, only the offset is
                                // stored.
                                tradeCircleContentAdapter.offestX = offestX
                                tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })

                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(this.context)
                                itemAnimator = NoAlphaItemAnimator()

                                // This second assignment replaces the vertical manager above, so
                                // the titles lie in one horizontal row inside the scroll view.
                                layoutManager = LinearLayoutManager(this.context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }

                            // Nine column titles are set once, when the view is built, on the
                            // adapter bound just above.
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
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                // The status layout wraps the refresh list and swaps it for the empty view or
                // back. Retry repeats the same query as refresh.
                statusLayout({
                    statusLayout = this
                    setRetryAction {
                        viewModel.queryOrderSellQuoteMyq()
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        this@WarehouseOnePriceCircleSellUI.swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        setOnRefreshListener {
                            viewModel.queryOrderSellQuoteMyq()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(this.context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = tradeCircleContentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    // Rows that come into view during a vertical scroll are pushed
                                    // to the stored header offset, so their columns line up with
                                    // the titles.
                                    super.onScrolled(recyclerView, dx, dy)
                                    tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(tradeCircleContentAdapter.offestX, 0)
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

                // An empty list shows the empty view. Any other value, null included, shows
                // success and is handed to setDatas, so null reaches the adapter. Both branches
                // end a running refresh, so the spinner stops whether or not rows arrived.
                viewModel.circleSellContentDataList.bindOptional(this.context) {
                    if (it?.isEmpty() == true || it?.size == 0) {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        tradeCircleContentAdapter.setDatas(it)
                    }
                }
            }
        }
    }
}
