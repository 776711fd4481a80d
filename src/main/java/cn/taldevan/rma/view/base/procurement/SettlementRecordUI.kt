/*
 * Builds the settlement-record screen for one contract: a title header above a status layout that
 * wraps a pull-to-refresh list of BusinessData rows. Building the object starts a query through
 * the view model, keyed by the contract's spotcontractid, and pulling to refresh runs the same
 * query again. The results come back through settlementList, whose observer stops any running
 * refresh and then shows either the empty view or the filled list.
 */
package cn.taldevan.rma.view.base.procurement

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.detailsviewholder.PriceRecordViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class SettlementRecordUI(
    private val activity: AppCompatActivity,
    private val viewModel: ProcurementViewModel,
    private val data : ContractData
) {
    /**
     * Set inside the statusLayout builder, which runs before the settlementList binding is
     * registered, so the observer finds it set.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout


    /**
     * The factory ignores both lambda arguments, so every row is a PriceRecordViewHolder whatever
     * its view type.
     */
    private val unSubmitAdapter: BaseAdapter<BusinessData, PriceRecordViewHolder> =
        BaseAdapter { _, _ ->
            PriceRecordViewHolder(
                activity,
                "2"
            )
        }

    init {
        // Starts the first load as soon as the object is built; a null spotcontractid becomes an
        // empty string rather than skipping the query.
        viewModel.queryBusinessJS(data.spotcontractid.orEmpty())
    }

    val root = _FrameLayout(activity).apply {

            verticalLayout {

                creatContrctTitleUI("2")

                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        this.setEnableRefresh(true)
                        this.setEnableLoadMore(false)
                        // This only sends the query; the settlementList observer stops the spinner
                        // when results arrive.
                        this.setOnRefreshListener {
                            viewModel.queryBusinessJS(data.spotcontractid.orEmpty())

                        }
                        this.setEnableScrollContentWhenLoaded(false)
                        this.setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = unSubmitAdapter
                        }.lparams(width = matchParent, height = matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent) {

                }

                viewModel.settlementList.bindOptional(context) {
                    // Only a non-null empty list shows the empty view; a null value takes the else
                    // branch.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        // Guarded so that the first load, which did not come from a pull, leaves
                        // the refresh state alone.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        unSubmitAdapter.setNewData(it)
                    }
                }
            }
    }
}
