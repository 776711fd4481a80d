/*
 * Builds the in-progress hedge-plan screen. It stacks a header, a one-unit divider, and a status
 * layout that wraps a pull-to-refresh RecyclerView. Building the screen asks the view model to
 * query the list for this type, and each pull-to-refresh repeats that query. Results arrive
 * through viewModel.executionList. The observer ends any running refresh, then shows either the
 * empty view or the list. That observer is registered last, after both lateinit fields have been
 * assigned inside the layout DSL; reading them earlier would throw.
 */
package cn.taldevan.rma.view.base.home.hedge

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.HedgePlanData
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

//执行中
class ExecutionUI(private val activity: AppCompatActivity, private val viewModel: HedgePlanViewModel, private val type: String) {
    /**
     * Both fields are assigned inside the statusLayout block below, so only code that runs after
     * that block may use them.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    /**
     * Every row holder receives the same activity, view model and type, and the factory ignores
     * both of its arguments.
     */
    private val unSubmitAdapter =  BaseAdapter<HedgePlanData, HedgePlanViewHolder> { _, _ ->
        HedgePlanViewHolder(activity, viewModel, type)
    }

    /**
     * The query is started before any view exists, so its result is handled only by the observer
     * registered at the end of this block.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            //查询数据
            viewModel.queryHedegList(type)

            //头部
            creatHedgeHeadUI()

            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(width = matchParent, height = autoSize(1))

            statusLayout({
                this@ExecutionUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@ExecutionUI.swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // A refresh only repeats the query. The spinner is stopped by the
                    // executionList observer when new data arrives.
                    setOnRefreshListener { viewModel.queryHedegList(type) }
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
            }).lparams(width = matchParent, height = matchParent)

            //订阅数据
            viewModel.executionList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    // Only a non-null empty list reaches this branch. A null list fails both
                    // checks and falls through to the else branch, which hands null to setNewData.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // The adapter keeps its old rows while the empty view is shown.
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    //显示成功状态
                    statusLayout.showSuccess()
                    // The adapter's rows are replaced as a whole on each update, not merged with
                    // the previous ones.
                    unSubmitAdapter.setNewData(list)
                }
            }
        }
    }
}
