/*
 * Builds a list view of spot varieties from the view model's disabled-standard data. Construction
 * first calls queryWrStandard("0"). It then builds the view tree: a header row, a divider, and a
 * status layout. The status layout wraps a pull-to-refresh container holding the RecyclerView. The
 * lateinit status and refresh fields are assigned while the tree is built. The observer on
 * wrStandardDisableList then uses them to end any refresh and to show either the empty view or the
 * filled adapter.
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

/**
 * 现货品种 停用界面
 */
class SpotVarietiesStopUI(
        private val activity: AppCompatActivity,
        internal val viewModel: CommodityInformationViewModel
) {

    init {
        viewModel.queryWrStandard("0")
    }

    /**
     * Declared above root so it is already initialized when root's initializer assigns it to the
     * RecyclerView. The factory ignores both lambda arguments and builds every holder with "0".
     */
    internal val spotVarietiesNormalAdapter: BaseAdapter<WrStandardData, CommodityViewHolder> =
        BaseAdapter<WrStandardData, CommodityViewHolder>({ _, _ ->
            CommodityViewHolder(activity, viewModel, "0")
        })

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            creatSpotVarietiesHeadUI("现货品种", "代码", "单位", "状态")
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.lparams(matchParent, autoSize(1))
            // The content lambda stores this layout in the lateinit field. The observer below
            // reads that field, so it must be set before bindOptional runs.
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // Re-runs the same query. The spinner is stopped only when
                    // wrStandardDisableList emits again.
                    setOnRefreshListener { viewModel.queryWrStandard("0") }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = spotVarietiesNormalAdapter

                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // A null list takes the else branch. Both branches stop an active refresh before
            // switching the status view.
            viewModel.wrStandardDisableList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    spotVarietiesNormalAdapter.setList(list)
                }
            }
        }
    }

    internal lateinit var statusLayout: StatusLayout
    internal lateinit var swipeToLayout: SwipeToLoadLayout
}
