/*
 * Builds a price-quote screen in code: a fixed left header label, a horizontally scrollable strip
 * of column titles, and below it a pull-to-refresh list of rows fed by the view model. The header
 * and the rows scroll sideways together. The header scroll view stores its offset in the adapter
 * and pushes it to every cached row, the list re-applies that offset when it scrolls vertically,
 * and rows hand their touch events back to the header through onScroll. Quotes are requested when
 * the layout is built, on retry and on pull-to-refresh. The bound list then switches the status
 * layout between its empty and success states and ends any running refresh.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout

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
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's content-scroll callback so that touches on a row's cells can be
 * replayed on the shared header scroll view.
 */
class OnePriceUI(private val fragment: Fragment, private val viewModel: WarehouseReceiptViewModel) : OnePriceAdapter.OnContentScrollListener {
    val topAdapter by lazy { TopTabYrdzAdpater(fragment.context) }
    val onePriceAdapter by lazy { OnePriceAdapter(fragment.context, "1") }
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var dataRecyclerview: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    /**
     * The whole view tree is built when the object is created, so the fragment must already have a
     * context; the !! throws otherwise. Every lateinit view below is assigned during this build,
     * before the data observer at the end can use them.
     */
    val root = _FrameLayout(fragment.context!!).apply {
        verticalLayout {
            linearLayout {
                // The first quote request goes out while the header is being built. An empty id is
                // sent when no standard is selected, alongside the two ids the view model returns
                // for the "1" and "2" selectors.
                viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                        ?: "", viewModel.getSelectWarehouseOrFactoryid("1")
                        , viewModel.getSelectWarehouseOrFactoryid("2"))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "品种/商品"
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 31
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginStart = 30.autoSize() }

                }.layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(100f).autoSize(), 100.autoSize())
                // Registered before the header exists, so row touches reach onScroll as soon as
                // rows appear.
                onePriceAdapter.setOnContentScrollListener(this@OnePriceUI)
                include<CustomHorizontalScrollView>(R.layout.scrollview) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        // The offset is stored in the adapter as well as applied, so rows bound
                        // later can be scrolled to the same position as the header.
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                            onePriceAdapter.offestX = offestX
                            // keep every cached row's horizontal scroll in step with the header
                            onePriceAdapter.getViewHolderCacheList()?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines above, so the
                            // column titles are laid out side by side.
                            layoutManager = LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
                            setBackground(resources.getDrawable(R.color.white))
                            adapter = topAdapter
                        }
                        // The five column titles are fixed here rather than coming from the view
                        // model.
                        topAdapter.setDatas(arrayListOf("卖价", "卖量", "买价", "买量", "仓库"))
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            }.layoutParams = LinearLayout.LayoutParams(matchParent, 100.autoSize())
            // Wraps the list so it can be swapped for the empty view built below or for a retry
            // state.
            statusLayout({
                statusLayout = this
                // Retry repeats the same query with the current selections.
                setRetryAction {
                    viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                            ?: "", viewModel.getSelectWarehouseOrFactoryid("1")
                            , viewModel.getSelectWarehouseOrFactoryid("2"))
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so the list only ever shows what one query returns.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryOneOrderQuote(viewModel.selectWrFtWrstandardData.value?.wrstandardid
                                ?: "", viewModel.getSelectWarehouseOrFactoryid("1")
                                , viewModel.getSelectWarehouseOrFactoryid("2"))
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        dataRecyclerview = this
                        setBackground(resources.getDrawable(R.color.white))
                        adapter = onePriceAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // Any vertical scroll re-applies the stored horizontal offset to
                            // cached rows, so rows that come into view line up with the header.
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                onePriceAdapter.getViewHolderCacheList()?.forEach {
                                    it.horItemScrollview.scrollTo(onePriceAdapter.offestX, 0)
                                }
                            }
                        })
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            // Runs each time the view model publishes a new quote list, tied to the context's
            // lifecycle.
            viewModel.onePrcieDataList.bindOptional(context) { list ->
                //返回数据后，隐藏顶层加载进度条
                if ((list?.isEmpty() ?: false) || (list?.size == 0)) {
                    // Ending the refresh only while it is active stops the spinner after a pull
                    // without touching other cases.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // The adapter gets the new list only in the success branch; an empty result
                    // leaves the previous rows behind the empty view.
                    onePriceAdapter.setDatas(list)
                }
            }
        }
    }

    /**
     * A row's touch is fed into the header scroll view, whose scroll change then moves every
     * cached row, including the one being touched.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview?.onTouchEvent(event)
    }

}
