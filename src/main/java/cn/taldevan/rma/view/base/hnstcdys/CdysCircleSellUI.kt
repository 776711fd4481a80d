/*
 * Builds a sell-quote list screen in code for the given Fragment: a header row with a fixed left
 * label and a horizontally scrollable row of column titles, above a pull-to-refresh list wrapped
 * in a status layout. Building root asks the view model for data, and the results come back
 * through bindOptional on yscircleSellContentDataList, which picks the empty or success state and
 * fills the content adapter. The header and the rows share one horizontal position: header scrolls
 * store offestX in the content adapter and move cached rows to it, vertical list scrolls apply
 * offestX again, and row touches come back through onScroll to drive the header. The lateinit
 * views are assigned while root is built, so they are set once construction ends.
 */
package cn.taldevan.rma.view.base.hnstcdys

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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CdysCircleSellUI(private val fragment: Fragment, val viewModel: HnstcdysViewModel) : TradeCircleContentAdapter.OnContentScrollListener{
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView

    val topAdapter by lazy{
        TopTabAdpater(fragment.activity)
    }

    val tradeCircleContentAdapter by lazy{
        TradeCircleContentAdapter(fragment.activity, "2")
    }

    /**
     * Built when the object is constructed, so fragment.activity must be non-null at that point or
     * the !! throws.
     */
    val root = _FrameLayout(fragment.activity!!).apply {
        verticalLayout{
            viewModel.queryysOrderSellQuoteMyq()
            tradeCircleContentAdapter.setOnContentScrollListener(this@CdysCircleSellUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text="品种/商品"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(),100.autoSize())
                horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview,null) as CustomHorizontalScrollView
                horScrollview.run {
                    // keep every cached row at the header's horizontal offset
                    setOnCustomScrollChangeListener {
                        view, offestX, i, i2, i3 ->
                        tradeCircleContentAdapter.offestX = offestX
                        tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                            it.horItemScrollview.scrollTo(offestX,0)
                        }
                    }
                }
                horScrollview.relativeLayout {
                    val topList = RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        // This horizontal manager replaces the one set two lines up, so the column
                        // titles are laid out in a row.
                        layoutManager = LinearLayoutManager(context).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    addView(topList)
                    // Nine titles, one per column of each content row in the horizontal scroll
                    // area.
                    topAdapter.setDatas(arrayListOf("挂牌方","价格","数量","议价","整单","挂牌有效期","履约保证金","履约方式","仓库"))
                }
                addView(horScrollview)
                // Applied after addView so the scroll view fills the rest of the header row next
                // to the 250-unit label column.
                horScrollview.setLayoutParams(LinearLayout.LayoutParams(matchParent, matchParent))
            }.lparams(matchParent,100.autoSize())
            // The content lambda returns swipeToLayout as its last expression, which is the view
            // handed to the status layout.
            statusLayout({
                statusLayout = this
                // The retry action, pull-to-refresh and the first load all call the same query.
                setRetryAction {
                    viewModel.queryysOrderSellQuoteMyq()
                }
                swipeToLayout = SwipeToLoadLayout(context).apply {
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    setOnRefreshListener {
                        viewModel.queryysOrderSellQuoteMyq()
                    }
                    // Load more is enabled, but no load-more listener is set here.
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    val sellList = RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = tradeCircleContentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Rows scrolled into view may be reused holders at another offset,
                                // so each vertical scroll moves every cached row back to offestX.
                                tradeCircleContentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(tradeCircleContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                    addView(sellList)
                }
                addView(swipeToLayout)
                swipeToLayout
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            val yscircleSellContentDataList = viewModel.yscircleSellContentDataList
            yscircleSellContentDataList.bindOptional(context) { dataList ->
                if (dataList?.isEmpty()==true || dataList?.size==0){
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else{
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    tradeCircleContentAdapter.setDatas(dataList)
                }
            }
        }
    }

    /**
     * Forwards a row's motion event to the header scroll view. Its change listener then moves all
     * cached rows, so dragging one row scrolls the header and every other row too.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.onTouchEvent(event)
    }
}
