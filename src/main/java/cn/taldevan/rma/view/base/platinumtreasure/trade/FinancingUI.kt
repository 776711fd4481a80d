/*
 * Builds the platinum-treasure financing screen in code with Anko: a header row of column labels
 * sits above a status layout, which wraps a pull-to-refresh RecyclerView of contract rows.
 * viewModel.queryContract() is called in three places: while the view tree is built, from the
 * status layout's retry action, and from pull-to-refresh. Results come back through the callback
 * bound to qhjContractDetailsData. That callback stops any running refresh, switches the status
 * layout between empty and success, and hands the list to the adapter. The lateinit swipe and
 * status layout references are assigned inside the builders before that callback is registered, so
 * the callback can use them.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QhjContractDetailsData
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

/*
 * 描述：铂金宝融资信息
 */

class FinancingUI(private val activity: PlatinumTradeActivity, private val viewModel: PlatinumTradeViewModel) {

    /**
     * Both factory arguments are ignored, so every row is a FinancialViewHolder sharing the
     * activity and view model. As a property initializer it runs before init, so the RecyclerView
     * built there can attach it.
     */
    private val financingAdapter = BaseAdapter<QhjContractDetailsData, FinancialViewHolder> { _, _ ->
        FinancialViewHolder(activity, viewModel)
    }

    /**
     * Assigned inside the SwipeToLoadLayout builder; the data callback reads it, so it must be set
     * before that callback runs or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned as the first step of the statusLayout builder, for the same reason as
     * swipeToLayout.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Outer frame holding the whole screen, exposed for the activity to place in its view
     * hierarchy.
     */
    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // The first query is started before the header and list exist; its result is only
                // consumed by the callback bound at the end of init.
                viewModel.queryContract()
                // With zero widths, the weights 2, 1, 1 and 1 split the row width by ratio. For
                // example, a 1000px row gives the first column 400px and each other column 200px.
                linearLayout {
                    verticalLayout {
                        gravity = Gravity.LEFT
                        textView("商品") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            // Only the top label of each column gets this small top margin.
                            topMargin = autoSize(6)
                            marginStart = autoSize(59)
                        }
                        textView("时间") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            marginStart = autoSize(59)
                        }
                    }.lparams(width = 0, height = autoSize(96), weight = 2f)

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("数量") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            topMargin = autoSize(6)
                        }
                        textView("成本价") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams()
                    }.lparams(width = 0, height = autoSize(96), weight = 1f)

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("总额") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            topMargin = autoSize(6)
                        }
                        textView("已付") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams()
                    }.lparams(width = 0, height = autoSize(96), weight = 1f)

                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("融资额") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            topMargin = autoSize(6)
                            // Only the right-most column has an end margin, keeping its labels off
                            // the screen edge.
                            marginEnd = autoSize(30)
                        }
                        textView("利息") {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            marginEnd = autoSize(30)
                        }
                    }.lparams(width = 0, height = autoSize(96), weight = 1f)

                }.lparams(width = matchParent, height = autoSize(96))

                statusLayout({
                    this@FinancingUI.statusLayout = this
                    // Retry re-runs the same query as the initial load and pull-to-refresh.
                    this.setRetryAction { viewModel.queryContract() }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        this.setEnableRefresh(true)
                        // Only pull-to-refresh is enabled; with load more off, the list never asks
                        // for further pages.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryContract()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // A color resource is loaded as a drawable to give the list a white
                            // background.
                            background = resources.getDrawable(R.color.white)
                            adapter = financingAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent) {

                }

                // Both branches first finish an ongoing refresh, so the pull indicator stops
                // whether or not rows came back.
                viewModel.qhjContractDetailsData.bindOptional(context) { list ->
                    if (list?.isEmpty() == true || list?.size == 0) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        // An empty list shows the empty view and leaves the adapter's current
                        // contents untouched.
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // The new list replaces the adapter's contents after the status layout
                        // switches to its success state.
                        financingAdapter.setList(list)
                    }
                }
            }
        }
    }

}
