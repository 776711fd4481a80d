/*
 * Builds the normal-trade list screen in code with Anko: a fixed header row above a status layout
 * whose content is a pull-to-refresh RecyclerView. The view model is asked for the list once while
 * the tree is built, again on pull-to-refresh and again from the status layout's retry action.
 * Results arrive through viewModel.normalTradeDataList, whose observer stops any running refresh,
 * switches the status layout between its empty and success states and hands the list to the
 * adapter. The two lateinit fields connect the builder lambdas to that observer.
 */
package cn.taldevan.rma.view.base.home.trademain

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NormalTradeUI(private val activity: AppCompatActivity, private val viewModel: TradeMainViewModel) {
    /**
     * Every row holder comes from the same factory, which ignores parent and viewType and passes
     * the activity, the view model and the fixed "1" to each holder.
     */
    private val tradeNormaladapter =
        BaseAdapter<PaAreaSubjectData, TradeNormalViewHolder>(
            { parent, viewType -> TradeNormalViewHolder(activity, viewModel, "1") }
        )
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Starts the first load while the tree is still being built, so fetching begins as
            // soon as this UI object is constructed.
            viewModel.getNormalDataList()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView ("序号"){
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(200), autoSize(90))
                textView ("交易主体名称"){
                    textSizeAuto = 31
                    textColorInt = R.color.rma_gray_color
                }.lparams (wrapContent, wrapContent)
            }.lparams (matchParent, autoSize(90))
            statusLayout(content = {
                statusLayout = this
                setRetryAction{
                    viewModel.getNormalDataList()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // There is no load-more path, so the first load, retry and refresh all go
                    // through the same getNormalDataList call.
                    setEnableLoadMore(false)
                    setOnRefreshListener{
                        viewModel.getNormalDataList()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = tradeNormaladapter
                    }.lparams (matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams (matchParent, matchParent)
            // Bound after the status and swipe layouts are built, because the observer reads both
            // lateinit fields. An empty list shows the empty view; any other value, including
            // null, shows the content and goes to setList. finishRefresh runs only while a refresh
            // is in progress, so results from the first load or a retry leave the swipe layout
            // alone.
            viewModel.normalTradeDataList.bindOptional(context){ value ->
                if (value?.isEmpty() == true || value?.size == 0){
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else{
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    tradeNormaladapter.setList(value)
                }
            }
        }
    }
}
