/*
 * Builds, with Anko, a quote table: a fixed "品种/商品" header cell, a horizontally scrollable header
 * of five column titles, and below it a pull-to-refresh list whose rows each have their own
 * horizontal scroller. Building the view also asks the view model to query quotes, and the list is
 * filled whenever the view model's ysonePrcieDataList emits. Horizontal position is kept in step
 * in three ways. The header's scroll listener stores the offset in the adapter and moves every
 * cached row, vertical list scrolling reapplies that offset, and row touches arrive through
 * onScroll and drive the header scroller.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.fragment.app.Fragment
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
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter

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
 * Implements the adapter's content scroll listener so that rows can hand their touch events back
 * to the header scroller.
 */
class YSOnePriceUI(private val fragment: Fragment, private val viewModel: HnstcdysViewModel) : OnePriceAdapter.OnContentScrollListener {


    /**
     * The view the caller attaches; everything built in init hangs under it.
     */
    val root: _FrameLayout

    private lateinit var swipeToLayout: SwipeToLoadLayout

    val topAdapter: TopTabYrdzAdpater by lazy {
        TopTabYrdzAdpater(fragment.context)
    }

    private lateinit var statusLayout: StatusLayout

    /**
     * Lazy, so the adapter is first created at the setOnContentScrollListener call during init.
     */
    val onePriceAdapter: OnePriceAdapter by lazy {
        OnePriceAdapter(fragment.context, "2")
    }
    lateinit var dataRecyclerview: RecyclerView

    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView

    init {


        root = _FrameLayout(fragment.context!!).apply {
            verticalLayout {

                val value = viewModel.selectWrFtWrstandardData.value
                // The query runs before any view exists, and its results arrive only through the
                // observer set up below. With no selected standard, an empty wrstandardid is sent.
                viewModel.queryysOneOrderQuote(value?.wrstandardid ?: "", viewModel.getSelectWarehouseOrFactoryid("1"), viewModel.getSelectWarehouseOrFactoryid("2"))
                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(250.autoSize(), 100.autoSize()) {

                    }
                    // onScroll reads horScrollview, which is assigned just below. Rows can only
                    // call it once data has been set, and that happens after init.
                    onePriceAdapter.setOnContentScrollListener(this@YSOnePriceUI)
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        horScrollview = this
                        // 表头横向滚动时，同步各行的横向位置
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, oldOffestX: Int, oldOffestY: Int) {
                                // Stores the offset so the onScrolled handler can read it back
                                // through getOffestX.
                                onePriceAdapter.offestX = offestX
                                // Only holders in viewHolderCacheList are moved; when that list is
                                // null, no row follows the header.
                                onePriceAdapter.viewHolderCacheList?.forEach {
                                    it.run {
                                        horItemScrollview.scrollTo(offestX, 0)
                                    }

                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                // The horizontal manager assigned two lines below replaces this
                                // vertical one, so the header cells lie side by side.
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }

                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // Header cells come from this list, in this order: sell price, sell
                            // volume, buy price, buy volume, warehouse.
                            topAdapter.setDatas(arrayListOf(
                                    "卖价",
                                    "卖量",
                                    "买价",
                                    "买量",
                                    "仓库"
                            ))
                        }
                    }.lparams(matchParent, matchParent) {

                    }
                }.lparams(width = matchParent, height = 100.autoSize()){}
                // The status layout switches between the list content and the "no data" empty
                // view. The retry action and refresh listener are empty, so a pull only shows the
                // indicator until the observer finishes it.
                statusLayout(
                        content = {
                            this@YSOnePriceUI.statusLayout = this
                            setRetryAction { }
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                // Kept in a field so the data observer can end an active refresh.
                                swipeToLayout = this
                                setEnableRefresh(true)
                                // Only pull-down refresh is on; loading more at the bottom is off.
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                }
                                // 小于屏幕高度不能上滑
                                setEnableScrollContentWhenLoaded(false)
                                // With load more off, these two settings also stop the list from
                                // being pulled up when its content is shorter than the screen.
                                setEnableLoadMoreWhenContentNotFull(false)
                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    dataRecyclerview = this
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)

                                    adapter =onePriceAdapter
                                    // 列表滑动后，让新出现的行对齐当前横向偏移
                                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                                            super.onScrolled(rv, dx, dy)
                                            onePriceAdapter.viewHolderCacheList?.forEach {
                                                it.run {
                                                    // Rows recycled into view during vertical scrolling
                                                    // are moved to the stored header offset, so the
                                                    // columns stay aligned with the header.
                                                    horItemScrollview.scrollTo(onePriceAdapter.getOffestX(), 0)
                                                }

                                            }
                                        }
                                    })
                                    dataRecyclerview.addOnScrollListener(object :RecyclerView.OnScrollListener(){
                                        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                                            super.onScrollStateChanged(rv, newState)

                                            val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                                        }
                                    })
                                }
                            }
                        }, emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }
                ).lparams(matchParent, matchParent) {

                }
                // Each emitted list decides which state the status layout shows.
                viewModel.ysonePrcieDataList.bindOptional(context) {
                    // An empty list shows the empty view and leaves any refresh indicator running.
                    // A null list makes the test false (null == true), so it goes to the else
                    // branch and null is passed to setDatas.
                    if (it?.isEmpty() == true) {
                        statusLayout.showEmpty()
                    } else {
                        // finishRefresh runs only when a pull-down refresh is in progress.
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        onePriceAdapter.setDatas(it)
                    }
                }

            }
        }


    }

    /**
     * A row's touch is replayed on the header scroller. Its scroll listener then moves every
     * cached row, so dragging any row scrolls the whole table sideways.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

}
