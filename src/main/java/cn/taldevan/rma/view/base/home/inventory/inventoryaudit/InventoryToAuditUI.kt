/*
 * Builds the audit list screen in code for one inbound or outbound `type` and keeps it in step
 * with the view model. The layout has a fixed first-title cell, a horizontally scrollable header
 * of the remaining titles, and a pull-to-refresh list that switches to an empty view. Header
 * scrolling and row scrolling share one offset: the header's scroll listener stores it in the
 * content adapter and pushes it to every cached row, and rows send their touch events back to the
 * header through `onScroll`. `root` is built while the object is constructed, so every `lateinit`
 * view field is set and the title query is issued before any caller can use the instance.
 */
package cn.taldevan.rma.view.base.home.inventory.inventoryaudit

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.swipeToLoadLayout
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 *  Description :入库(type = "1")/出库(type = "2") 审核列表的整体布局View
 *
 */
class InventoryToAuditUI (
                         private val activity: AppCompatActivity,
                         internal val viewModel: InventoryAuditViewModel,
                         internal val type:String
                         ): InventoryContentAdapter.OnContentScrollListener {

    val topAdapter:TopTabAdpater by lazy { TopTabAdpater(activity) }
    /**
     * The "1" passed here matches the second argument of every query this class sends to the view
     * model.
     */
    val exposureContentAdapter: InventoryContentAdapter by lazy { InventoryContentAdapter(activity,type,"1") }
    lateinit var recyclerView: RecyclerView
    internal  lateinit var statusLayout: StatusLayout
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Reloads the list for this `type`; the result arrives through the list bindings set up inside
     * `root`, not as a return value.
     */
    fun reFresh() {
        viewModel.queryAreaStockApply(type,"1")
    }
    /**
     * Called by the content adapter when a row is touched, so dragging a row also scrolls the
     * header and, through the header's listener, all other rows. It relies on `horScrollview`,
     * which is assigned while `root` is built.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Declared after the adapters and `lateinit` fields, so those are initialized before this
     * block runs and assigns the views.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
            verticalLayout {
                // Requests the column titles once, while the layout is built; both title bindings
                // below fill from that result.
                viewModel.queryTitle(type,"1")
                // Registers this class as the receiver of row touch events, which `onScroll`
                // forwards to the header.
                exposureContentAdapter.setOnContentScrollListener(this@InventoryToAuditUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.inventoryToAuditTitle.bindOptional(context) {
                                // Only the first title goes in this fixed cell. A literal
                                // backslash-n in the text becomes a real line break, so "A\\nB"
                                // shows on two lines. An empty or missing list shows blank text.
                                text = it?.getOrNull(0)?.columntitle?.replace("\\n","\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = 30.autoSize()
                        }
                    }.lparams(250.autoSize(),100.autoSize())

                    // 表头横向滚动时，同步滚动列表中每一行
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        // Keeps a reference to the header scroll view for `onScroll`.
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, offestY: Int, oldX: Int, oldY: Int) {
                                // Stores the offset so rows that are bound or scrolled into view
                                // later can be moved to the same position.
                                exposureContentAdapter.offestX = offestX
                                exposureContentAdapter.viewHolderCacheList?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        })

                        relativeLayout {
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // Horizontal orientation lays the header titles out side by side
                                // inside the scroll view.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            viewModel.inventoryToAuditTitle.bindOptional(context) {
                                val mi = arrayListOf<String>()
                                // Skips the first title, which is already shown in the fixed cell.
                                // For example, five titles leave four header columns.
                                it?.drop(1)?.forEach {bean->
                                    mi.add(bean.columntitle?.replace("\\n","\n") ?: "")
                                }
                                topAdapter.setDatas(mi)
                            }
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }.lparams {
                    width = matchParent
                    height = 100.autoSize()
                }

                // `statusLayout` and `swipeToLayout` are assigned inside this content block. It
                // runs before the list bindings below are registered, and those bindings depend on
                // both fields.
                statusLayout(
                    content = {
                        this@InventoryToAuditUI.statusLayout = this
                        swipeToLoadLayout {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            // Paging is turned off; the whole list comes from a single query and
                            // only pull-to-refresh reloads it.
                            setEnableLoadMore(false)
                            setOnRefreshListener(object : OnRefreshListener {
                                override fun onRefresh(it: RefreshLayout) {
                                    // A pull sends the same query as `reFresh`. The spinner it
                                    // starts is stopped by whichever list binding receives the
                                    // result.
                                    viewModel.queryAreaStockApply(type,"1")
                                }
                            })
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = exposureContentAdapter
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        // Recycled rows keep their own scroll position, so after
                                        // every vertical scroll all cached rows are moved back to
                                        // the stored header offset.
                                        exposureContentAdapter.viewHolderCacheList?.forEach {
                                                it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX,0)
                                        }

                                    }
                                })
                            }
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).lparams {
                    width = matchParent
                    height = matchParent
                }
                // Both lists are observed, but each binding acts only for its own `type`, so
                // inbound data never fills an outbound screen and outbound data never fills an
                // inbound one.
                viewModel.inInventoryToAuditDataList.bindOptional(context) {
                    if (type == "1") {
                        if (it?.isEmpty() == true || it?.size == 0)
                        {
                            // Stops the refresh spinner only if a pull started it; loads started
                            // through `reFresh` without a pull skip this step.
                            if (swipeToLayout.isRefreshing){
                                swipeToLayout.finishRefresh()
                            }
                            // An empty result shows the empty view and leaves the adapter's
                            // earlier rows unchanged.
                            statusLayout.showEmpty()
                        }else{
                            if (swipeToLayout.isRefreshing){
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showSuccess()
                            // The adapter receives the new rows only after the content view is
                            // visible again.
                            exposureContentAdapter.setDatas(it)
                        }
                    }

                }

                // Same handling as the inbound binding above, but for outbound data when `type` is
                // "2".
                viewModel.outInventoryToAuditDataList.bindOptional(context) {
                    if (type == "2") {
                        if (it?.isEmpty() == true || it?.size == 0)
                        {
                            if (swipeToLayout.isRefreshing){
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showEmpty()
                        }else{
                            if (swipeToLayout.isRefreshing){
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showSuccess()
                            exposureContentAdapter.setDatas(it)

                        }
                    }
                }

            }
    }
}
