/*
 * Shows a contract's records of FinancialManageData as a pull-to-refresh list. When root is built,
 * it asks ProcurementViewModel to query by the contract's spotcontractid, using an empty string
 * when that id is null. It then builds a title, a status layout around a RecyclerView, and an
 * observer on viewModel.paymentList. The query and the refresh gesture only start loading. Rows,
 * the empty view and the end of the spinner all change in that observer alone.
 */
package cn.taldevan.rma.view.base.procurement

import android.widget.LinearLayout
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

/**
 * 付款记录/开票记录
 */


class PaymentRecordUI(
    private val activity: AppCompatActivity,
    private val viewModel: ProcurementViewModel,
    private val data: ContractData
) {

    /**
     * Assigned inside the content builder below, which runs before the observer at the end of root
     * is registered; the observer reads both fields, so it must stay after that block.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Every row uses the same holder type; the factory ignores both of its arguments and always
     * passes "1".
     */
    private val unSubmitAdapter = BaseAdapter<FinancialManageData, InvoiceRecordViewHolder> { _, _ -> InvoiceRecordViewHolder(activity, "1") }


    val root: _FrameLayout = with(activity) {
        // Runs before any view exists, so the result can only reach the screen through the
        // paymentList observer below.
        viewModel.queryBusinessKx(data.spotcontractid ?: "")
        _FrameLayout(activity).apply {
            verticalLayout {
                creatContrctTitleUI("3")
                statusLayout(content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // Re-runs the initial query; the spinner keeps turning until the observer
                        // calls finishRefresh.
                        setOnRefreshListener { viewModel.queryBusinessKx(data.spotcontractid ?: "") }
                        setEnableScrollContentWhenLoaded(false) // 加载更多完成后是否滚动内容显示新数据（默认：支持）
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = unSubmitAdapter
                        }.lparams(width= matchParent,height= matchParent)

                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).layoutParams=LinearLayout.LayoutParams(matchParent,matchParent)
                // A null list fails both tests (each compares a nullable result), so null takes
                // the else branch and reaches setNewData as null; an empty list shows the empty
                // view and leaves the adapter's old rows unchanged.
                viewModel.paymentList.bindOptional(context) {data->
                    if (data?.isEmpty() == true || data?.size == 0) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()//刷新结束
                        }
                        statusLayout.showEmpty()
                    }
                    else{
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()//刷新结束
                        }
                        statusLayout.showSuccess()
                        unSubmitAdapter.setNewData(data)
                    }

                }
            }
        }
    }
}
