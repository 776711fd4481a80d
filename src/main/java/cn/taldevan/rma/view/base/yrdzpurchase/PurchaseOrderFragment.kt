/*
 * Builds a quote table: a fixed "合约" label beside a horizontally scrolling header of eleven column
 * titles, and below it a pull-to-refresh list whose rows scroll sideways in step with that header.
 * Rows come from the view model's transferDataList, which initData fills and queryQuoteDay updates
 * for the visible range fistShow until lastShow. Row touches reach onScroll and are replayed on
 * the header. The header's scroll listener stores the offset in the adapter and moves every cached
 * row holder. QuoteMessageEvent posts redraw single rows, and the event bus subscription lasts
 * from onCreate to onDestroy.
 */
package cn.taldevan.rma.view.base.yrdzpurchase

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
import cn.taldevan.rma.view.base.yrdzpurchase.adapter.TransferAdapter
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI

class PurchaseOrderFragment : BaseFragment<PurchaseOrderViewModel>(), TransferAdapter.OnContentScrollListener {

    /**
     * Lazily reads the fragment tag on first use and passes it to the view model as its key, with
     * null sent as "".
     */
    val thisTag by lazy { tag }
    /**
     * Both adapters are built from the activity on first access, which first happens inside
     * onCreateView.
     */
    val topAdapter by lazy { TopTabYrdzAdpater(activity) }
    val transferAdapter by lazy { TransferAdapter(activity) }
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    /**
     * fistShow and lastShow form a half-open range of adapter positions. If rows 3 to 12 are
     * visible, fistShow is 3, lastShow is 13, and the redraw count is 13 - 3 = 10.
     */
    var fistShow: Int = 0
    var lastShow: Int = 0

