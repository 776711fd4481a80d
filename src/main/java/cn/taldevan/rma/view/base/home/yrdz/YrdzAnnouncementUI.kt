/*
 * Builds an announcement list screen in code: a frame holding a status layout that wraps a swipe
 * container around a recycler view, plus an empty view for when there is no data. Building the
 * root asks the view model for notices right away. The adapter is refilled each time the view
 * model's notice list is delivered through the binding. statusLayout and swipeToLayout are set
 * inside the builder lambdas while root is built.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.AnnouncementViewHolder

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko._FrameLayout

class YrdzAnnouncementUI(private val activity: AppCompatActivity, private val viewModule: YrdzNoticeViewModel) {

    /**
     * The factory ignores both arguments, so every row is an AnnouncementViewHolder made from the
     * activity.
     */
    private val announcementAdapter = BaseAdapter<NoticeData, AnnouncementViewHolder> { _, _ -> AnnouncementViewHolder(activity) }
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The query starts before the list or binding exist; its results reach the adapter
            // only through the noticeDataList binding further down.
            viewModule.queryNotice()
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Refresh and load-more are both turned off, so the swipe container only hosts
                    // the list and all data comes from the single query.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = announcementAdapter
                        setNestedScrollingEnabled(false)
                    }.apply {
                        // The params are SmartRefreshLayout ones because the swipe container is
                        // the list's parent; the margins are scaled with autoSize.
                        layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            setMarginStart(32.autoSize())
                            setMarginEnd(20.autoSize())
                        }
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            //数据
            viewModule.noticeDataList.bindOptional(context) {
                // A null list is passed to setNewData as null; otherwise the list is copied into a
                // mutable list first.
                announcementAdapter.setNewData(it?.toMutableList())
            }
        }
    }
}
