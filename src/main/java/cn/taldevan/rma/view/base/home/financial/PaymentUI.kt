/*
 * Builds a payment list screen: a header from creatFinancialUI("1"), a one-unit divider, then a
 * status layout that wraps a pull-to-refresh RecyclerView. The query starts in init and runs again
 * on each pull-to-refresh. Results come back through the paymentList binding, which stops the
 * refresh spinner and then either shows the empty view or fills the adapter. The statusLayout and
 * swipeToLayout fields are set inside the builder lambdas, and the binding callback reads them.
 */
package cn.taldevan.rma.view.base.home.financial

import android.content.Context
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout

class PaymentUI(private val activity: AppCompatActivity, private val viewModel: FinancialViewModel) {
    val root: _FrameLayout
    /**
     * Every view holder gets the same "1" argument, and the factory ignores the context and
     * view-type parameters it is given.
     */
    private val paymentAdapter = BaseAdapter<FinancialManageData, FinancialViewholder>(
            { _: Context, _: Int ->
                FinancialViewholder(activity, viewModel, "1")
            }
    )
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    init {
        // The query is fired before the views are built, so its result only reaches the screen
        // through the paymentList binding further down.
        viewModel.queryBusinessKx()
        root = _FrameLayout(activity).apply {
            verticalLayout {
                creatFinancialUI("1")
                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1))

                // The content lambda stores this layout and the swipe layout in the lateinit
                // fields, which must be set before the binding callback runs.
                statusLayout(
                        content = {
                            this@PaymentUI.statusLayout = this
                            ankoView({ SwipeToLoadLayout(it) }, 0) {
                                swipeToLayout = this
                                setEnableRefresh(true)
                                // Only refresh is enabled, so each response replaces the whole
                                // list and nothing pages.
                                setEnableLoadMore(false)
                                // A refresh only reissues the query; the binding callback is what
                                // ends the spinner.
                                setOnRefreshListener { viewModel.queryBusinessKx() }
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)

                                ankoView({ RecyclerView(it) }, 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = paymentAdapter
                                }.lparams(matchParent, matchParent)
                            }
                        },
                        emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }
                ).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                viewModel.paymentList.bindOptional(context) { response: List<FinancialManageData>? ->
                    if (response?.isEmpty() == true || response?.size == 0) {
                        // The spinner is finished in both the empty and the non-empty branch, so
                        // it stops whatever the result.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                        return@bindOptional
                    }
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // setList replaces the adapter's items with the latest response.
                    paymentAdapter.setList(response)
                }
            }
        }
    }
}
