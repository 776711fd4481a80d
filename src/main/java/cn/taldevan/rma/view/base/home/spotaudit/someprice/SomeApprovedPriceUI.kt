/*
 * Builds a pull-to-refresh list of approved price records with an empty-state fallback. The view
 * model query runs once while the tree is built and again on every pull. Results arrive through
 * somePriceApprovedList, whose binding ends any running refresh, switches the status layout and
 * fills the adapter. The lateinit layout fields are assigned inside the builders above that
 * binding, so the binding must stay after them.
 */
package cn.taldevan.rma.view.base.home.spotaudit.someprice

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
import cn.taldevan.rma.view.base.home.business.creatBusinessUI

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class SomeApprovedPriceUI(private val activity: AppCompatActivity, private val viewModel: SomePriceViewModel) {

    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    /**
     * Every row holder gets the same activity, view model and "1" argument; the factory ignores
     * both lambda parameters.
     */
    private val unSubmitAdapter = BaseAdapter<BusinessData, SomePriceViewholder>({ _, _ ->
        SomePriceViewholder(activity, viewModel, "1")
    })

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The first load starts while the view tree is still being built, before the observer
            // further down is attached.
            viewModel.queryBusinessDJ()
            creatBusinessUI("1")
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, autoSize(1))

            // The content block holds the refresh layout and the list; the empty view is what
            // showEmpty reveals.
            statusLayout(content = {
                statusLayout = this
                ankoView(::SwipeToLoadLayout, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // A pull reissues the same query; the spinner is stopped by the list binding
                    // below, not here.
                    setOnRefreshListener {
                        viewModel.queryBusinessDJ()
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView(::RecyclerView, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // For null data both tests are false, so the else branch runs and passes null to
            // setList.
            viewModel.somePriceApprovedList.bindOptional(context) { data ->
                if (data?.isEmpty() == true || data?.size == 0) {
                    // Only a pull sets isRefreshing, so the first load skips finishRefresh.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    //设置页面的展示状态
                    statusLayout.showSuccess()
                    //设置页面的展示数据
                    unSubmitAdapter.setList(data)
                }
            }
        }
    }
}
