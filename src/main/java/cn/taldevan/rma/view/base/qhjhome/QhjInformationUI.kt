/*
 * Builds the information tab's view tree in code with Anko: a frame containing a status layout
 * that wraps a refresh container around a RecyclerView, with a separate empty view passed to the
 * status layout. Building it also starts the view model's site-column query, whose results arrive
 * through that model's LiveData rather than through this class. No adapter is set here, so the
 * owner must attach one to the exposed recyclerView.
 */
package cn.taldevan.rma.view.base.qhjhome

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class QhjInformationUI(
    private val baseFragment: Fragment,
    private val viewModule: QhjHomeViewModel
) {

    val root: _FrameLayout
    private lateinit var statusLayout: StatusLayout
    private lateinit var  swipeToLayout: SwipeToLoadLayout
    /**
     * Public so the owner can attach the adapter after construction.
     */
    lateinit var recyclerView: RecyclerView

    init {
        // The !! throws if the fragment has no context, so this must be created only after the
        // fragment is attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // Runs once for each new instance, so every construction sends another request.
                viewModule.querySiteColumnDetail()
                statusLayout({
                    this@QhjInformationUI.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Refresh and load-more are both turned off, so the container only hosts
                        // the list and never triggers loading.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background=resources.getDrawable(R.color.white)
                            // Nested scrolling is disabled on the list.
                            isNestedScrollingEnabled = false
                        }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            marginStart=autoSize(32)
                            marginEnd=autoSize(20)
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = org.jetbrains.anko.matchParent, height = org.jetbrains.anko.matchParent)
            }
        }
    }
}
