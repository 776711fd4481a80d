/*
 * Builds the sell-hall screen: a header row naming three columns, then a status layout wrapping a
 * pull-to-refresh list of OrderQuoteDetailData rows. One view-model query, taking type, pricetype
 * and data, runs while the layout is built, on pull-to-refresh and on the status layout's retry
 * action. Results come back through viewModel.businessSellHallDataList. Its observer ends any
 * refresh, switches between the content and empty views and hands lists to the adapter. The two
 * lateinit view fields are set inside the layout code, before that observer is registered at the
 * end.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import android.widget.LinearLayout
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * 卖出大厅
 */

class SellHallUI(
        private val activity: AppCompatActivity,
        val viewModel: BusinessHallViewModel,
        val type: String,
        val pricetype: String,
        val data: OrderQuoteData
)  {
    /**
     * Assigned inside the statusLayout content lambda. The list observer below reads it to finish
     * a running refresh.
     */
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned as the first step of the content lambda. The observer uses it to switch between the
     * success and empty states, and the retry action is set on it.
     */
    internal lateinit var statusLayout: StatusLayout
    /**
     * Every row gets a BusinessSellHallViewHolder built with the same activity, viewModel and
     * pricetype, whatever the position or view type.
     */
    val businessSellHallAdapter =
        BaseAdapter<OrderQuoteDetailData, BusinessSellHallViewHolder>(
                { _, _ ->
                    BusinessSellHallViewHolder(activity, viewModel, pricetype)
                }
        )
    /**
     * Built once in the property initializer, so constructing SellHallUI starts the first query
     * and wires every listener and the observer.
     */
    val root = _FrameLayout(activity).apply {
            verticalLayout {
                // Asks for the first page as soon as the layout starts. The rows arrive later
                // through businessSellHallDataList, not from this call.
                viewModel.querySellDataList(type, pricetype, data)
                linearLayout {
                    background = resources.getDrawable(R.color.hnst_sell_hall_top_bg_color)
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            // A pricetype of exactly "1" heads the first column with price. Any
                            // other value, including an empty string, heads it with basis.
                            text = if (pricetype == "1") "价格" else "基差"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_gray_color)
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginStart = autoSize(36) }
                        }
                    }.lparams(width = 0, height = autoSize(74), weight = 1f)
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "数量"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_gray_color)
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        }
                    }.lparams(width = 0, height = autoSize(74), weight = 1f)
                    linearLayout {
                        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                        textView {
                            text = "挂牌方"
                            setTextSizeAuto(this, 29)
                            setTextColorInt(this, R.color.rma_gray_color)
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginEnd = autoSize(36) }
                        }
                    }.lparams(width = 0, height = autoSize(74), weight = 1f)
                }.lparams(width = matchParent, height = autoSize(74))
                // The content lambda must return the view to show in the success state, which is
                // the SwipeToLoadLayout it creates.
                statusLayout(
                        content = {
                            statusLayout = this
                            setRetryAction {
                                // Retry runs the same query with the same arguments as the first
                                // load.
                                viewModel.querySellDataList(type, pricetype, data)
                            }
                            swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                setEnableRefresh(true)
                                // Only pull-to-refresh is enabled, so every load replaces the
                                // whole list rather than adding a page to it.
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                    // A refresh stays open until the observer below sees the next
                                    // result and calls finishRefresh.
                                    viewModel.querySellDataList(type, pricetype, data)
                                }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    // A vertical LinearLayoutManager lays the quotes out one per
                                    // row in a single column.
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = businessSellHallAdapter
                                }.lparams(matchParent, matchParent)
                            }
                            swipeToLayout
                        },
                        emptyView = {
                            emptyView(
                                    text = resources.getString(R.string.now_no_data)
                            )
                        }
                ).lparams(width = matchParent, height = matchParent)
                // Any result stops a running refresh. A non-empty one shows the content and
                // replaces the adapter data. An empty list shows the empty view instead and leaves
                // the adapter unchanged.
                viewModel.businessSellHallDataList.bindOptional(context) { list ->
                    if (list?.isEmpty() == true || list?.size == 0) {
                        // Checks isRefreshing first, so a result from the first load or a retry
                        // does not call finishRefresh while no refresh is running.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        // A null list also reaches this branch, because list?.isEmpty() == true is
                        // false for null.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // toMutableList hands the adapter its own mutable list. With a null value,
                        // setNewData receives null.
                        businessSellHallAdapter.setNewData(list?.toMutableList())
                    }
                }
            }
    }
}
