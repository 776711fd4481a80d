/*
 * Builds a list of site column details entirely in code with Anko, inside a root FrameLayout that
 * callers take from root. The init block creates a vertical layout holding a status layout, which
 * wraps a SwipeToLoadLayout around a RecyclerView and also supplies an empty view. While building,
 * it asks the view model to query the data, then binds the view model's siteColumnDetailList so
 * that each delivered list goes to the adapter. Rows are QhjInformationViewHolder instances that
 * share this fragment and view model.
 */
package cn.taldevan.rma.view.base.home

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
import cn.taldevan.rma.view.base.qhjhome.QhjInformationViewHolder

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class NewInformationUI constructor(private val baseFragment: Fragment, private val viewModule: HomeViewModel) {

    private lateinit var swipeToLayout: SwipeToLoadLayout

    lateinit var recyclerView: RecyclerView

    private lateinit var statusLayout: StatusLayout

    val root: _FrameLayout

    /**
     * Property initializers run in declaration order before init, so this adapter already exists
     * when the RecyclerView below is given it. Both factory arguments are ignored, so every holder
     * is built the same way.
     */
    private val informationAdapter = BaseAdapter<SiteColumnDetailData, QhjInformationViewHolder> { _, _ ->
        QhjInformationViewHolder(baseFragment, viewModule)
    }

    init {
        // The !! throws if the fragment has no context, so construct this only while the fragment
        // is attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                // The query is started before the binding at the end of this block is registered.
                viewModule.querySiteColumnDetail()

                statusLayout(content = {
                    this@NewInformationUI.statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        // The reference is stored so other members of this class can reach the
                        // swipe layout after construction.
                        swipeToLayout = this
                        // Refresh and load-more are both switched off, so the swipe layout only
                        // hosts the list.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            isNestedScrollingEnabled = false
                            adapter = informationAdapter
                        }.layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                            // Margins pass through autoSize: 32 at the start and 20 at the end, in
                            // its scaled units.
                            marginStart = autoSize(32)
                            marginEnd = autoSize(20)
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                // bindOptional is given the view's context, and each list it delivers is passed to
                // setList.
                viewModule.siteColumnDetailList.bindOptional(context) {
                    informationAdapter.setList(it)
                }
            }
        }
    }
}
