/*
 * Shows the buy-side order list for one goods item as a full-size vertical list inside a frame
 * layout, exposed through root. Building root starts a buy-data query for goodsId, and the status
 * layout's retry action repeats that query. The view model's buy-hall list is then observed: an
 * empty list switches the status layout to its empty view, and any other value shows the rows. The
 * two lateinit views are set inside the builder blocks before the observer that reads them is
 * registered.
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

class BuyListedUI(
        private val activity: AppCompatActivity,
        private val viewModel: YrdzChartViewModel,
        private val goodsId: String,
        private val goodsCode: String) {

    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The row factory ignores both of its arguments, so every holder is built with the same
     * activity, view model and goodsCode.
     */
    private val businessBuyHallAdapter = BaseAdapter<WrTradeOrderDetailData, SellBuyViewHolder>({ _, _ -> SellBuyViewHolder(activity, viewModel, goodsCode) })

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            viewModel.queryBuyDataList(goodsId)

            statusLayout({
                statusLayout = this
                setRetryAction { viewModel.queryBuyDataList(goodsId) }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Pull-to-refresh and load-more are both switched off, so rows come only from
                    // the initial query or the retry action.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener { viewModel.queryBuyDataList(goodsId) }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = businessBuyHallAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).lparams(matchParent, matchParent)
            // Only an empty list shows the empty view; a null list is still handed to the adapter
            viewModel.getBusinessBuyHallDataList().bindOptional(context) {
                when {
                    it != null && it.isEmpty() -> statusLayout.showEmpty()
                    else -> {
                        // Ends a refresh spinner if one is running, before the list is shown.
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // toMutableList hands the adapter its own copy of the list, and null stays
                        // null through the safe call.
                        businessBuyHallAdapter.setNewData(it?.toMutableList())
                    }
                }
            }
        }
    }
}
