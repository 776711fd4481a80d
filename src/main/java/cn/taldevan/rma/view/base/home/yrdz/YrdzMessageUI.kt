/*
 * Builds the notice tab with the same Anko structure as the information tab: a status layout
 * around a swipe layout with gestures turned off, wrapping a list of notices. The message query
 * starts while the tree is built. The observer only replaces the adapter's data, so the status
 * layout is never switched here, and the status and swipe layout references are captured but not
 * read.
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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * 通知公告
 */
class YrdzMessageUI(private val activity: AppCompatActivity, private val viewModule: YrdzNoticeViewModel) {
    lateinit var recyclerView: RecyclerView

    /**
     * Each row holder is built from the activity alone, and the factory's two arguments are
     * ignored.
     */
    private val announcementAdapter = BaseAdapter<NoticeData, AnnouncementViewHolder> { _, _ -> AnnouncementViewHolder(activity) }

    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The activity serves directly as the context, so no null check is needed here, unlike a
     * fragment-based constructor.
     */
    val root = _FrameLayout(activity).apply {
        //纵向线性布局
        verticalLayout {

            //查询消息
            viewModule.queryMessage()
            //状态布局
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(false)

                    setEnableLoadMore(false)

                    setEnableScrollContentWhenLoaded(false)

                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)

                        adapter = announcementAdapter

                        // Nested scrolling is switched off for this list only, which stops it from
                        // handing scroll events up to a scrolling parent.
                        isNestedScrollingEnabled = false

                    }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                        this.marginStart = 32.autoSize()
                        this.marginEnd = 20.autoSize()
                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)


            viewModule.messageDataList.bindOptional(context) {
                // Null or empty results go straight to setNewData, and the empty view is never
                // shown by this callback.
                announcementAdapter.setNewData(it?.toMutableList())
            }
        }
    }

}
