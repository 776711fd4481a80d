/*
 * Builds a fragment's delivery goods section list: a status layout wraps a pull-to-refresh
 * container that holds a vertical RecyclerView. The view model is asked for sections when the view
 * is built and again on each pull-down. A binding on the view model's list then switches between
 * the empty view and the filled list and hands the rows to the adapter.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsSectionData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.yrdz.viewholder.ClassificationViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class ClassificationUI(
        private val baseFragment: Fragment,
        private val viewModule: YrdzHomeViewModel
) {
    /**
     * Outer container that the caller adds to its own view tree.
     */
    val root: _FrameLayout
    lateinit var recyclerView: RecyclerView

    // Must be created before the layout below, which attaches it to the list
    private val announcementAdapter = BaseAdapter<DeliveryGoodsSectionData, ClassificationViewHolder>(
            { _, viewType ->
                ClassificationViewHolder(baseFragment, viewModule)
            }
    )
    
    init {
        // The fragment must be attached here, since a null context throws at the !! below.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                
                // The query starts before the binding further down is registered, so its result is
                // expected to reach the screen through that binding.
                viewModule.queryDeliveryGoodsSection()
                statusLayout({
                    // Stores the layout in the field declared at the end of the class so the
                    // binding callback can reach it.
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Load-more is off, so a pull-down refresh is the only way to reload the
                        // list.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModule.queryDeliveryGoodsSection()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = announcementAdapter
                        }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            marginStart = 32.autoSize()
                            marginEnd = 20.autoSize()
                        }
                        
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                
                // A null list fails both empty checks, so it takes the success branch and passes
                // null on to the adapter.
                viewModule.deliveryGoodsSectionDataList.bindOptional(context) { list: List<DeliveryGoodsSectionData>? ->
                    if (list?.isEmpty() == true || list?.size == 0) {
                        // The refresh is finished in both branches, so the spinner stops whether
                        // or not the result is empty.
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        announcementAdapter.setNewData(list?.toMutableList())
                    }
                }
            }
        }
    }
    
    /**
     * Set only inside the builder in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
}
