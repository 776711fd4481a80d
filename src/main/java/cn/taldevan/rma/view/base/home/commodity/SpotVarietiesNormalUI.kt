/*
 * Builds a screen that lists spot varieties: a header row, a one-unit divider, and a status layout
 * that wraps a pull-to-refresh RecyclerView and also has an empty view. The constructor starts the
 * query with "1" and then builds the views. Refreshing sends the same query again. Each time
 * wrStandardnormalList emits, the observer ends any running refresh, then either shows the empty
 * view or shows the list and gives the data to the adapter.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardData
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

class SpotVarietiesNormalUI(private val activity: AppCompatActivity,
                            private val viewModel: CommodityInformationViewModel) {

    /**
     * Lateinit, like swipeToLayout below. It is assigned inside the status layout's content block,
     * and the list observer reads it.
     */
    private lateinit var statusLayout: StatusLayout
    private val spotVarietiesNormalAdapter: BaseAdapter<WrStandardData, CommodityViewHolder>
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val root: _FrameLayout

    init {
        // The query starts before any view exists, and its results arrive only through the
        // observer set up at the end of init.
        viewModel.queryWrStandard("1")
        // The factory ignores both of its lambda parameters, so every holder it creates gets the
        // same activity, view model and "1" argument.
        spotVarietiesNormalAdapter = BaseAdapter({ _, _->
            CommodityViewHolder(activity,viewModel,"1")
        })

        root = _FrameLayout(activity).apply {
            verticalLayout {

                creatSpotVarietiesHeadUI("现货品种", "代码", "单位", "状态")

                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.lparams(matchParent, autoSize(1))

                statusLayout(content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // With load-more disabled, only a pull-to-refresh gesture can start
                        // another query.
                        setEnableLoadMore(false)
                        // The refresh indicator keeps spinning until the observer calls
                        // finishRefresh when new data is emitted.
                        setOnRefreshListener {
                            viewModel.queryWrStandard("1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotVarietiesNormalAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = this.resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // Both branches stop an active refresh before switching the status layout. For
                // example, if an empty list is emitted, the empty view is shown; if three items
                // are emitted, the list is shown and the adapter holds those three.
                viewModel.wrStandardnormalList.bindOptional(context) { data ->
                    when {
                        data?.isEmpty() == true || data?.size == 0 -> {
                            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                        }
                        else -> {
                            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                            statusLayout.showSuccess()
                            spotVarietiesNormalAdapter.setList(data)

                        }
                    }
                }
            }

        }

    }


}
