/*
 * Builds a screen that lists invoice records for one spot contract: a title area sits above a
 * status layout, which wraps a pull-to-refresh list. When the object is constructed, it asks the
 * view model to query invoices by the contract's spot contract id. Pulling down sends the same
 * query again. Results come back through the view model's invoiceList, observed with bindOptional.
 * Each result stops a running refresh and switches the status layout between its empty view and
 * the list. The lateinit statusLayout and swipeToLayout are assigned while root is built, before
 * the observer is registered.
 */
package cn.taldevan.rma.view.base.procurement

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.detailsviewholder.InvoiceRecordViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class InvoiceRecordUI constructor(
    private val activity: AppCompatActivity,
    private val viewModel: ProcurementViewModel,
    private val data: ContractData
) {
    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Every row holder is created with the activity and the tag "2".
     */
    private val unSubmitAdapter: BaseAdapter<FinancialManageData, InvoiceRecordViewHolder> =
        BaseAdapter(
            onCreateViewHolder = { _, _ ->
                InvoiceRecordViewHolder(
                    activity, "2"
                )
            })

    init {
        //现货合同id
        val spotcontractid = data.spotcontractid
        // A null contract id is still queried, sent as an empty string.
        viewModel.queryBusinessFp(spotcontractid ?: "")
    }

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            this@verticalLayout.creatContrctTitleUI("4")
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so the list changes only through the refresh listener
                    // below.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryBusinessFp(data.spotcontractid ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // Both halves of the condition test for an empty list. A null emission takes the else
            // branch, so the list is shown and setNewData receives null.
            viewModel.invoiceList.bindOptional(context) { it2 ->
                if (it2 != null && it2.isEmpty() || it2 != null && it2.size == 0) {
                    // The refresh is finished in both branches, so the spinner stops whether or
                    // not rows arrived.
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // Replaces the adapter's rows with the latest list.
                    unSubmitAdapter.setNewData(it2)
                }
            }
        }
    }
}
