/*
 * Builds, with Anko, the sell-side hall screen for one goods item: a fixed three-column header
 * above a status layout that wraps a pull-to-refresh list of sell orders. The view model is asked
 * for the sell list of goodsId when the view tree is built, on retry and on pull-to-refresh.
 * Results come back through businessSellHallDataList, whose observer stops any running refresh,
 * switches the status layout between empty and content, and hands the list to the adapter. The two
 * lateinit layout fields are set inside the builder and read by that observer.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * goodsId keys every sell-list query, while goodsCode is only handed on to each row view holder.
 */
class SellHallUI(private val activity: AppCompatActivity,
                 private val viewModel: ContractBusinessHallViewModel,
                 private val goodsId: String,
                 private val goodsCode: String) {


    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both of its arguments, so every row gets the same holder type, sharing
     * this screen's view model and goodsCode.
     */
    private val businessSellHallAdapter =

        BaseAdapter<WrTradeOrderDetailData, ContractBusinessSellHallViewHolder>({ _, _ ->

            ContractBusinessSellHallViewHolder(activity, viewModel, goodsCode)
        })

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Because root is a property initializer, this first query runs as soon as a
            // SellHallUI is constructed.
            viewModel.querySellDataList(goodsId)
            // Each of the three header cells has width 0 and weight 1, so they split the row into
            // equal thirds. The first cell is start-aligned with a 36 margin, and the last is its
            // end-aligned mirror.
            linearLayout {
                background = resources.getDrawable(R.color.hnst_sell_hall_top_bg_color)
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView("价格") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(74), 1.0f)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView("数量") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(74), 1.0f)
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView("挂牌方") {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(74), 1.0f)

            }.lparams(matchParent, autoSize(74))
            statusLayout(content = {
                statusLayout = this
                setRetryAction {
                    viewModel.querySellDataList(goodsId)
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so new data only comes from a full reload via refresh.
                    setEnableLoadMore(false)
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
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // An empty list ends any refresh in progress and shows the empty view. Every other
            // value, including null, falls to the last branch, which shows the content and
            // replaces the adapter's data with it.
            viewModel.businessSellHallDataList.bindOptional(context) {
                if (it != null && it.isEmpty()) {
                    // The refresh is finished here as well, so the pull-to-refresh spinner stops
                    // even when the reload returns no rows.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else if (it != null && it.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    businessSellHallAdapter.setNewData(it)
                }
            }
        }
    }
}
