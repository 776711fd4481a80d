/*
 * Builds, with Anko, an announcement screen for a fragment: a vertical layout holding a status
 * layout that shows either a swipe-loading container wrapping a list or an empty-data message. All
 * building happens in the constructor, so root is ready once the object exists. The view model's
 * queryNotice is called and its notice list is observed during that build. The fragment must
 * already have a context, or the non-null assertion throws.
 */
package cn.taldevan.rma.view.base.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView

/**
 * 公告
 */
class AnnouncementUI(private val baseFragment: Fragment, private val viewModule: HomeViewModel) {
    /**
     * Built once in init; callers attach this view themselves.
     */
    val root: _FrameLayout

    /**
     * Assigned inside the builder lambdas, so it is set once init returns.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView

    init {
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout{
                // Runs before any child view below exists.
                viewModule.queryNotice()
                statusLayout({
                    // The qualifier targets this class's field, since the enclosing builder call
                    // has the same name.
                    this@AnnouncementUI.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        // Refresh and load-more are both off, so this layout only hosts the list.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false) //是否在列表不满一页时候开启上拉加载功能
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            // Keeps the list from passing scroll events to parent views.
                            isNestedScrollingEnabled = false
                        }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            // Asymmetric margins, scaled from design units 32 and 20 by autoSize.
                            marginStart = autoSize(32)
                            marginEnd = autoSize(20)
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                viewModule.noticeDataList.bindOptional(context) {
                }
            }
        }
    }
}
