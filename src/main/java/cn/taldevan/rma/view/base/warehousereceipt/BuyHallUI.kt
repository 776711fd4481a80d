/*
 * Builds a buy-hall list screen as an Anko view tree: a three-column header row above a status
 * layout that wraps a pull-to-refresh RecyclerView. viewModel.queryBuyDataList is called with the
 * same type, pricetype and data arguments in three places: while the tree is built, on the status
 * layout's retry action and on pull-to-refresh. Results come back through the
 * viewModel.businessBuyHallDataList observer, which switches the status layout between its empty
 * and success states and fills the adapter. The lateinit statusLayout and swipeToLayout fields are
 * assigned inside the builder blocks before that observer is bound, and the observer reads both
 * fields.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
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
    private val viewModel: BusinessHallViewModel,
    private val type: String,
    private val pricetype: String,
    private val data: OrderQuoteData
) {

    /**
     * The factory ignores both lambda parameters, so every view holder gets the same activity,
     * viewModel and pricetype.
     */
    private val businessBuyHallAdapter: BaseAdapter<OrderQuoteDetailData, BusinessBuyHallViewHolder> = BaseAdapter { _, _ ->
        BusinessBuyHallViewHolder(activity, viewModel, pricetype)
    }

    /**
     * Assigned inside the statusLayout builder block; reading it before root is built throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned inside the SwipeToLoadLayout builder block, under the same rule as statusLayout.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout


    /**
     * Built during construction, so creating a BuyHallUI already issues the first query.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The first query is issued here, before the observer below is bound.
            viewModel.queryBuyDataList(type, pricetype, data)
            linearLayout {
                background =
                    resources.getDrawable(R.color.hnst_buy_hall_top_bg_color)
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        // A pricetype of "1" labels the first column as price (价格); any other
                        // value, including an empty string, labels it as basis (基差).
                        text = if (pricetype == "1") "价格" else "基差"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(74), 1f)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        text = "数量"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(74), 1f)
                linearLayout {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "挂牌方"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(74), 1f)
            }.lparams(matchParent, autoSize(74))
            statusLayout({
                statusLayout = this
                setRetryAction { viewModel.queryBuyDataList(type, pricetype, data) }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // With load-more off, a pull-to-refresh is the only swipe gesture that reloads
                    // data, and it requests the whole list again.
                    setEnableLoadMore(false)
                    setOnRefreshListener { viewModel.queryBuyDataList(type, pricetype, data) }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background =
                            resources.getDrawable(R.color.white)
                        adapter = businessBuyHallAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // Only a non-null empty list shows the empty view. A null value falls to the other
            // branch and is passed to setNewData as is. The refresh spinner is finished on both
            // branches.
            viewModel.businessBuyHallDataList.bindOptional(context) {
                // Both checks test the same thing, so the empty branch is taken only for a
                // non-null list with no items.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // finishRefresh runs only while a pull-to-refresh is in progress, so results
                    // from the first load or from a retry skip it.
                    if (swipeToLayout.isRefreshing == true) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing == true) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // setNewData replaces the adapter's whole list rather than appending to it.
                    businessBuyHallAdapter.setNewData(it?.toMutableList())
                }
            }
        }
    }
}
