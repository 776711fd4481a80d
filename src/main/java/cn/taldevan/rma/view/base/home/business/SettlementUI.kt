/*
 * Builds the settlement list screen as a view tree held in root, and asks the view model for
 * business data while the tree is being built. A status layout wraps a pull-to-refresh container,
 * which wraps a RecyclerView fed by one adapter. Pulling down runs the same query again. The view
 * model's settlementList then drives the screen: an empty list shows the empty view, and any other
 * result shows the rows. The two lateinit fields are set during building and read later by that
 * observer.
 */
package cn.taldevan.rma.view.base.home.business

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

class SettlementUI(private val activity: AppCompatActivity, private val viewModel: BusinessManagementViewModel) {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both lambda arguments, so every row holder shares this view model and
     * the "2" argument.
     */
    private val unSubmitAdapter =
        BaseAdapter<BusinessData, BusinessManagementViewholder>({ _, _ ->  BusinessManagementViewholder(activity, viewModel,"2")})

    val root = _FrameLayout(activity).apply {
        verticalLayout Layout@ {
            viewModel.queryBusinessJS()
            this@Layout.creatBusinessUI("2")
//      背景1px灰色色线
            view {
                background = resources.getDrawable(R.color.line_hint_color)

            }.lparams(width = matchParent, height = autoSize(1))
//      添加列表
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    this.setEnableRefresh(true)
                    // Only pull-to-refresh is enabled here; load-more is switched off.
                    this.setEnableLoadMore(false)
                    setOnRefreshListener {
                        //获取列表
                        viewModel.queryBusinessJS()
                    }
                    this.setEnableScrollContentWhenLoaded(false)
                    this.setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        this.background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // This binding is registered after the status layout block, so statusLayout and
            // swipeToLayout are already assigned when the callback reads them.
            viewModel.settlementList.bindOptional(context) { data ->
                if (data?.isEmpty() == true || data?.size == 0) {
                    // Refresh is finished in both branches, so the spinner stops whether or not
                    // rows arrived.
                    if (swipeToLayout.isRefreshing)swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    unSubmitAdapter.setList(data)
                }
            }
        }
    }
}
