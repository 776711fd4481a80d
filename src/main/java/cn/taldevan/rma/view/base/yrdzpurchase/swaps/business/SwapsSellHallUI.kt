/*
 * Builds the sell-hall list screen for one goods item as a code-built view tree: a fixed header
 * row of three column titles above a status layout that wraps a pull-to-refresh list. Loading
 * starts while the tree is built, and runs again on retry or pull-down. All three paths call
 * viewModel.querySellDataList with the same goodsId. Each result arrives through the observed
 * businessSellHallDataList, which switches the status layout between the empty view and the list,
 * stops any running refresh, and hands the rows to the adapter.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.business

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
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

/**
 * The constructor values are fixed for the life of this UI; each new row holder is given goodsCode
 * and quoteGoodsListData.
 */
class SwapsSellHallUI (
        private val activity: AppCompatActivity,
        private val viewModel: SwapsBusinessHallViewModel,
        private val goodsId: String,
        private val goodsCode : String,
        private val quoteGoodsListData: QuoteGoodsListData
        ) {

    /**
     * The factory ignores both lambda arguments, so every row gets the same kind of holder built
     * with the same shared values.
     */
    private val businessSellHallAdapter = BaseAdapter<TjmdTradeOrderDetailData, SwapsBusinessSellHallViewHolder>{_, _->
        SwapsBusinessSellHallViewHolder(activity, viewModel, goodsCode, quoteGoodsListData = quoteGoodsListData)
    }

    /**
     * Both lateinit fields are set inside their builder blocks below; the observer reads them, so
     * it must be bound only after the tree that assigns them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The first query is sent before the observer at the end of this block is bound.
            viewModel.querySellDataList(goodsId)
            linearLayout {
                background = resources.getDrawable(R.color.hnst_sell_hall_top_bg_color)
                // Each header cell has width 0 and weight 1, so the three cells split the row into
                // equal thirds; left, centre and right gravity line each title up with its column.
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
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
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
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
                // Retry reloads through the same query path, and the result returns through the
                // same observer.
                setRetryAction {
                    viewModel.querySellDataList(goodsId)
                }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)//是否启用下拉刷新功能
                    setEnableLoadMore(false)//是否启用上拉加载功能
                    // Load-more is off, so pull-down is the only gesture that reloads, always with
                    // the full list for goodsId.
                    setOnRefreshListener {
                        viewModel.querySellDataList(goodsId)
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完更多的时候滚动内容显示新数据
                    setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能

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

            // A non-null empty list shows the empty view. Any other value, including null, takes
            // the else branch and goes to the adapter.
            viewModel.businessSellHallDataList.bindOptional(context) { result ->
                if (result?.isEmpty() == true || result?.size == 0) {
                    // finishRefresh runs only when a pull-down is active, because the first load
                    // and retry start no refresh.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }

                    statusLayout.showSuccess()
                    // toMutableList gives the adapter its own mutable copy, so it does not share
                    // the observed list.
                    businessSellHallAdapter.setNewData(result?.toMutableList())
                }
            }
        }
    }
}
