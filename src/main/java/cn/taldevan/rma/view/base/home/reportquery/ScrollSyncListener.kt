/*
 * Keeps the horizontal scroll of every cached row aligned with the adapter's shared offset
 * whenever the list scrolls.
 */
package cn.taldevan.rma.view.base.home.reportquery

import androidx.recyclerview.widget.RecyclerView

class ScrollSyncListener(val builder: ReportLayoutBuilder) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val viewHolderCacheList = builder.reportUI.exposureContentAdapter.viewHolderCacheList
        // If the cache list is null, nothing is done. Otherwise each cached holder's horizontal
        // scroll view is set to offestX with y fixed at 0, so rows that scroll into view match the
        // others.
        viewHolderCacheList?.size?.let {
            var i = 0
            while (i < it) {
                viewHolderCacheList[i].exposure_horItemScrollview.scrollTo(builder
                        .reportUI
                        .exposureContentAdapter
                        .offestX,
                        0)
                i++
            }
        }
    }
}
