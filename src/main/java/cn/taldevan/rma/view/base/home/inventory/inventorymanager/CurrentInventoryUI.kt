/*
 * Builds a current-inventory table screen from code: a header row with a fixed first column and a
 * horizontally scrolling strip of column titles, above a refreshable vertical list of rows whose
 * cells scroll sideways too. The whole view tree is built eagerly when the class is constructed,
 * and it wires observers on the view model's title list and stock data list. Horizontal position
 * is shared three ways: the header scroll view reports its x offset to the row adapter, the
 * adapter keeps it, and each cached row scrolls to it. Row touch events come back through onScroll
 * so that dragging a row also drives the header.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.Gravity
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
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter.InventoryCurrentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Needs both the activity, used as the context for the adapters and views, and the view model
 * whose observable lists feed the header and rows.
 */
class CurrentInventoryUI(private val activity: AppCompatActivity,
                         private val viewModel: InventoryManagerViewModel):
    InventoryCurrentAdapter.OnContentScrollListener {

    /**
     * Rows report their touch events here and the event is replayed on the header scroll view, so
     * dragging a row sideways moves the header, whose scroll listener then aligns every row.
     */
    override fun onScroll(ev: MotionEvent) {
        horScrollview.onTouchEvent(ev)
    }

    val topAdapter: TopTabAdpater by lazy{
        TopTabAdpater(activity)
    }

    val exposureContentAdapter: InventoryCurrentAdapter by lazy{
        InventoryCurrentAdapter(activity)
    }

    /**
     * Assigned inside the statusLayout content block and read by the data observer below; the
     * observer is registered only after that block has run, so it is set by the time it is used.
     */
    private lateinit var statusLayout: StatusLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    lateinit var horScrollview: CustomHorizontalScrollView

    lateinit var recyclerView: RecyclerView

    /**
     * Built in the property initializer, so constructing the class creates all views, registers
     * the observers and calls queryTitle at once.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            viewModel.queryTitle("table_mobile_stock_manage_current", "1")
            exposureContentAdapter.setOnContentScrollListener(this@CurrentInventoryUI)
            //标题的布局
            linearLayout {

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.inventoryCurrentTitle.bindOptional(context){ t ->
                            val title = t?.getOrNull(0)?.columntitle?.replace("\\n","\n") ?: ""
                            text = title
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams{
                        marginStart = 30.autoSize()

                    }
                }.lparams(width = 250.autoSize(), height = 100.autoSize())

                include<CustomHorizontalScrollView>(R.layout.scrollview) {
                    // Kept so onScroll can forward row touch events to this view.
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(customHorizontalScrollView: CustomHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                            // Stores the offset so rows scrolled into view later can be aligned
                            // with it in onScrolled below.
                            exposureContentAdapter.offestX = x
                            exposureContentAdapter.viewHolderCacheList?.forEach {
                                it.exposure_horItemScrollview.scrollTo(x,0)
                            }
                        }

                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            val mLayoutManager = LinearLayoutManager(context)
                            mLayoutManager.orientation = RecyclerView.HORIZONTAL
                            // Replaces the vertical manager set above, making the header tabs run
                            // horizontally.
                            layoutManager = mLayoutManager
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        viewModel.inventoryCurrentTitle.bindOptional(context){ t ->
                            val list = mutableListOf<String>()
                            // The first title is skipped because it is already shown in the fixed
                            // cell; with four titles, three go to the tab strip.
                            t?.drop(1)?.forEach{
                                val title = it.columntitle?.replace("\\n","\n") ?: ""
                                list.add(title)
                            }
                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = 100.autoSize())

            //内容的布局
            statusLayout(content = {
                this@CurrentInventoryUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        // Pull-to-refresh runs the same query as reFresh; load-more stays off, so
                        // the list only ever refreshes.
                        viewModel.queryAreaStock()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = exposureContentAdapter
                        this.addOnScrollListener( object: RecyclerView.OnScrollListener(){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Cached row holders may have been off screen when the header last
                                // scrolled, so each vertical scroll snaps them all back to the
                                // stored offset.
                                exposureContentAdapter.viewHolderCacheList?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.getOffestX(), 0)
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                //没有数据时的默认文字
                val empty = resources.getString(R.string.now_no_data)
                emptyView(text = empty)
            }).lparams(width = matchParent, height = matchParent)

            // Whichever branch runs, a pending refresh spinner is stopped first, so a refresh ends
            // as soon as a new list arrives.
            viewModel.inventoryCurrenttDataList.bindOptional(context){ list ->
                if (list != null && list.isEmpty() || list != null && list.size == 0){
                    if(swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else{
                    if(swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    exposureContentAdapter.setDatas(list)
                }
            }
        }
    }

    /**
     * Lets the owner trigger the same reload as a pull-to-refresh without touching the layout.
     */
    fun reFresh(){
        viewModel.queryAreaStock()
    }
}
