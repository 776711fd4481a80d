/*
 * Builds a full-screen announcement list: a status layout whose content is a swipe container
 * holding a vertical RecyclerView of notices, with a no-data view as its empty state. Building it
 * starts the view model's notice query, then binds the view model's notice list so that each
 * delivered list replaces the adapter's rows. Row holders get the same fragment and view model.
 */
package cn.taldevan.rma.view.base.qhjhome

import androidx.fragment.app.Fragment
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class QhjAnnouncementUI(private val baseFragment: Fragment, private val viewModule: QhjHomeViewModel) {
    lateinit var recyclerView: RecyclerView
    val root : _FrameLayout
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The holder factory ignores both of its arguments, so every row uses one holder type.
     */
    private val announcementAdapter =
        BaseAdapter<NoticeData, QhjAnnouncementViewHolder>({ _, _ ->
            QhjAnnouncementViewHolder(baseFragment, viewModule)
        })

    init {
        // The double-bang throws if the fragment has no context, so build this only while the
        // fragment is attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // The query is started before the binding below is set up.
                viewModule.queryNotice()
                statusLayout(
                    {
                        this@QhjAnnouncementUI.statusLayout = this
                        // Refresh and load-more are both off, so the swipe layout only wraps the
                        // list. The two settings below take effect only if this flag becomes true.
                        val isEnableRefreshAndLoadmore = false
                        swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, 0) {
                            setEnableRefresh(isEnableRefreshAndLoadmore)
                            setEnableLoadMore(isEnableRefreshAndLoadmore)
                            setEnableScrollContentWhenLoaded(false) // 加载完成时不滚动到新的内容位置
                            setEnableLoadMoreWhenContentNotFull(false) // 当内容不满一屏时,禁止上拉加载
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = announcementAdapter
                                isNestedScrollingEnabled = false
                            }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                                marginStart = 32.autoSize()
                                marginEnd = 20.autoSize()
                            }
                        }
                        // The lambda's last expression is what the status layout shows as its
                        // content.
                        swipeToLayout
                    },
                    emptyView = {
                        emptyView(text = this.resources.getString(R.string.now_no_data))
                    }
                ).lparams(matchParent, matchParent)
                // Each delivered list replaces the adapter contents wholesale.
                bindOptional(viewModule.noticeDataList, context) { list ->
                    announcementAdapter.setList(list)
                }
            }
        }

    }


}
