/*
 * Builds a money-flow list screen in code: a fixed three-column header for time, operation type
 * and amount sits above a status container that wraps a pull-to-refresh list. The first amount-log
 * query starts while the view tree is being built. The status container's retry action and
 * pull-to-refresh both issue the same query again. Every result comes back through the view
 * model's costList observer, which ends any refresh in progress and then shows either the empty
 * view or the rows. The lateinit swipe and status fields are set inside the builder before that
 * observer is registered.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MoneyFlowingUI(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) {
    val root: _FrameLayout
    /**
     * Both factory arguments are ignored, so every row uses one holder type, and each holder is
     * built with the same activity and view model.
     */
    private val moneyFlowingAdapter = BaseAdapter<AmountLogData, MoneyFlowingVIewHolder>(
            onCreateViewHolder = { _, _ -> MoneyFlowingVIewHolder(activity, viewModel) }
    )
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Only the costList observer bound at the end of this block shows the result of
                // this query.
                viewModel.queryAmountLog()

                linearLayout {
                    verticalLayout {
                        gravity = Gravity.LEFT
                        textView("时间") {
                            textSizeAuto = 31
                            textColorInt = R.color.rma_gray_color
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = autoSize(30)
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = 0, height = autoSize(96)) {
                        weight = 2.0f
                    }
                    verticalLayout {
                        gravity = Gravity.CENTER
                        textView("操作类型") {
                            textSizeAuto = 31
                            textColorInt = R.color.rma_gray_color
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = autoSize(30)
                        }
                    }.lparams(width = 0, height = autoSize(96)) {
                        weight = 1.0f
                    }
                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("金额") {
                            textSizeAuto = 31
                            textColorInt = R.color.rma_gray_color
                        }.lparams(width = wrapContent, height = wrapContent) {
                            topMargin = autoSize(30)
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = 0, height = autoSize(96)) {
                        weight = 1.0f
                    }
                }.lparams(width = matchParent, height = autoSize(96))

                statusLayout(
                        content = {
                            statusLayout = this
                            setRetryAction { viewModel.queryAmountLog() }
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                swipeToLayout = this
                                setEnableRefresh(true)
                                // Load-more is off, so each query fills the whole list and
                                // pull-to-refresh is the only way to reload it.
                                setEnableLoadMore(false)
                                setOnRefreshListener { viewModel.queryAmountLog() }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    // A colour resource id is loaded here as a drawable to give
                                    // the list a solid white background.
                                    background = resources.getDrawable(R.color.white)
                                    adapter = moneyFlowingAdapter
                                }.lparams(matchParent, matchParent)
                            }
                        },
                        emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }
                ).lparams(matchParent, matchParent)

                // A null list is passed on to the adapter; only an empty one shows the empty view
                viewModel.costList.bindOptional(context) {
                    // Both checks test the same thing; a null list fails both and goes to the else
                    // branch.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        // The refresh is finished only if one is running, because the first query
                        // and the retry action call the view model without starting a
                        // pull-to-refresh.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // setList is called after showSuccess, so the rows go into a list that is
                        // already visible.
                        moneyFlowingAdapter.setList(it)
                    }
                }
            }
        }
    }
}
