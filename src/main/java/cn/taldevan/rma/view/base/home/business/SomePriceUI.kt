/*
 * Builds a list screen whose content comes from the view model. Building root starts a query, and
 * every pull-to-refresh repeats it. The layout stacks a header from creatBusinessUI("1"), a
 * one-unit divider, and a status layout that wraps either a refreshable RecyclerView or an empty
 * view. Results arrive only through somePriceList, whose observer stops the refresh spinner and
 * picks the empty or success state. Both lateinit views are set while root is built, before that
 * observer is registered.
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

class SomePriceUI(private val activity: AppCompatActivity,
                  private val viewModel: BusinessManagementViewModel) {
    /**
     * Assigned inside the statusLayout content block and read by the list observer to switch
     * between the empty and success states.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    //数据
    private val unSubmitAdapter = BaseAdapter<BusinessData, BusinessManagementViewholder>({ _, _ -> BusinessManagementViewholder(activity, viewModel, "1") })

    val root = _FrameLayout(activity).apply {
        //第1层
        verticalLayout {
            //请求列表数据
            viewModel.queryBusinessDJ()
            //第2层
            creatBusinessUI("1")
            //分割线
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, autoSize(1))
            //滚动view
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // This only asks for new data; the spinner is closed once the new list reaches
                    // the observer.
                    setOnRefreshListener {
                        viewModel.queryBusinessDJ()
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时，滚动列表显示新的内容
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
            //根据列表数据切换显示状态
            viewModel.somePriceList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    // Reached only for a non-null empty list; the adapter is not updated here, so
                    // it keeps its previous rows.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // A null list fails both checks above and lands here, so it shows success and
                    // passes null to setList.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    unSubmitAdapter.setList(list)
                }
            }
        }
    }
}
