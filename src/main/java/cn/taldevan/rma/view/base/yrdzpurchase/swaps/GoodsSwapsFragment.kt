/*
 * Builds a quote table with a fixed name column and horizontally scrollable value columns, backed
 * by GoodsSwapsViewModel. The header scroll view and every cached row scroll view share one
 * horizontal offset, stored in transferSwapsAdapter.offestX, so the columns stay aligned. Data
 * comes from initData and is then observed through swapsDataList. When scrolling stops or the list
 * is pulled to refresh, queryQuoteDay is asked for quotes in the visible row range. Quote pushes
 * arriving through EventBus refresh only the rows whose goodsid matches.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.LogUtils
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
 * 互换报价列表
 */
class GoodsSwapsFragment : BaseFragment<GoodsSwapsViewModel>(), TransferSwapsAdapter.OnContentScrollListener {
    /**
     * Lazily captured fragment tag, passed to every view model call as its key; a null tag becomes
     * an empty string at each call site.
     */
    val thisTag by lazy { tag }
    val topAdapter by lazy { TopTabYrdzAdpater(activity) }
    val transferSwapsAdapter by lazy { TransferSwapsAdapter(activity) }
    /**
     * Visible row range: fistShow is inclusive and lastShow is exclusive, so lastShow - fistShow
     * is the row count handed to notifyItemRangeChanged.
     */
    var fistShow: Int = 0
    var lastShow: Int = 0
    lateinit var recyclerView: RecyclerView
    //表头横向滚动条
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var dataRecyclerview: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout


    companion object {
        fun getInstance() = GoodsSwapsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so pushes reach this fragment
        // for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so adapter notifications can be made directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(messageEvent: QuoteMessageEvent) {
        //收到行情推送,通知更新列表中对应的item
        for (key in messageEvent.goodsid) {
            val name = key.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak",name)
            // Each pushed id is matched against goodsid in the current list, and only that row's
            // position is notified.
            val goodsinfo = viewModel.swapsDataList.value?.find { it.goodsid == name.toInt() }
            val position = viewModel.swapsDataList.value?.indexOf(goodsinfo)
            // Position is null before the list is loaded and -1 when the pushed goods is not in
            // the list; both cases are skipped.
            if (position != null && position != -1)
                dataRecyclerview.adapter?.notifyItemChanged(position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            // Requests the initial list for this tag; on success the whole adapter is redrawn, and
            // swapsDataList is also observed below.
            viewModel.initData(thisTag ?: "") { isSuccess, info ->
                if (isSuccess) {
                    transferSwapsAdapter.notifyDataSetChanged()
                }
            }
            verticalLayout {
                linearLayout {
                    // Fixed-width label cell, 250 auto units wide, kept outside the horizontal
                    // scroll view so it does not move when the value columns scroll.
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "商品/标的"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(autoSize(250), autoSize(100))

                    // Row touch events reach onScroll, which forwards them to the header scroll
                    // view defined next.
                    transferSwapsAdapter.setOnContentScrollListener(this@GoodsSwapsFragment)
                    horScrollview = (LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView).apply {
                        // The header is the single source of horizontal offset: each change is
                        // stored in the adapter and pushed to every cached row holder.
                        setOnCustomScrollChangeListener { _, scrollX, _, _, _ ->
                            //记录当前的横向滚动距离offestX
                            transferSwapsAdapter.offestX = scrollX
                            val viewHolderCacheList = transferSwapsAdapter.viewHolderCacheList
                            for (index in 0 until viewHolderCacheList.size) {
                                viewHolderCacheList[index].horItemScrollview.scrollTo(scrollX, 0)
                            }
                        }
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                //解决动画闪屏
                                itemAnimator = NoAlphaItemAnimator()
                                val layoutManager1 = LinearLayoutManager(context)
                                layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
                                layoutManager = layoutManager1
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // Nine column titles; the row layout in TransferSwapsAdapter has to
                            // supply values in the same order for the columns to line up.
                            val datas = arrayListOf("当前价", "涨跌", "涨幅", "振幅", "开盘", "最高", "最低", "结算", "昨结算")
                            topAdapter.setDatas(datas)
                        }
                    }
                    addView(horScrollview)
                    horScrollview.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))


                //下面表格
                statusLayout({
                    statusLayout = this
                    // Retry does nothing, so the retry action on the status layout reloads
                    // nothing.
                    setRetryAction { }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            // Refresh re-queries the last recorded visible range; before any
                            // scroll has settled, that is 0 up to the cap set in the swapsDataList
                            // observer.
                            viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.swapsDataList.value
                                    ?: arrayListOf(), { success, info ->
                                if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                                if (success) {
                                    dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                }
                            })
                        }
                        setEnableScrollContentWhenLoaded(false)
                        //控制能否在内容未满一屏时激活加载更多
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            //解决动画闪屏
                            itemAnimator = NoAlphaItemAnimator()
                            dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            adapter = transferSwapsAdapter
                            //纵向滚动时让每个item的横向滚动位置保持一致
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Rows bound during vertical scrolling start at scroll position 0,
                                // so every cached holder is snapped back to the stored offset on
                                // each scroll step.
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    //滚动时给每个item的scrollview同步横向位置
                                    val viewHolderCacheList = transferSwapsAdapter.viewHolderCacheList
                                    for (index in 0 until viewHolderCacheList.size) {
                                        viewHolderCacheList[index].horItemScrollview.scrollTo(transferSwapsAdapter.offestX, 0)
                                    }
                                }
                            })
                            //停止滚动时查询可见范围内的行情
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                // Quotes are fetched only once scrolling goes idle, not on every
                                // frame, which keeps requests to one per settled position.
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        fistShow = layoutManager.findFirstVisibleItemPosition()
                                        // +1 makes the end exclusive: first visible 3 and last
                                        // visible 12 give fistShow 3 and lastShow 13, which is 10
                                        // rows to notify.
                                        lastShow = layoutManager.findLastVisibleItemPosition() + 1
                                        // Stops before querying when the first visible position is
                                        // NO_POSITION, as happens with no laid-out rows.
                                        if (fistShow == RecyclerView.NO_POSITION || lastShow == RecyclerView.NO_POSITION) {
                                            return
                                        }
                                        viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.swapsDataList.value
                                                ?: arrayListOf(), { success, info ->
                                            if (success) {
                                                dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                // Runs on each swapsDataList change while bound to this context, and sets the
                // initial range used before any scroll has happened.
                viewModel.swapsDataList.bindOptional(context) {
                    //标的物数量小于10的时候，最大数量就是it的size
                    lastShow = if ((it?.size ?: 0) > 10) {
                        10
                    } else {
                        it?.size ?: 0
                    }
                    // Only a non-null empty list shows the empty view; a null value falls through
                    // to showSuccess and setDatas.
                    if (it != null && it.isEmpty()) {
                        statusLayout.showEmpty()
                        return@bindOptional
                    }
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    // Data is set only after the refresh has finished and the success state has
                    // been shown, so the table becomes visible with its new rows.
                    transferSwapsAdapter.setDatas(it)
                }
            }

        }.view
    }

    /**
     * 当滑动当前行的horizonScrollview时，其余所有行的horizonScrollview也随之滑动
     */
    override fun onScroll(event: MotionEvent?) {
        // Feeding the row's touch event into the header scroll view makes it scroll, and its
        // change listener then moves all rows, including the one touched.
        horScrollview.onTouchEvent(event)
    }

}
