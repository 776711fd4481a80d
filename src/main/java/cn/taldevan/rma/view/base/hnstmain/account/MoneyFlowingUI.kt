/*
 * Builds a money-flow screen entirely in code: a three-column header (time, operation type,
 * amount) sits above a status container that wraps a pull-to-refresh RecyclerView. The amount log
 * is requested from the view model as soon as the view tree is built, again on retry, and again on
 * every pull-to-refresh. Results come back through the view model's costList binding, which ends
 * any running refresh, then either shows the empty view or shows content and hands the list to the
 * adapter. The status and swipe layouts are kept in lateinit fields, set while building and read
 * later by that binding callback.
 */
package cn.taldevan.rma.view.base.hnstmain.account

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Money flow list: a header row (time, operation type, amount) above a refreshable list of amount logs.
 */
class MoneyFlowingUI(private val activity: AppCompatActivity, private val viewModel: RydzAccountViewModel) {
    /**
     * The factory ignores both lambda arguments and builds the same holder type for every row,
     * passing the activity and view model on to each holder.
     */
    private val moneyFlowingAdapter = BaseAdapter<AmountLogData, RydzMoneyFlowingVIewHolder> { _, _ -> RydzMoneyFlowingVIewHolder(activity, viewModel)
    }
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs while the tree is being built, so loading starts when this class is constructed
            // rather than when the view is attached.
            viewModel.queryAmountLog()
            linearLayout {
                // The header columns share the row width 2:1:1, so time gets half the width and
                // the other two columns a quarter each.
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView("时间"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(30)
                        marginStart = autoSize(36)
                    }
                }.lparams(width = 0, weight = 2f, height = autoSize(96))
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView("操作类型"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(30)
                    }
                }.lparams(width = 0, weight = 1f, height = autoSize(96))
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView("金额"){
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(30)
                        marginEnd = autoSize(36)
                    }
                }.lparams(width = 0, weight = 1f, height = autoSize(96))
            }.lparams(matchParent, autoSize(96))
            statusLayout({
                // Kept in a field so the costList callback below can switch between the empty and
                // success states.
                statusLayout = this
                setRetryAction { viewModel.queryAmountLog() }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    // Assigned before the binding on costList is registered, so the callback can
                    // safely read it.
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so refresh is the only reload path, and each result
                    // replaces the whole list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryAmountLog()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = moneyFlowingAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.costList.bindOptional(context) { u ->
                if (u?.isEmpty() == true || u?.size == 0) {
                    // Both branches end an active refresh, so the spinner stops whether or not any
                    // rows came back.
                    if(swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if(swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // toMutableList copies the list, so the adapter never holds the view model's
                    // own instance.
                    moneyFlowingAdapter.setNewData(u?.toMutableList())
                }

            }
        }
    }
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

}
