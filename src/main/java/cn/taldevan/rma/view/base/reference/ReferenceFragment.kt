/*
 * Shows a quote table. A title bar sits above a fixed header row whose column titles scroll
 * sideways, and below it is a pull-to-refresh list of rows, each with its own sideways scroll view
 * kept at the header's offset. After the view model loads data, the observer on transferDataList
 * fills ReferenceAdapter and switches the status layout between content and empty. Scrolling to
 * rest and pulling to refresh both request quotes only for the visible window [fistShow, lastShow)
 * and then redraw that range. Horizontal position is shared through referenceAdapter.offestX, and
 * QuoteMessageEvent posts redraw the rows whose goodsid matches.
 */
package cn.taldevan.rma.view.base.reference

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.reference.ReferenceAdapter
import cn.taldevan.rma.view.base.home.reference.ReferenceViewModel
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements OnContentScrollListener so touch events from the adapter's rows can be forwarded to
 * the header scroll view in onScroll.
 */
class ReferenceFragment : BaseFragment<ReferenceViewModel>(), ReferenceAdapter.OnContentScrollListener {

    /**
     * Read once from the arguments key "titlename"; it is null when there are no arguments or no
     * such key.
     */
    val titlename: String? by lazy { arguments?.getString("titlename") }
    /**
     * Tag passed to every view model call made here.
     */
    val thisTag by lazy { "ReferenceActivity" }
    lateinit var recyclerView: RecyclerView
    lateinit var dataRecyclerview: RecyclerView
    /**
     * Assigned while onCreateView builds the header, so onScroll must not arrive before the view
     * exists.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    val topAdapter by lazy { TopTabYrdzAdpater(activity) }
    val referenceAdapter by lazy { ReferenceAdapter(activity) }
    /**
     * fistShow is the first visible row (inclusive) and lastShow is one past the last (exclusive);
     * the refresh and idle-scroll handlers both update that range.
     */
    var fistShow = 0
    var lastShow = 0

