/*
 * Lists a contract's BusinessData price records in a RecyclerView that the user can pull to
 * refresh. Building root calls viewModel.queryBusinessDJ with spotcontractid, or with an empty
 * string if that id is null, and then lays out a title, a status layout and the list. Results
 * reach the screen only through an observer on viewModel.somePriceList. That observer stops a
 * running refresh and then shows either the empty view or the new rows. The swipe listener issues
 * the same query again, so the same observer handles both the first load and each refresh.
 */
package cn.taldevan.rma.view.base.procurement

import android.widget.LinearLayout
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

/**
 * 价格记录
 */


class PriceRecordUI(
    private val activity: AppCompatActivity,
    private val viewModel: ProcurementViewModel,
    private val data: ContractData
) {

    /**
     * Set while the status layout's content lambda runs, which happens before the somePriceList
     * observer is attached; moving that binding earlier would read them uninitialised.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * A single holder kind for all rows, each created with "1"; the position and view-type
     * arguments are discarded.
     */
    private val unSubmitAdapter = BaseAdapter<BusinessData, PriceRecordViewHolder> { _, _ -> PriceRecordViewHolder(activity, "1") }


    val root: _FrameLayout = with(activity) {
        // Fired first, so data may arrive only after the views and observer below exist.
        viewModel.queryBusinessDJ(data.spotcontractid ?: "")
        _FrameLayout(activity).apply {
            verticalLayout {
                creatContrctTitleUI("1")
                statusLayout(content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // Same request as at construction; finishRefresh happens only when
                        // somePriceList emits.
                        setOnRefreshListener { viewModel.queryBusinessDJ(data.spotcontractid ?: "") }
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
                // For null data both conditions are false, so it goes to the else branch, shows
                // success and calls setNewData(null); an empty list shows the empty view without
                // clearing the adapter.
                viewModel.somePriceList.bindOptional(context) {data->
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
