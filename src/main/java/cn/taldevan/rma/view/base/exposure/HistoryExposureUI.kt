/*
 * Shows an exposure history list that loads its data through the view model and redraws whenever
 * the view model's list changes. Creating the object asks the view model for history, and the root
 * view nests a status layout, a pull-to-refresh layout and a RecyclerView. An observer on
 * exposureHistoryDataList ends any running refresh, picks the empty or success state and fills the
 * adapter. Retry, pull-to-refresh and reFresh all call queryHisExposure again.
 */
package cn.taldevan.rma.view.base.exposure

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ExposureHistoryData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class HistoryExposureUI(private val baseFragment: Fragment, private val viewModule: ExposureViewModel) {

    /**
     * Both lambda arguments are ignored, so every holder gets the same fragment and view model.
     */
    private val numberFutureAdapter =
        BaseAdapter<ExposureHistoryData, HistoryExposureViewholder> { _, _ ->
            HistoryExposureViewholder(baseFragment, viewModule)
        }

    init {
        // The init block comes before root in the class, so the query is sent before any view is
        // built.
        viewModule.queryHisExposure()
    }

    /**
     * Set inside the DSL blocks below; the observer reads both, so it must be registered after
     * those blocks run.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root =
        _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                statusLayout({
                    this@HistoryExposureUI.statusLayout = this
                    setRetryAction {
                        viewModule.queryHisExposure()
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // With load-more off, each refresh reloads the whole list.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryHisExposure()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = numberFutureAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                viewModule.exposureHistoryDataList.bindOptional(context) { fundHistoryResonList ->
                    if (fundHistoryResonList?.isEmpty() == true || fundHistoryResonList?.size == 0) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        // Both empty and non-empty results end the pull-to-refresh animation.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        numberFutureAdapter.setList(fundHistoryResonList)
                    }
                }
            }
        }

    /**
     * Lets the host reload the list; the result arrives through the same observer.
     */
    fun reFresh() {
        // 刷新历史
        viewModule.queryHisExposure()
    }
}
