/*
 * Builds the information tab as a programmatic Anko view tree: a vertical layout holding a status
 * layout whose content is a swipe layout wrapping a list of site column details. The view model
 * query is started while the tree is built, and the observer on its list result switches the
 * status layout between empty and content and hands the rows to the adapter. The status and swipe
 * layout references are captured inside the builder lambdas so that the observer can reach them
 * later.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.yrdz.viewholder.YrdzInformationViewHolder

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * 资讯UI
 */
class YrdzInformationUI(private val baseFragment: Fragment, private val viewModule: YrdzHomeViewModel) {
    lateinit var recyclerView: RecyclerView

    /**
     * The holder factory ignores both of its arguments, so every row holder gets the same fragment
     * and view model.
     */
    private val informationAdapter = BaseAdapter<SiteColumnDetailData, YrdzInformationViewHolder> { _, _ -> YrdzInformationViewHolder(baseFragment, viewModule) }

    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * `context!!` throws if the fragment has no context, so this object must only be created while
     * the fragment is attached.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {

        //纵向线性布局
        verticalLayout {

            //查询站点栏目
            viewModule.querySiteColumnDetail()
            //状态布局
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Refresh and load-more are both turned off, so the swipe layout only acts as
                    // a host for the list and does not respond to gestures.
                    setEnableRefresh(false)

                    setEnableLoadMore(false)

                    setEnableScrollContentWhenLoaded(false)

                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)

                        adapter = informationAdapter

                    }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                        // Margins are asymmetric, with 32 at the start and 20 at the end, both
                        // scaled through autoSize.
                        this.marginStart = 32.autoSize()
                        this.marginEnd = 20.autoSize()
                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)


            viewModule.SiteColumnDetailList.bindOptional(context) {
                // A null list fails both checks (`null == true` and `null == 0` are both false),
                // so it falls to the else branch: it shows the content state and passes null to
                // setNewData. Only a non-null empty list shows the empty view.
                if (it?.isEmpty() == true || it?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // Gives the adapter a mutable copy of the list rather than the list object
                    // held by the view model.
                    informationAdapter.setNewData(it?.toMutableList())
                }
            }

        }
    }


}
