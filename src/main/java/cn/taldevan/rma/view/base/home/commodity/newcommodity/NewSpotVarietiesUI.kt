/*
 * Shows a refreshable list of delivery goods details. Building the screen triggers the first
 * query. The screen is a frame that holds a status layout, which wraps a pull-to-refresh container
 * around a RecyclerView. A binding on the view model's list then decides what is shown. A
 * pull-down and refresh() both re-run the same query, and every result, whatever started it, is
 * applied only through that one binding, which ends any running refresh animation and switches
 * between the empty and content states.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class NewSpotVarietiesUI constructor(private val activity: AppCompatActivity, internal val viewModel: NewCommodityInformationViewModel) {
    /**
     * The factory ignores both lambda arguments, so every row is a DemoViewHolder sharing this
     * screen's view model.
     */
    private val spotVarietiesNormalAdapter: BaseAdapter<DeliveryGoodsDetailData, DemoViewHolder> =
            BaseAdapter({ _, _ -> DemoViewHolder(activity, viewModel) })
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root: _FrameLayout

    init {
        // The query starts before the views exist; its result is only applied once the binding
        // below is registered.
        viewModel.queryDeliveryGoodsDetailList()
        root = _FrameLayout(activity).apply {
            verticalLayout {
                statusLayout(content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Refresh is on and load-more is off, so each pull reloads the whole list
                        // rather than paging.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener(OnRefreshListener {
                            viewModel.queryDeliveryGoodsDetailList()
                        })
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        // The RecyclerView is the refresh container's content and uses the shared
                        // adapter, so each setList call replaces what it shows.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotVarietiesNormalAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) })
                        .lparams(width = matchParent, height = matchParent)
                // This binding is registered after the builders above have assigned statusLayout
                // and swipeToLayout, so the lateinit fields are set before the callback can read
                // them.
                viewModel.deliveryGoodsDetailList.bindOptional(context) { list ->
                    if (list?.isEmpty() == true || list?.size == 0) {
                        // finishRefresh is only called while a pull is running, so the first load
                        // and refresh() calls leave the indicator alone.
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
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Does not show the pull indicator; the new list arrives through the binding set up in
        // init.
        viewModel.queryDeliveryGoodsDetailList()
    }
}
