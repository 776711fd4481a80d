/*
 * Builds the buy-side order list screen for one swap goods item in code with Anko: a three-column
 * header row above a status layout that wraps a pull-to-refresh RecyclerView. The view model is
 * asked for buy orders for goodsId when the UI is built, on retry, and on each pull refresh. Its
 * businessBuyHallDataList is observed, and each emission ends any running refresh, then shows
 * either the empty view or the list. The lateinit statusLayout and swipeToLayout are assigned
 * while the tree is built, before the observer is registered at the end of init, and the
 * observer's callback relies on both.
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

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.custom.ankoView

class SwapsBuyHallUI(private val activity: AppCompatActivity, private val viewModel: SwapsBusinessHallViewModel,
                     private val goodsId: String, private val goodsCode: String,
                     private val quoteGoodsListData: QuoteGoodsListData) {

    /**
     * Frame layout that holds the whole view tree built in init.
     */
    val root: _FrameLayout


    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout


    /**
     * The factory ignores both lambda arguments, so every view holder gets the same activity, view
     * model, goodsCode and quote data whatever its position or type.
     */
    private val businessBuyHallAdapter =
            BaseAdapter<TjmdTradeOrderDetailData, SwapsBusinessBuyHallViewHolder>
            { _, _ -> SwapsBusinessBuyHallViewHolder(activity, viewModel, goodsCode, quoteGoodsListData) }


    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Results do not come back here; they arrive through businessBuyHallDataList,
                // which is bound at the end of init.
                viewModel.queryBuyDataList(goodsId)
                linearLayout {

                    // This header row is 74 auto-sized units tall, the same height each of its
                    // three columns uses.
                    background = resources.getDrawable(R.color.hnst_buy_hall_top_bg_color)

                    // Each column has width 0 and weight 1, so the three columns split the row
                    // into equal thirds. This one aligns its label to the left, the middle one to
                    // the center and the last one to the right.
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                        textView {
                            text = "价格"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = 0, height = autoSize(74), weight = 1F)

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "数量"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(width = 0, height = autoSize(74), weight = 1F)


                    linearLayout {
                        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

                        textView {
                            text = "挂牌方"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = 0, height = autoSize(74), weight = 1F)


                }.lparams(matchParent, autoSize(74))


                // The status layout switches between this content and the empty view given below.
                // Retry re-runs the same query for goodsId.
                statusLayout({
                    statusLayout = this
                    setRetryAction { viewModel.queryBuyDataList(goodsId) }

                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this

                        setEnableRefresh(true)
                        // Load-more is off, so the list is only ever reloaded in full, by the
                        // initial query, retry or pull-to-refresh.
                        setEnableLoadMore(false)
                        setOnRefreshListener { viewModel.queryBuyDataList(goodsId) }
                        setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false)                 //是否在列表不满一页时候开启上拉加载功能

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = businessBuyHallAdapter
                        }.lparams(matchParent, matchParent)


                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // A null list fails both halves of the test below, so it falls to the else branch.
                // That branch shows the content state and passes null to setNewData.
                viewModel.businessBuyHallDataList.bindOptional(context) { list ->

                    if (list != null && list.isEmpty() || (list != null && list.size == 0)) {
                        // Stops the refresh indicator only if a pull refresh is running, so a
                        // result from the initial query or a retry leaves the swipe layout
                        // untouched.
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // toMutableList hands the adapter its own copy instead of the list the
                        // view model emitted.
                        businessBuyHallAdapter.setNewData(list?.toMutableList())
                    }
                }
            }


        }

    }
}
