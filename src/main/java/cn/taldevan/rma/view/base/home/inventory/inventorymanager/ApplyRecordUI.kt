/*
 * Builds a table-style screen of apply records: a fixed left title cell, a header row that scrolls
 * sideways, and a pull-to-refresh list whose rows each hold their own horizontal scroller. When
 * the header scrolls, its offset is stored in the adapter and applied to every cached row holder.
 * Each vertical list scroll applies the stored offset again, so rows stay aligned with the header.
 * Row touches come back through onScroll and drive the header scroller, so dragging any row moves
 * the whole table. Titles and records come from view-model observables, and the list observer ends
 * refreshing and switches between the empty and success states.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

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
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.adapter.ApplyRecordAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's content-scroll callback so row touch events come back to this class and
 * reach the header scroller.
 */
class ApplyRecordUI(private val activity: AppCompatActivity, private val viewModel: InventoryManagerViewModel) :
    ApplyRecordAdapter.OnContentScrollListener {
    /**
     * Assigned inside the inflater block while root is built during construction, before any row
     * can forward a touch.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    val topAdapter by lazy { TopTabAdpater(activity) }
    val exposureContentAdapter by lazy { ApplyRecordAdapter(activity) }
    /**
     * Both lateinit layouts are assigned inside the statusLayout block, which runs before the list
     * observer below is registered, so the observer can use them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Built with the view model as receiver, so queryTitle, the title and list observables, and
     * queryAreaStockApply resolve unqualified.
     */
    val root = with(viewModel) {
        _FrameLayout(activity).apply {
            verticalLayout {
                //查询title
                queryTitle("table_mobile_stock_manage_applylog", "2")
                // Registered before any rows exist, so every row the adapter later binds can
                // forward its touches here.
                exposureContentAdapter.setOnContentScrollListener(this@ApplyRecordUI)
                //最上层布局
                linearLayout {
                    //左边固定布局
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        //库存信息标题
                        textView {
                            // The first title fills the fixed left cell; literal backslash-n
                            // sequences become real line breaks, and a null or empty list leaves
                            // the text empty.
                            bindOptional(applyRecordTitle, context) { titles ->
                                text = titles?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(250), autoSize(100))

                    //中间的滚动条
                    ankoView({
                        // Inflated from a layout resource to get the custom scroller; with a null
                        // parent, sizing comes from the lparams applied below.
                        LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        horScrollview = this
                        //监听滚动条事件
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                scrollView: CustomHorizontalScrollView?,
                                offestX: Int,
                                y: Int,
                                oldX: Int,
                                oldY: Int
                            ) {
                                // Stored so that rows bound later can read the current position
                                // through getOffestX.
                                exposureContentAdapter.offestX = offestX
                                // Only cached holders are moved; for example, a header scrolled to
                                // 120 px puts each cached row's inner scroller at x=120, y=0.
                                exposureContentAdapter.viewHolderCacheList?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })

                        //标题滑动
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This later assignment replaces the vertical manager set above,
                                // so the header lays its cells out horizontally.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = this.resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // drop(1) skips the title used by the fixed cell, so titles [A, B, C]
                            // give the left cell A and the header [B, C].
                            bindOptional(applyRecordTitle, context) { titles ->
                                val titls = arrayListOf<String>()
                                titles?.drop(1)?.forEach {
                                    titls.add(it.columntitle?.replace("\\n", "\n") ?: "")
                                }
                                topAdapter.setDatas(titls)
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))

                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Only pull-to-refresh is enabled; load-more is off, so the whole list
                        // comes from one query.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // The refresh spinner is not stopped here; the list observer below calls
                        // finishRefresh once new data arrives.
                        setOnRefreshListener { queryAreaStockApply() }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = exposureContentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Re-syncing on each scroll gives recycled rows the header's
                                // current offset instead of the position they had before.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    exposureContentAdapter.viewHolderCacheList?.forEach {
                                        it.exposure_horItemScrollview
                                            .scrollTo(exposureContentAdapter.getOffestX(), 0)
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // A null list fails both checks and takes the else branch, so success is shown and
                // null is passed to setDatas.
                bindOptional(applyRecordDataList, context) { list ->
                    if (list?.isEmpty() == true || list?.size == 0) {
                        // The refresh is finished in both branches, so the spinner stops whether
                        // or not records came back.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        exposureContentAdapter.setDatas(list)
                    }
                }
            }
        }
    }

    /**
     * Runs the same query as pull-to-refresh; the result reaches the screen only through the list
     * observer.
     */
    fun refresh() {
        viewModel.queryAreaStockApply()
    }

    /**
     * Feeding the row touch into the header scroller fires its scroll listener, which then moves
     * all cached rows together.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
