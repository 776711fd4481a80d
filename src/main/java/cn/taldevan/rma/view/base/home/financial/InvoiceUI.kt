/*
 * Builds the invoice list screen in code: a vertical layout holding the shared financial header
 * for type "2", a one-unit divider, and a status layout that wraps a pull-to-refresh list.
 * Creating the object issues the first queryBusinessFp request, and every pull-to-refresh issues
 * it again. Values of the view model's invoiceList are bound to the page; each value ends a
 * running refresh, then shows either the empty view or the list with that data. The lateinit
 * swipeToLayout and statusLayout are assigned while the layout is built, before the binding is set
 * up, so the callback can use them.
 */
package cn.taldevan.rma.view.base.home.financial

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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * Needs a view model that provides queryBusinessFp, creatFinancialUI and invoiceList; the page
 * itself is root, which the caller attaches.
 */
class InvoiceUI(private val activity: AppCompatActivity, val viewModel: FinancialViewModel) {
    val invoiceAdapter: BaseAdapter<FinancialManageData, FinancialViewholder>
    lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var statusLayout: StatusLayout
    val root: _FrameLayout

    init {
        viewModel.queryBusinessFp()
        invoiceAdapter = BaseAdapter { _, _ ->
            FinancialViewholder(activity, viewModel, "2")
        }
        viewModel.run {
            root = _FrameLayout(activity).apply {
                verticalLayout {
                    creatFinancialUI("2")
                    //分隔条
                    view {
                        background = resources.getDrawable(R.color.line_hint_color)
                    }.lparams(matchParent, autoSize(1))

                    statusLayout({
                        // Assigned here, inside the builder, because the invoiceList callback
                        // below reads this field.
                        this@InvoiceUI.statusLayout = this
                        //列表
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            this@InvoiceUI.swipeToLayout = this
                            setEnableRefresh(true)
                            // Load-more is off, so new data only comes from a full refresh through
                            // queryBusinessFp.
                            setEnableLoadMore(false)
                            setOnRefreshListener {
                                viewModel.queryBusinessFp()
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator =
                                    NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = invoiceAdapter
                            }.lparams(matchParent, matchParent)
                        }
                    }, emptyView = {
                        val content = resources.getString(R.string.now_no_data)
                        emptyView(text = content)
                    }).lparams(matchParent, matchParent)
                    invoiceList.bindOptional(context) {
                        // An empty list shows the empty view; any other value, null included,
                        // takes the else branch and goes to the adapter.
                        if (it?.isEmpty() == true || it?.size == 0) {
                            // Both branches stop the refresh spinner first, so a pull ends
                            // whenever a new value arrives, whether or not it is empty.
                            if (swipeToLayout.getIsRefreshing()) {
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showEmpty()
                        } else {
                            if (swipeToLayout.getIsRefreshing()) {
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showSuccess()
                            invoiceAdapter.setList(it)
                        }
                    }
                }
            }

        }
    }
}