    companion object {
        /**
         * Returns a new instance with no arguments; the tag used as the query key comes from the
         * fragment transaction that adds it.
         */
        fun getInstance(): PurchaseOrderFragment {
            return PurchaseOrderFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the adapter notification requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {

        quoteMessageEvent.goodsid.forEach { goodsId ->
            LogUtils.eTag("dadafafsjhdkjahkjdhak", goodsId)
            // Does a linear search for each id. If no item matches, find gives null, indexOf gives
            // -1, and the check below skips the redraw.
            val goodList = viewModel.transferDataList.value?.find { it.goodsid == goodsId }
            viewModel.transferDataList.value?.indexOf(goodList)?.let {
                if (it!=-1){
                    dataRecyclerview.adapter?.notifyItemChanged(it)
                }

            }
        }
    }

    /**
     * Assigned when the list is built in onCreateView, and used afterwards by the event handler
     * and the query callbacks.
     */
    lateinit var dataRecyclerview: RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            // Runs on every view creation. A true first callback argument redraws the whole list.
            viewModel.initData(thisTag ?: "") { t, u ->
                if (t) {
                    transferAdapter.notifyDataSetChanged()
                }
            }
            verticalLayout {
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "合约"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = autoSize(250), height = autoSize(100))

                    // Lets row touch events reach onScroll, which forwards them to the header
                    // scroll view.
                    transferAdapter.setOnContentScrollListener(this@PurchaseOrderFragment)
                    // Theme 0 adds no theme wrapper around the inflated
                    // CustomHorizontalScrollView.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                        horScrollview = this
                        // Keeps the horizontal offset of every cached row in step with the header
                        setOnCustomScrollChangeListener { scrollView, offestX, offestY, oldx, oldy ->
                            transferAdapter.offestX = offestX
                            // Only holders in the adapter's cache are moved. Rows bound later get
                            // the stored offestX through the list's onScrolled below.
                            transferAdapter.viewHolderCacheList?.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                        relativeLayout {

                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This manager replaces the one set two lines above, so the header
                                // cells lie in one horizontal row.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            topAdapter.setDatas(arrayListOf<String>("卖价", "卖量", "买价", "买量", "最新价", "涨跌", "幅度", "今开", "昨收", "最低", "最高"))
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = autoSize(100))

                // Switches between the swipe list and the empty view; the transferDataList binding
                // below chooses which one shows.
                statusLayout(
                        {
                            statusLayout=this
                            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                                swipeToLayout = this
                                setEnableRefresh(true)
                                setEnableLoadMore(false)
                                setOnRefreshListener {
                                    // A pull-to-refresh re-queries only the rows last recorded as
                                    // visible, not the whole list. It passes the current list, or
                                    // a new empty list if there is none.
                                    viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.transferDataList.value ?: ArrayList(), { t, _ ->
                                        if (swipeToLayout.isRefreshing){
                                            // The spinner is stopped here whether or not the query
                                            // succeeded.
                                            swipeToLayout.finishRefresh()
                                        }
                                        if (t) {
                                            // The count is lastShow - fistShow because lastShow is
                                            // one past the last visible row.
                                            dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                        }
                                    })
                                }
                                // Loading more is disabled, so refresh is the only gesture this
                                // layout handles.
                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)

                                ankoView({ RecyclerView(it) }, theme = 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    dataRecyclerview = this
                                    background = resources.getDrawable(R.color.white)
                                    adapter = transferAdapter
                                    // Vertical scrolling binds new holders at offset 0. Reapplying
                                    // the stored offestX on each scroll step keeps them aligned
                                    // with the header.
                                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                            super.onScrolled(recyclerView, dx, dy)

                                            transferAdapter.viewHolderCacheList?.forEach {
                                                it.horItemScrollview.scrollTo(transferAdapter.offestX, 0)
                                            }

                                        }
                                    })

                                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                            super.onScrollStateChanged(recyclerView, newState)
                                            val layoutManager = dataRecyclerview.getLayoutManager() as LinearLayoutManager
                                            when (newState) {
                                                // 0 is RecyclerView.SCROLL_STATE_IDLE, so quotes are
                                                // fetched only once scrolling stops, not on every
                                                // frame.
                                                0 -> {
                                                    //滚动停止时
                                                    //获取第一个可见view的位置
                                                    fistShow = layoutManager.findFirstVisibleItemPosition()
                                                    //获取最后一个可见view的位置
                                                    lastShow = layoutManager.findLastVisibleItemPosition() + 1
                                                    // With no visible item, findFirstVisibleItemPosition
                                                    // returns -1 and no query is sent.
                                                    if (fistShow == -1 || lastShow == -1) {
                                                        //-1错误
                                                        return
                                                    }
                                                    // The callback reads fistShow and lastShow when it
                                                    // runs, so a later scroll stop may have already
                                                    // moved the range being redrawn.
                                                    viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.transferDataList.value ?: ArrayList(), { t, _ ->
                                                        if (t) {
                                                            dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                                        }
                                                    })
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        },
                        emptyView = {
                            emptyView(text = resources.getString(R.string.now_no_data))
                        }).lparams(width = matchParent, height = matchParent)

                // Every new list value resets lastShow to at most 10. For example, 25 items give
                // 10 and 4 items give 4; fistShow keeps its last value.
                viewModel.transferDataList.bindOptional(context) { list ->
                    lastShow = if ((list?.size ?: 0) > 10) 10 else list?.size ?: 0
                    if (list?.isEmpty() == true||
                            list?.size == 0 ) {
                        statusLayout.showEmpty()
                    } else {
                        // The spinner may already have been stopped by the refresh callback, so it
                        // is finished only if it is still running.
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Hands the list to the adapter. The quote calls above then refresh only
                        // slices of it.
                        transferAdapter.setDatas(list)
                    }
                }
            }
        }.view
    }

    /**
     * The adapter passes a row's touch event here. Feeding it to the header's onTouchEvent scrolls
     * the header, and the header's listener then moves every cached row.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    lateinit var recyclerView: RecyclerView

    /**
     * Assigned while the header is built in onCreateView; onScroll depends on it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
}
