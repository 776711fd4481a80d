/*
 * Builds a buy-side listing screen in Anko code: a fixed header row with a label cell and a
 * horizontally scrolling strip of column titles, above a pull-to-refresh list whose rows each hold
 * their own horizontal scroller. The header's scroll offset is stored in the content adapter and
 * applied to every cached row scroller, and each vertical scroll of the list reapplies it, which
 * keeps the columns aligned. Touch events passed to onScroll, registered as the adapter's scroll
 * listener, drive the header scroller and so close the loop. viewModel.queryOrderBuyQuoteMyq is
 * called on build, on retry and on pull-to-refresh, and the observed circleBuyContentDataList
 * switches between empty and content views and ends any running refresh.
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
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's content scroll listener so that gestures on a row can be replayed on
 * the header scroller; callers attach root to show the screen.
 */
class WarehouseOnePriceCircleBuyUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel): TradeCircleContentAdapter.OnContentScrollListener {
    val root: _FrameLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned while root is built in init, so onScroll can only rely on it once construction has
     * finished.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    val topAdapter by lazy{
        TopTabAdpater(fragment.activity)
    }
    val tradeCircleContentAdapter by lazy{
        TradeCircleContentAdapter(fragment.activity, "1")
    }
    init {
        root = _FrameLayout(fragment.activity!!).apply {
            verticalLayout {
                viewModel.queryOrderBuyQuoteMyq()
                tradeCircleContentAdapter.setOnContentScrollListener(this@WarehouseOnePriceCircleBuyUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(30)
                        }
                    }.lparams(width = autoSize(250), height = autoSize(100))
                    // Inflates the scrollview layout and casts its root, so that layout's root
                    // view must be a CustomHorizontalScrollView or inflation fails here.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, i: Int, i1: Int, i2: Int) {
                                // The offset is stored before the rows are moved so that the
                                // onScrolled handler below uses the same value; for example, a
                                // header dragged to x = 120 moves every cached row scroller to x =
                                // 120.
                                tradeCircleContentAdapter.offestX = offestX
                                tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }

                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the one assigned two lines
                                // above, so the title strip lays out in a row.
                                layoutManager = LinearLayoutManager(context).apply {
                                    this.orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background =
                                    resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // The titles fill the scrolling strip, while the 品种/商品 label sits
                            // outside the scroller and stays put.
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
                                ))
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = autoSize(100))
                // Wraps the refreshable list so it can be swapped for the now_no_data empty view;
                // the retry action repeats the same query.
                statusLayout(content = {
                    statusLayout = this
                    setRetryAction {
                        viewModel.queryOrderBuyQuoteMyq()
                    }
                    //外部刷新控件
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        //是否开启下拉刷新功能
                        setEnableRefresh(true)
                        //是否开启加载更多功能
                        setEnableLoadMore(true)
                        //设置下拉刷新监听器
                        setOnRefreshListener {
                            viewModel.queryOrderBuyQuoteMyq()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        //true:加载数据不满一个屏幕时候自加加载
                        //false:手动滑到底部才加载
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = tradeCircleContentAdapter
                            // Rows scrolled into view during vertical scrolling keep whatever
                            // offset they had, so the stored header offset is reapplied to all
                            // cached rows on every scroll step.
                            addOnScrollListener(object: RecyclerView.OnScrollListener(){
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(tradeCircleContentAdapter.offestX, 0)
                                    }
                                }

                            })
                        }
                    }
                }, emptyView = {
                    emptyView(
                        text = resources.getString(R.string.now_no_data)
                    )
                }).lparams(width = matchParent, height = matchParent)
                viewModel.circleBuyContentDataList.bindOptional(context) { data ->
                    if(data != null && data.isEmpty()){
                        // An empty list ends a running pull-to-refresh before the empty view is
                        // shown, so the spinner does not stay visible.
                        if(swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }else if(data != null && data.size == 0){
                        statusLayout.showEmpty()
                    }else{
                        // Any other value, including null, ends the refresh, switches to the
                        // content view and hands the data to the adapter.
                        if(swipeToLayout.getIsRefreshing()){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        tradeCircleContentAdapter.setDatas(data)
                    }
                }
            }
        }
    }

    /**
     * A horizontal drag on a row is replayed on the header scroller, whose change listener then
     * moves all cached rows to the new offset.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
