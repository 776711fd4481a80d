/*
 * Builds a fragment's notice list as a view tree exposed through root, and starts the view model's
 * notice query while building it. A status layout switches between an empty view and a list inside
 * a swipe-to-load container. Each list arriving from noticeDataList picks the state: an empty list
 * shows the empty view, and anything else shows the list and hands it to the adapter.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.recyclerView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.swipeToLoadLayout
import cn.taldevan.rma.view.base.home.AnnouncementViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class YrAnnouncementUI(private val baseFragment: Fragment, private val viewModule: YrdzHomeViewModel) {
    val root: _FrameLayout
    /**
     * One holder type serves every row; the factory ignores both of its arguments and builds each
     * holder from the fragment's activity.
     */
    private val announcementAdapter = BaseAdapter<NoticeData, AnnouncementViewHolder>(onCreateViewHolder = { _, _ -> AnnouncementViewHolder(baseFragment.appCompatActivity) })
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    init {
        // The non-null assertion throws if the fragment has no context, so this class may only be
        // created while the fragment is attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // The query is started before any widget exists; its results are only consumed
                // through the binding further down.
                viewModule.queryNotice()
                statusLayout({
                    this@YrAnnouncementUI.statusLayout = this
                    swipeToLoadLayout {
                        this@YrAnnouncementUI.swipeToLayout = this
                        // Refresh and load-more are both switched off here, so the container only
                        // frames the list.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        recyclerView {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = announcementAdapter
                        }.lparams(width = matchParent, height = matchParent) {
                            marginStart = 32.autoSize()
                            marginEnd = 20.autoSize()
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)

                // Placed after the builder so that statusLayout and swipeToLayout are already
                // assigned when the callback reads them. A null list fails both checks and takes
                // the else branch, which shows the list and passes null to setNewData.
                viewModule.noticeDataList.bindOptional(context, { newData ->
                    if (newData?.isEmpty() == true || newData?.size == 0) {
                        statusLayout.showEmpty()
                    } else {
                        // Stops a running refresh indicator before the new rows are shown.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        announcementAdapter.setNewData(newData?.toMutableList())
                    }
                })
            }
        }
    }
}
