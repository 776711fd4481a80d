/*
 * Builds the settlement document approval screen as an Anko view tree and ties it to the view
 * model. The tree is a vertical column: a view model query, creatDeliveryBusinessUI, a thin
 * divider, then a status layout that wraps a pull-to-refresh RecyclerView. Both the first load and
 * each pull-down call queryBusinessJS. Rows arrive through somePriceApprovedList, which switches
 * the status layout and fills the adapter.
 */
package cn.taldevan.rma.view.base.home.spotaudit.delivery

import android.widget.LinearLayout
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

/**
 * 结算类单据审批界面
 */
class SettlementApprovedUI(private val activity: AppCompatActivity, val viewModel: DeliveryAuditViewModel) {


    /**
     * The holder factory ignores both of its parameters, so every row gets the same holder type,
     * built with the literal "2".
     */
    private val unSubmitAdapter  = BaseAdapter<BusinessData, DeliveryViewholder>(onCreateViewHolder = { _, _ ->
        DeliveryViewholder(activity, viewModel,"2")
    })

    /**
     * This is assigned inside the builder lambda, before the list callback reads it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    private lateinit var statusLayout: StatusLayout

    /**
     * The caller attaches this view; it is assigned once in init.
     */
    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // This query starts before the list binding is registered.
                viewModel.queryBusinessJS()
                creatDeliveryBusinessUI()
                // The divider is a one-unit line whose height is scaled through autoSize.
                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.layoutParams = LinearLayout.LayoutParams(matchParent,1.autoSize())
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Load-more is off, so the list is one page that each refresh replaces as
                        // a whole.
                        setEnableLoadMore(false)
                        // The spinner started by a pull stops only when the bound list next emits.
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
                        }.lparams(matchParent,matchParent)
                    }
                  }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).layoutParams = LinearLayout.LayoutParams(matchParent,matchParent)


                // A null value makes both checks false, so it takes the success branch and is
                // passed to setList.
                viewModel.somePriceApprovedList.bindOptional(context) {
                    // An empty list switches to the empty view; both branches end a
                    // pending refresh, and only the other branch swaps in the new rows.
                    if (it?.isEmpty() == true || it?.count() == 0) {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        unSubmitAdapter.setList(it)
                    }
                }
            }

        }

    }
}
