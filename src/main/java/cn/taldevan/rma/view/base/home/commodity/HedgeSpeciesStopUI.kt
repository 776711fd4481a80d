/*
 * Builds an Anko view tree that lists hedge varieties, loaded through the view model with the
 * argument "0" and shown in a pull-to-refresh RecyclerView. The constructor starts the first
 * query, then lays out a header row, a one-unit divider and a StatusLayout that wraps the refresh
 * layout and the list. Results arrive through an observer on middleGoodsDisableList, which ends
 * any running refresh and switches the StatusLayout between its empty view and the list.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsData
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

class HedgeSpeciesStopUI(private val activity: AppCompatActivity, val viewModel: CommodityInformationViewModel) {

    /**
     * Both are assigned inside the builder lambdas below, before the observer is attached, so the
     * observer can use them.
     */
    lateinit var statusLayout: StatusLayout
    lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Every row holder gets the same activity, view model and "0" argument; the factory ignores
     * both of its parameters.
     */
    val spotVarietiesNormalAdapter = BaseAdapter<MiddleGoodsData, CommodityMiddleViewHolder> { _, _ ->
        CommodityMiddleViewHolder(activity, viewModel, "0")
    }

    val root: _FrameLayout

    init {
        // The first load is requested before the view tree and its observer exist.
        viewModel.queryMiddleGoodsList("0")
        root = _FrameLayout(activity).apply {
            verticalLayout {
                creatSpotVarietiesHeadUI("套保品种/\n代码", "单位", "套保比例", "状态")

                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, autoSize(1))

                statusLayout({
                    this@HedgeSpeciesStopUI.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // Pull-to-refresh repeats the same query, and only the list observer below
                        // ends the refresh.
                        setOnRefreshListener { viewModel.queryMiddleGoodsList("0") }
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
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

                viewModel.middleGoodsDisableList.bindOptional(context) {

                    // An empty list shows the empty view. A null value fails both checks, takes
                    // the success branch and is passed to setList.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        // The refresh is finished only when one is running, so the initial load,
                        // which had no pull gesture, skips this call.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Replaces the adapter's contents with the newly emitted list.
                        spotVarietiesNormalAdapter.setList(it)

                    }
                }
            }
        }
    }



}
