/*
 * Builds a buy-quote table screen from Anko views: a fixed label cell and a horizontally
 * scrollable header of column titles sit above a pull-to-refresh vertical list whose rows each
 * scroll sideways too. Horizontal movement of the header is saved in the content adapter and
 * pushed to every cached row, and rows forward their touch events back to the header through
 * onScroll. Data flows from the view model's query into circleBuyContentDataList, whose binding
 * picks between the empty view and the list. The lateinit views are assigned while root is built,
 * so nothing may use them before construction ends.
 */
package cn.taldevan.rma.view.base.warehousereceipt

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

class OnePriceCircleBuyUI(private val fragment: Fragment, private val viewModel: WarehouseReceiptViewModel) : TradeCircleContentAdapter.OnContentScrollListener {
    /**
     * Adapter for the header's column titles, filled once at 84.
     */
    val topAdapter by lazy {
        TopTabAdpater(fragment.activity)
    }

    /**
     * Adapter for the data rows; it also stores the shared horizontal offset and the cached row
     * holders that the scroll code realigns.
     */
    val tradeCircleContentAdapter by lazy {
        TradeCircleContentAdapter(fragment.activity, "1")
    }

    /**
     * Assigned at 89 and read by the data binding at 125.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned at 94 so the binding can stop the refresh indicator.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Built eagerly when the object is created, so the fragment must already have an activity or
     * the !! throws.
     */
    val root: _FrameLayout = _FrameLayout(fragment.activity!!).apply {
        verticalLayout {
            // The first load starts before the observer exists; its result still reaches the
            // screen through the binding registered at 125.
            viewModel.queryOrderBuyQuoteMyq()
            // Lets rows hand their touch events to onScroll, which drives the header.
            tradeCircleContentAdapter.setOnContentScrollListener(this@OnePriceCircleBuyUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView("品种/商品") {
                        setTextColorStr(color = "#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width = autoSize(250), height = autoSize(100))
                // the header row scrolls horizontally together with every content row
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, oldOffestX: Int, oldOffestY: Int) {
                            // Stored first so rows bound later can read the same offset at 113.
                            tradeCircleContentAdapter.offestX = offestX
                            tradeCircleContentAdapter.viewHolderCacheList?.let { list ->
                                for (i in 0 until list.size){
                                    list[i].horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        }

                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Replaces the vertical manager set at 78, so the titles line up side
                            // by side inside the scroll view.
                            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // Nine column titles, shown in this order across the header.
                        topAdapter.setDatas(arrayListOf("履约方式", "价格","数量", "议价","整单","挂牌有效期","履约保证金","挂牌方","仓库"))
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = autoSize(100))
            // Switches between the refreshable list and the no-data view; retry issues the same
            // query as the first load.
            statusLayout(content = {
                statusLayout = this@statusLayout
                this.setRetryAction {
                    this@OnePriceCircleBuyUI.viewModel.queryOrderBuyQuoteMyq()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@OnePriceCircleBuyUI.swipeToLayout = this
                    this.setEnableRefresh(true)
                    this.setEnableLoadMore(true)
                    this.setOnRefreshListener {
                        this@OnePriceCircleBuyUI.viewModel.queryOrderBuyQuoteMyq()
                    }
                    // Both settings limit when the layout scrolls or loads more, here after
                    // loading and when rows do not fill the screen.
                    this.setEnableScrollContentWhenLoaded(false)
                    this.setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)

                        adapter = tradeCircleContentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                tradeCircleContentAdapter.viewHolderCacheList?.let { list ->
                                    for (i in 0 until list.size){
                                        // Rows that come into view during vertical scrolling may
                                        // hold an old horizontal position, so each cached row is
                                        // moved to the header's current offset.
                                        list[i].horItemScrollview.scrollTo(tradeCircleContentAdapter.getOffestX(),0)
                                    }
                                }
                            }
                        })
                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))

            }).lparams(width = matchParent, height = matchParent)
            viewModel.circleBuyContentDataList.bindOptional(this@verticalLayout.context) {
                // An empty list shows the empty view; any other value is handed to the adapter.
                if (it?.isEmpty() == true || it?.size == 0){
                    // Refresh is ended in both branches so the pull indicator stops whether or not
                    // data arrived.
                    if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else {
                    if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    tradeCircleContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * A drag on any row is replayed on the header scroll view; its change listener at 65 then
     * scrolls every cached row, keeping all columns aligned.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Set at 64 while root is built.
     */
    lateinit var horScrollview:CustomHorizontalScrollView
    lateinit var recyclerView:RecyclerView

}
