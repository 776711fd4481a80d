/*
 * Builds a screen that lists past strategy records. It has a top bar and a status layout that
 * wraps a pull-to-refresh list, all built with the Anko DSL. The view model's history query runs
 * once when the screen is created and again on each pull-down. One observer on the view model's
 * list ends any running refresh, switches the status layout between its empty and success views,
 * and fills the adapter. That observer reads both lateinit views, so it is bound only after the
 * builder has assigned them.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class MyCastSurelyHistoryActivity : BaseActivity<MyCastSurelyViewModel>() {

    /**
     * The view-holder factory ignores both of its arguments and gives each holder this activity,
     * the view model and the fixed string "2".
     */
    private val myCastSurelyAdapter = BaseAdapter<RStrategyData, MyCastSurelyViewHolder>({ _, _ ->
        MyCastSurelyViewHolder(this, viewModel, "2")
    })
    /**
     * Both lateinit fields are assigned inside the layout builder below and read by the list
     * observer, so the observer must be bound after these views are built.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // This starts the first load before any view exists, and its result is handled by the
            // observer bound at the end of this builder.
            viewModel.queryRStrategyHistory()
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, 0) {
                // divider line along the bottom edge of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The height is fixed at autoSize(120) and replaces any size set before this line.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "历史定投" }
            }

            statusLayout({
                statusLayout = this
                setRetryAction {

                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so the whole history comes from one query
                    // with no paging.
                    setEnableLoadMore(false)
                    // Each pull re-runs the same query, and its result comes back through the same
                    // list observer.
                    setOnRefreshListener { viewModel.queryRStrategyHistory() }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = myCastSurelyAdapter

                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
            // A null list counts as not empty, because both checks give false for null, so it
            // reaches showSuccess and setList(null).
            viewModel.castSurrelyhistoryDataList.bindOptional(context) { dataList ->
                if (dataList?.isEmpty() == true || dataList?.size == 0) {
                    // Refresh is finished only when a pull started it, so the first load at
                    // creation skips this call.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // The adapter's contents are replaced by the whole new list on every emission.
                    myCastSurelyAdapter.setList(dataList)
                }
            }

        }
    }
}