    /**
     * Stops delivery of QuoteMessageEvent once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it notifies the RecyclerView adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        val goodsidarray = quoteMessageEvent.goodsid
        for (id in goodsidarray) {
            LogUtils.eTag("dadafafsjhdkjahkjdhak", id.toInt())
            // Finds the first row whose goodsid equals the id as an Int; with no match, third is
            // null.
            var third = viewModel.transferDataList.value?.find { it.goodsid == id.toInt() }
            // indexOf(null) returns -1 when nothing matched, so the check below skips it; e.g. id
            // 42 at row 5 redraws only row 5.
            viewModel.transferDataList.value?.indexOf(third)?.let { index ->
                if (index != -1) {
                    dataRecyclerview.adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Starts loading through initData before building the layout; on success the whole list is
     * redrawn, while the transferDataList observer also pushes the data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = UI {
        viewModel.initData(thisTag) { success, _ ->
            if (success) {
                referenceAdapter.notifyDataSetChanged()
            }
        }

        verticalLayout {
            //标题部分
            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                gravity = Gravity.CENTER
                textView {
                    text = titlename
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(43)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                // autoSize scales design units to the screen; here the title bar is 120 units
                // tall.
                height = autoSize(120)
            }
            linearLayout {
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "合约"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(31)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(30)
                    }
                }.lparams {
                    // This fixed 250-unit cell keeps the contract column aligned with the rows'
                    // fixed column, while the cells to its right scroll.
                    width = autoSize(250)
                    height = autoSize(100)
                }
                // Registered before the rows exist, so every row touch can reach onScroll.
                referenceAdapter.setOnContentScrollListener(this@ReferenceFragment)
                ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{

                        override fun onCustomScrollChange(scrollView: CustomHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
                            // Stores the header's x offset so the vertical-scroll listener can
                            // reapply it to rows that scroll into view later.
                            referenceAdapter.offestX = l
                            referenceAdapter.viewHolderCacheList?.let { it1 ->
                                for (i in it1.indices) {
                                    val childViewHolder = it1[i]
                                    // Scrolls every cached row holder to the header's x, so header
                                    // and rows move as one.
                                    childViewHolder.horItemScrollview.scrollTo(l, 0)
                                }

                            }
                        }


                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            // Replaces the vertical manager set above with a horizontal one, so
                            // the column titles run left to right.
                            setLayoutManager(layoutManager)
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // Sets 17 column titles, in the order the row cells are expected to
                        // follow.
                        topAdapter.setDatas(arrayListOf("卖价", "卖量", "买价", "买量", "最新价", "涨跌", "幅度", "今开", "昨结", "最低", "最高", "振幅", "总量", "现量", "持仓量", "日增", "金额"))
                    }
                }.lparams {
                    width = matchParent
                    height = matchParent
                }
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }
            // Wraps the list so showEmpty swaps in the no-data view and showSuccess restores the
            // list.
            statusLayout({
                statusLayout = this
                setRetryAction {  }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-down refresh is enabled; nothing is loaded page by page.
                    setEnableLoadMore(false)
                    setOnRefreshListener(object : OnRefreshListener {
                        override fun onRefresh(refreshlayout: RefreshLayout) {
                            // Requests only the visible window, passing the current list (or an
                            // empty one when null); the spinner stops whether or not the call
                            // succeeds.
                            viewModel.queryQuoteDay(thisTag, fistShow, lastShow, viewModel.transferDataList.value?: arrayListOf())  { success, _ ->
                                if (swipeToLayout.isRefreshing) {
                                    swipeToLayout.finishRefresh()
                                }
                                if (success) {
                                    // Redraws lastShow - fistShow rows starting at fistShow; e.g.
                                    // 3 and 13 redraw rows 3 to 12.
                                    dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                }
                            }
                        }

                    })
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        dataRecyclerview = this
                        background = resources.getDrawable(R.color.white)
                        adapter = referenceAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                referenceAdapter.viewHolderCacheList?.let { it1 ->
                                    for (i in it1.indices) {
                                        val childViewHolder = it1[i]
                                        // Runs on every vertical scroll so rows rebound while
                                        // scrolling match the header's current x.
                                        childViewHolder.horItemScrollview.scrollTo(referenceAdapter.offestX, 0)
                                    }

                                }
                            }
                        })
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                val linearLayoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // Rows are refreshed only when scrolling stops; e.g. first
                                    // visible 3 and last visible 12 give fistShow 3 and lastShow
                                    // 13.
                                    fistShow = linearLayoutManager.findFirstVisibleItemPosition()
                                    lastShow = linearLayoutManager.findLastVisibleItemPosition() + 1
                                    // With no visible item, findFirstVisibleItemPosition returns
                                    // -1, so no query is sent.
                                    if (fistShow == -1 || lastShow == -1) return
                                    viewModel.queryQuoteDay(thisTag?:"", fistShow, lastShow, viewModel.transferDataList.value?: arrayListOf())  { success, _ ->
                                        if (success) {
                                            dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                        }
                                    }
                                }
                            }

                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }

            //观察数据
            viewModel.transferDataList.bindOptional(context) {
                // Sets the first window before any scroll: 25 rows give lastShow 10, 4 rows give
                // 4, and a null list gives 0.
                lastShow = if (it?.size ?: 0 > 10) {
                    10
                } else {
                    it?.size ?: 0
                }
                // Only a non-null empty list shows the empty view; a null list goes to the else
                // branch and is handed to setDatas.
                if (it != null && it.isEmpty()) {
                    statusLayout.showEmpty()
                } else {
                    // Stops the refresh spinner here too, because new data may arrive through this
                    // observer rather than the refresh callback.
                    if(swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    referenceAdapter.setDatas(it)
                }
            }
        }
    }.view

    /**
     * Passes a row's touch event to the header, whose scroll listener then moves every cached row
     * to the same x.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

}
