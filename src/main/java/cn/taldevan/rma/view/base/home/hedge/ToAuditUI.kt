/*
 * Builds the list screen for hedge plans awaiting audit: a header, a one-unit divider, and a
 * pull-to-refresh list inside a status layout that can switch to an empty view. Building root asks
 * the view model for plans of the given type, and each pull-to-refresh asks again. Each value
 * published on toAuditList then updates the refresh spinner, the status view and the adapter.
 * statusLayout and swipeToLayout are assigned while root is built, before the binding that reads
 * them is set up.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.content.Context
import android.widget.LinearLayout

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

//待审
class ToAuditUI(private val activity: AppCompatActivity, val viewModel: HedgePlanViewModel, val type: String) {

    /**
     * The row factory ignores the context and view-type arguments and gives every holder this
     * screen's activity, view model and type.
     */
    private val unSubmitAdapter =
        BaseAdapter<HedgePlanData, HedgePlanViewHolder> { _: Context, _: Int ->
            HedgePlanViewHolder(
                activity,
                viewModel,
                type
            )
        }

    lateinit var statusLayout: StatusLayout

    lateinit var swipeToLayout: SwipeToLoadLayout

    val root = _FrameLayout(activity).apply {
        verticalLayout {

            // Issued once per ToAuditUI instance, as soon as root is built and before the list or
            // binding exists.
            viewModel.queryHedegList(type)

            creatHedgeHeadUI()
            view {
                background = resources.getDrawable(R.color.line_hint_color)
            }.layoutParams =
                LinearLayout.LayoutParams(matchParent, 1.autoSize())


            statusLayout(content = {
                statusLayout = this

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only refresh is enabled, so the list shows one query's result at a time and
                    // is never appended to.
                    setEnableLoadMore(false)

                    setOnRefreshListener {

                        // The spinner keeps running until toAuditList publishes a value, which
                        // then calls finishRefresh.
                        viewModel.queryHedegList(type)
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
            }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)


                // An empty list shows the empty view, while a null or non-empty list takes the
                // else branch and is passed to the adapter.
                viewModel.toAuditList.bindOptional(context) { list ->


                    if ((list != null && list.isEmpty())|| (list != null &&list.size == 0)) {
                        // The check skips finishRefresh for values that arrive when no
                        // pull-to-refresh is running, such as the first load.
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()

                        statusLayout.showSuccess()

                        // Replaces all rows rather than appending to them.
                        unSubmitAdapter.setNewData(list)
                    }

                }



        }
    }
}
