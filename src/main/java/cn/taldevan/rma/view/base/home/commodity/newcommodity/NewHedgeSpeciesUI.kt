/*
 * Shows a pull-to-refresh list of MiddleGoodsDetail rows inside a status layout that switches
 * between the list and an empty view. Data moves in one direction: the constructor, refresh() and
 * the pull gesture each call queryMiddleGoodsDetailList on the view model. The view model's
 * middleGoodsDetailsList binding then closes the refresh spinner, picks the status view and fills
 * the adapter.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge.NewHedgeSpeciesViewHolder

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class NewHedgeSpeciesUI(private val activity: AppCompatActivity, private val viewModel: NewCommodityInformationViewModel) {
    /**
     * The factory ignores both of its arguments, so every row holder gets the same activity and
     * view model.
     */
    private val hedgeSpeciesAdapter = BaseAdapter<MiddleGoodsDetail, NewHedgeSpeciesViewHolder>({ _, _ ->
        NewHedgeSpeciesViewHolder(activity, viewModel)
    })
    /**
     * This lateinit field and swipeToLayout are assigned inside the root builder before
     * bindOptional registers the callback that reads them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Kotlin runs initializers in declaration order, so this first query is issued before root,
     * and with it the binding, exists.
     */
    init {
        viewModel.queryMiddleGoodsDetailList()
    }

    /**
     * 刷新页面
     */
    fun refresh() {
        viewModel.queryMiddleGoodsDetailList()
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off because each query returns the whole list.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryMiddleGoodsDetailList()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = hedgeSpeciesAdapter
                    }.lparams(matchParent, matchParent)
                }
            },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
            ).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
            // A null list falls through to the success branch, only an empty list shows the empty view
            viewModel.middleGoodsDetailsList.bindOptional(context) { data ->
                if (data?.isEmpty() == true) {
                    // finishRefresh is only called after a pull gesture, because loads started by
                    // init or refresh() never set isRefreshing.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    hedgeSpeciesAdapter.setList(data)
                }
            }
        }
    }
}
