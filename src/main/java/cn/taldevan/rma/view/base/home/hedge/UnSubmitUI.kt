/*
 * Builds a pull-to-refresh list of HedgePlanData rows for one type, driven by HedgePlanViewModel.
 * Building the view and each pull-to-refresh both call queryHedegList(type). Results come back
 * only through viewModel.unSubmitList, whose observer ends the refresh and switches the
 * StatusLayout between its empty view and the list. Callers take the built view from root or
 * getRoot().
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

class UnSubmitUI constructor(
        private val activity: AppCompatActivity,
        val viewModel: HedgePlanViewModel,
        val type: String
) {
    /**
     * Every row gets a new HedgePlanViewHolder that shares this activity, view model and type.
     */
    private val unSubmitAdapter = BaseAdapter<HedgePlanData, HedgePlanViewHolder> { _, _ ->
        HedgePlanViewHolder(activity, viewModel, type)
    }

    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root = _FrameLayout(activity).apply {
        verticalLayout{
            // The query starts before any child view exists, so its result is handled only by the
            // unSubmitList binding further down.
            viewModel.queryHedegList(type)

            creatHedgeHeadUI()

            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, 1.autoSize()){
            }

            statusLayout({
                // Both lateinit fields are assigned here, while the tree is being built, so they
                // are ready before the observer below reads them.
                this@UnSubmitUI.statusLayout =this

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@UnSubmitUI.swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // Re-runs the same query; finishRefresh in the observer ends the spinner once
                    // the new list arrives.
                    setOnRefreshListener {
                        viewModel.queryHedegList(type)
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = this.resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Placed after statusLayout and swipeToLayout are set, since either branch touches
            // both. A null list takes the else branch and is handed to setNewData.
            viewModel.unSubmitList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    unSubmitAdapter.setNewData(list)
                }
            }
        }
    }

    /**
     * Exposes root to Java callers under the name rootView.
     */
    @JvmName("rootView") fun getRoot() = root

}
