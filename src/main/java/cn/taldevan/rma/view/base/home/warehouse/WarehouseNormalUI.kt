/*
 * Builds a four-column warehouse list screen in code with Anko and keeps it in step with the view
 * model. Construction asks the view model for warehouse info with the argument "1", then lays out
 * a header row, a divider and a status layout wrapping a pull-to-refresh list. Results come back
 * only through the normalWarehouseInfo stream. Retry, pull-to-refresh and reFresh all issue that
 * same query, so every reload ends in the one observer at the end of init.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The activity supplies context and resources for the views and is handed to every row holder.
 */
class WarehouseNormalUI(private val activity: AppCompatActivity,
                        private val viewModel: WarehouseInformationViewModel) {
    /**
     * Both layouts are assigned from inside the builder lambdas below and read by the data
     * observer, so the observer must not fire before those lambdas have run.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both of its arguments and builds every row holder with the same
     * activity, view model and "1".
     */
    private val unSubmitAdapter = BaseAdapter<WarehouseInfoData, WarehouseInformationViewHolder>({ _, _ ->
        WarehouseInformationViewHolder(activity, viewModel, "1")
    })
    /**
     * Assigned once in init; it is the only view this class exposes.
     */
    val root: _FrameLayout

    init {
        // Issued before any view exists; its result is delivered later through the observer
        // registered at the end of init.
        viewModel.queryWarehouseInfo("1")
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Column header row
                linearLayout {
                    // Each header cell centres its label in a fixed-width box: 200, 200, 350 and
                    // 150 auto-size units, 900 in total, so changing one width shifts every column
                    // after it.
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView("仓库简称") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 200.autoSize(), height = 90.autoSize())

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView("仓库类型") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 200.autoSize(), height = 90.autoSize())

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView("仓库名称") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 350.autoSize(), height = 90.autoSize())

                    linearLayout {
                        gravity = Gravity.CENTER
                        textView("状态") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_title_text_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 150.autoSize(), height = 90.autoSize())
                }.lparams(width = matchParent, height = 90.autoSize())

                view {
                    background = resources.getDrawable(R.color.line_hint_color)
                }.lparams(width = matchParent, height = 1.autoSize())

                statusLayout({
                    statusLayout = this
                    // Retry reruns the same query, and its outcome again reaches the observer
                    // below.
                    retryAction = {
                        viewModel.queryWarehouseInfo("1")
                    }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // With load-more off, the list is only ever replaced in full by a refresh,
                        // never appended to.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryWarehouseInfo("1")
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            // unSubmitAdapter is declared above init, and property initializers
                            // run in declaration order, so the adapter already exists here.
                            adapter = unSubmitAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)

                // Each emitted list drives the screen and stops a running pull-to-refresh. An
                // empty list shows the empty view. Anything else shows the content and replaces
                // the adapter data.
                viewModel.normalWarehouseInfo.bindOptional(context) { it ->
                    if (it != null && it.isEmpty() || it?.size == 0) {
                        // finishRefresh is guarded by isRefreshing because results also arrive
                        // from the initial query, retry and reFresh, when no pull gesture is
                        // active.
                        swipeToLayout.run {
                            if (isRefreshing) {
                                finishRefresh()
                            }
                        }
                        statusLayout.showEmpty()
                    } else {
                        swipeToLayout.run {
                            if (isRefreshing) {
                                finishRefresh()
                            }
                        }
                        statusLayout.showSuccess()
                        unSubmitAdapter.setNewData(it)
                    }
                }
            }
        }
    }

    /**
     * Only reissues the query and does not start the pull-to-refresh animation; the observer
     * updates the status layout once data arrives.
     */
    fun reFresh() {
        viewModel.queryWarehouseInfo("1")
    }
}
