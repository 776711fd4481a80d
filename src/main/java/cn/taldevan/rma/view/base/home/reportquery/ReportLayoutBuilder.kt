/*
 * Builds the report list inside a StatusLayout: a pull-to-refresh SwipeToLoadLayout that holds a
 * RecyclerView backed by the screen's exposure adapter. The new views are stored on the screen
 * object so listeners and other code can reach them. Refresh goes through RefreshListener, and
 * vertical scrolling goes through ScrollSyncListener.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.content.Context
import android.view.View
import android.view.ViewManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.internals.AnkoInternals

class ReportLayoutBuilder(val reportUI: InvertoryWarehouseReportUI
) : (StatusLayout) -> View {

    override fun invoke(frameLayout: StatusLayout): SwipeToLoadLayout {

        // Keeps the status container on the screen so other code can switch its state.
        reportUI.statusLayout = frameLayout

        val manager: ViewManager = frameLayout
        // With theme 0, Anko uses the parent's context as is and does not wrap it in a themed
        // context.
        val swipeContext: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
        val swipeLayout = SwipeToLoadLayout(swipeContext).apply {

            reportUI.swipeToLayout = this
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // RefreshListener reads the screen through this builder, so the screen fields must be
            // set before a refresh fires.
            setOnRefreshListener(RefreshListener(this@ReportLayoutBuilder))

            // The list does not scroll on its own after a load finishes, and load-more is disabled
            // while the content is shorter than the view.
            setEnableScrollContentWhenLoaded(false)
            setEnableLoadMoreWhenContentNotFull(false)

            val recyclerContext: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            val recyclerView = RecyclerView(recyclerContext).apply {

                layoutManager = LinearLayoutManager(context)

                itemAnimator = NoAlphaItemAnimator()

                background = resources.getDrawable(R.color.white)

                // The adapter is shared with the selection handlers, which push time settings into
                // it.
                adapter = reportUI.exposureContentAdapter

                // Keeps each row's horizontal scroll position in step during vertical scrolling.
                addOnScrollListener(ScrollSyncListener(this@ReportLayoutBuilder))
            }
            AnkoInternals.addView(this, recyclerView)
        }
        // The swipe layout is added to the status container and also returned as the builder's
        // result.
        AnkoInternals.addView(manager, swipeLayout)
        return swipeLayout
    }
}
