/*
 * Shows the detail rows of one spot report, either daily or monthly depending on the "type" intent
 * extra. onCreate builds a top bar, a header row chosen by type, and a status layout that wraps a
 * pull-to-refresh RecyclerView. It then requests the detail data from the view model and binds
 * spotReportDetailsDataList, so each result either fills the adapter or shows the empty view.
 * Pull-to-refresh repeats the same request. The binding callback reads statusLayout and
 * swipeToLayout, which the layout builder assigns before the binding is registered.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SpotReportData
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

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class SpotReportDetailsActivity : BaseActivity<ReportQueryViewModel>() {
    /**
     * Assigned inside the layout builder in onCreate; reading it before that block runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statusLayout: StatusLayout

    lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Each extra is read from the intent once, on first access, and may be null; the queries
     * substitute an empty string for a null id or date.
     */
    val wrstandardid by lazy {
        intent.getStringExtra("wrstandardid")
    }
    val type by lazy {
        intent.getStringExtra("type")
    }

    val tradedate by lazy {
        intent.getStringExtra("tradedate")
    }

    val cycletime by lazy {
        intent.getStringExtra("cycletime")
    }

    /**
     * The factory runs only when rows are bound, so it reads type after the intent is available; a
     * missing type is passed to the view holder as "1".
     */
    private val unSubmitAdapter: BaseAdapter<SpotReportData, SpotReportDetailsViewHolder> = BaseAdapter(
        onCreateViewHolder = { _, _ ->
            SpotReportDetailsViewHolder(this, viewModel, type ?: "1")
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout{
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle{
                    text = if (type == "1") "现货日报表-详情" else "现货月报表-详情"
                }
            }

            // A type of "1" selects the daily header and a query keyed by tradedate; any other
            // value, including null, selects the monthly header and a query keyed by cycletime.
            if (type == "1") {
                SpotReportDayDetailsTitle()
                viewModel.qryReportDaySpotDetail(wrstandardid ?: "", tradedate ?: "")
            } else {
                SpotReportMonthDetailsTitle()
                viewModel.qryReportMonthSpotDetail(wrstandardid ?: "", cycletime ?: "")
            }

            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is switched off, so the list changes only through full reloads
                    // triggered by refresh.
                    setEnableLoadMore(false)
                    // Issues the same query as the initial load, so the result arrives through the
                    // same binding below and ends the refresh there.
                    setOnRefreshListener {
                        if (type == "1") {
                            viewModel.qryReportDaySpotDetail(wrstandardid ?: "", tradedate ?: "")
                        } else {
                            viewModel.qryReportMonthSpotDetail(wrstandardid ?: "", cycletime ?: "")
                        }
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = unSubmitAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }

            // An empty list shows the empty view but leaves the adapter's previous rows untouched;
            // a non-empty list replaces the adapter contents.
            viewModel.spotReportDetailsDataList.bindOptional(context) {list ->
                if (list?.isEmpty() == true || list?.size == 0){
                    statusLayout.showEmpty()
                    // The initial load is not started by a pull, so finishRefresh is called only
                    // when a refresh is actually running.
                    if (swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                }else{
                    if (swipeToLayout.isRefreshing){
                        swipeToLayout.finishRefresh()
                    }
                    unSubmitAdapter.setList(list)
                }
            }
        }
    }
}
