/*
 * Builds a screen that lists business records waiting for settlement audit, with pull-to-refresh
 * and an empty state. Building the view starts a query on the view model, and pulling down runs
 * the same query again. An observer on somePriceToAuditList stops the refresh spinner. It then
 * shows either the empty view or the list, which it hands to the adapter.
 */
package cn.taldevan.rma.view.base.home.spotaudit.delivery

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BusinessData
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

class SettlementToAuditUI(private val activity: AppCompatActivity, private val viewModel: DeliveryAuditViewModel) {
    /**
     * The factory ignores both of its arguments, so every row gets a DeliveryViewholder built with
     * the same activity, view model and fixed "1".
     */
    private val unSubmitAdapter = BaseAdapter<BusinessData, DeliveryViewholder>({ _, _ -> DeliveryViewholder(activity, viewModel, "1") })

    /**
     * Both lateinit fields are set inside the statusLayout content block below, so the observer
     * that reads them must be registered after that block runs.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            viewModel.queryBusinessJS()

            creatDeliveryBusinessUI()

            // One-unit divider, with its height scaled through autoSize.
            view { background = resources.getDrawable(R.color.line_hint_color) }.lparams(matchParent, 1.autoSize())

            statusLayout(content = {
                this@SettlementToAuditUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled; the whole list arrives through the single
                    // observed value, so there is no paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryBusinessJS()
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

            // Only a non-null list of size zero shows the empty view; any other value, including
            // null, takes the success branch. Both branches end a running refresh first, so the
            // spinner stops whatever the result.
            viewModel.somePriceToAuditList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    unSubmitAdapter.setList(list)
                }
            }
        }
    }
}
