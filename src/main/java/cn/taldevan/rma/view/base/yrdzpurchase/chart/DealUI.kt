/*
 * Shows historical tick data for one goods code in a status layout that wraps a pull-to-refresh
 * container and a RecyclerView. Building root starts a query through YrdzChartViewModel, and each
 * pull-to-refresh repeats it with the same goodsCode. Results come back through the view model's
 * history tick list. The observer ends any running refresh and then either shows the empty view or
 * hands the list to the adapter. The lateinit statusLayout and swipeToLayout are set inside the
 * content block and read by that observer.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class DealUI(
        private val activity: AppCompatActivity,
        private val viewModel: YrdzChartViewModel,
        private val goodsId: String,
        private val goodsCode: String) {
    /**
     * 加载状态显示控件
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned in the statusLayout content block. The observer calls isRefreshing and
     * finishRefresh on it, so that block must have run before the first value arrives.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * 交易大厅适配器
     */
    private val businessBuyHallAdapter = BaseAdapter<HistoryTikData, DealViewHolder> { _, _ ->
        DealViewHolder(activity, viewModel)
    }


    /**
     * Built when DealUI is constructed, so creating the object both inflates the views and starts
     * loading.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // The query is issued before the list exists. Its results are picked up only by the
            // LiveData observer bound further down.
            viewModel.queryHistoryTikDatas(goodsCode)
            statusLayout(
                content = {
                    this@DealUI.statusLayout = this
                    setRetryAction { }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Only refresh is enabled, so a pull reloads the whole list for the same
                        // goodsCode, and no paging request is ever made.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryHistoryTikDatas(goodsCode)
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = businessBuyHallAdapter
                        }.lparams(matchParent, matchParent)
                    }
                },
            emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // A delivered value may be null, which is why the checks below use safe calls.
            viewModel.getHistoryTikDataList().bindOptional(context) { value ->
                if (value?.isEmpty() == true || value?.size == 0) {
                    // On an empty list the spinner stops and the empty view shows, but the adapter
                    // keeps its previous rows.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    // 结束下拉刷新
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // A null value also reaches this branch, because null compared to true and to
                    // 0 fails both checks. In that case setNewData receives null.
                    businessBuyHallAdapter.setNewData(value?.toMutableList())
                }
            }
        }
    }
}
