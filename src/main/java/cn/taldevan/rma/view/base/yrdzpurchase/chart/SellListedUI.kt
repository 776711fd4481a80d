/*
 * Builds the sell-order list screen for one goods id. It starts a sell-data query when built, then
 * wraps a pull-to-refresh list in a status layout that has an empty view. It observes the view
 * model's sell-hall list to switch between empty and success states. Pull-to-refresh and the
 * status layout's retry both re-run that same query. The observer stops any running refresh
 * spinner before it shows the result.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class SellListedUI (private val activity: AppCompatActivity,
                    val viewModel: YrdzChartViewModel,
                    val goodsId: String,
                    private val goodsCode: String) {

    /**
     * Set while the view tree is built, before the observer below is bound, so the data callback
     * can use it.
     */
    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Each holder gets the same activity, view model and goods code; the adapter's two lambda
     * arguments are ignored.
     */
    private val businessSellHallAdapter: BaseAdapter<WrTradeOrderDetailData, SellBuyViewHolder> = BaseAdapter { _, _  ->
        SellBuyViewHolder(activity, viewModel, goodsCode)
    }

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            //查询当前交易行数据
            viewModel.querySellDataList(goodsId)
            statusLayout({
                this@SellListedUI.statusLayout = this
                retryAction = {
                    viewModel.querySellDataList(goodsId)
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@SellListedUI.swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, since the list is always reloaded whole
                    // rather than paged.
                    setEnableLoadMore(false)
                    // The spinner is stopped in the data callback below when a result arrives,
                    // whether empty or not.
                    setOnRefreshListener {
                        viewModel.querySellDataList(goodsId)
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = businessSellHallAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                //没有数据的时候显示空白
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            //展示数据
            viewModel.getBusinessSellHallDataList().bindOptional(context) { o: List<WrTradeOrderDetailData>? ->
                if (o?.isEmpty() == true || o?.size == 0) {
                    // The refresh check is needed because data can also arrive from the initial
                    // query or from retry, when no spinner is running.
                    if(swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if(swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // toMutableList gives the adapter its own copy of the list.
                    businessSellHallAdapter.setNewData(o?.toMutableList())
                }
            }
        }
    }

}
