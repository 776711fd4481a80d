/*
 * Builds a purchase-hall screen for one goods in code: a fixed three-column header above a status
 * container that wraps a pull-to-refresh list of order rows. Data is requested through
 * viewModel.queryBuyDataList(goodsId) when the screen is built, on retry and on pull-to-refresh.
 * Results come back only through viewModel.businessBuyHallDataList, which is observed with
 * bindOptional. That observer ends any running refresh and then shows either the empty state or
 * the rows in the adapter. The observer uses statusLayout and swipeToLayout, so both are assigned
 * inside the build blocks before the observer is registered.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class BuyHallUI(
    private val activity: AppCompatActivity,
    private val viewModel: ContractBusinessHallViewModel,
    private val goodsId: String,
    private val goodsCode: String
) {
    /**
     * Each row gets a new holder built from the same activity, viewModel and goodsCode. The two
     * factory arguments are ignored.
     */
    private val businessBuyHallAdapter =
        BaseAdapter<WrTradeOrderDetailData, ContractBusinessBuyHallViewHolder> { _, _ ->
            ContractBusinessBuyHallViewHolder(activity, viewModel, goodsCode)
        }
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root = _FrameLayout(activity).apply {
        verticalLayout {

            viewModel.queryBuyDataList(goodsId)

            // Header row: price, quantity, lister
            linearLayout {
                // Each of the three cells has width 0 and weight 1, so each takes one third of the
                // row. Every cell is 74 auto-sized units tall.
                background = resources.getDrawable(R.color.hnst_buy_hall_top_bg_color)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "价格"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(0, 74.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "数量"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 74.autoSize(), 1f)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        text = "挂牌方"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(0, 74.autoSize(), 1f)
            }.lparams(matchParent, 74.autoSize())

            statusLayout({
                statusLayout = this
                // Retry and pull-to-refresh send the same request as the initial load.
                setRetryAction {
                    viewModel.queryBuyDataList(goodsId)
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Loading more is off, so the list is only ever replaced in full and never
                    // appended to.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryBuyDataList(goodsId)
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(
                        false
                    )
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = businessBuyHallAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.businessBuyHallDataList.bindOptional(context) {
                when {
                    // For a non-null list both checks mean the same thing. A null value fails both
                    // checks and goes to the else branch, so null is passed to setNewData.
                    it?.isEmpty() == true || it?.size == 0 -> {
                        // Both branches end an active refresh, so the spinner stops whether or not
                        // the result is empty.
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }
                    else -> {
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // Replaces the adapter's contents with the newly received list.
                        businessBuyHallAdapter.setNewData(it)
                    }
                }
            }
        }
    }
}
