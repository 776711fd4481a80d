/*
 * Shows a recycling list as a vertical RecyclerView whose rows each hold a horizontal scroll view,
 * under a header row of tab titles that also scrolls sideways. Rows come from the view model's
 * demoList, which initData fills using the fragment tag as its key. Quotes are requested by
 * queryQuoteDay for the visible row range [fistShow, lastShow) when scrolling stops and on
 * pull-to-refresh. A QuoteMessageEvent arriving on EventBus rebinds the rows whose goods ids it
 * names. The horizontal offset is kept in recyclingAdapter.offestX and copied onto every holder in
 * viewHolderCacheList, so the header and all rows stay aligned.
 */
package cn.taldevan.rma.view.base.recycling

import android.content.Context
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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.recycling.adapter.RecyclingAdapter
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.support.v4.UI

/**
 * Implementing OnContentScrollListener lets the adapter hand row touch events back to onScroll,
 * which drives the header scroll view.
 */
class RecyclingFragment : BaseFragment<RecyclingViewModel>(), RecyclingAdapter.OnContentScrollListener {

    /**
     * Read once, on first access. It is the key for initData and queryQuoteDay, and an empty
     * string is passed in its place when the fragment has no tag.
     */
    val thisTag by lazy {
        tag
    }

    /**
     * The cast uses activity, so the first access must come while the fragment is attached.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity as Context)
    }

    val recyclingAdapter by lazy {
        RecyclingAdapter(activity as Context)
    }
    /**
     * These lateinit views are assigned inside onCreateView, and reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var dataRecyclerview: RecyclerView

    // range of visible rows whose quotes are requested
    var fistShow: Int = 0
    /**
     * An exclusive end index set to the last visible position plus one. For example, with rows 3
     * to 8 on screen, fistShow is 3 and lastShow is 9.
     */
    var lastShow: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so quote events are
        // delivered while the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode makes the adapter notify calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // For each id, the first row whose goodsid matches and the first row whose relatedgoodsid
        // matches are each rebound. If 5 is row 4's goodsid and row 7's relatedgoodsid, rows 4 and
        // 7 are redrawn. When nothing matches, indexOf gives -1 and takeIf drops it.
        for (i in quoteMessageEvent.goodsid) {
            LogUtils.eTag("dadafafsjhdkjahkjdhak", i)
            val bean = viewModel.demoList.value?.firstOrNull {
                it.goodsid == i
            }
            val relationBean = viewModel.demoList.value?.firstOrNull {
                it.relatedgoodsid == i
            }
            viewModel.demoList.value?.indexOf(bean)?.takeIf {
                it != -1
            }?.apply {
                dataRecyclerview.adapter?.notifyItemChanged(this)
            }
            viewModel.demoList.value?.indexOf(relationBean)?.takeIf {
                it != -1
            }?.apply {
                dataRecyclerview.adapter?.notifyItemChanged(this)
            }
        }
    }

    /**
     * The loading request starts before the layout is built, and a full adapter redraw happens
     * only when it succeeds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = UI {
        viewModel.initData(thisTag ?: "") { isSuss, msg ->
            if (isSuss) {
                recyclingAdapter.notifyDataSetChanged()
            }
        }
        verticalLayout {

            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "饰品回收"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(36)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        this.gravity = 1
                    }

                }.lparams(width = autoSize(620), height = autoSize(90)) {
                    marginStart = autoSize(140)
                }

                imageView(R.mipmap.main_search) {

                }.lparams(width = autoSize(45), height = autoSize(45)) {
                    marginStart = autoSize(32)
                    topMargin = autoSize(20)
                }
            }.lparams(width = matchParent, height = autoSize(100))

            // The header row has a fixed left column with the product label, followed by a
            // horizontal scroll view that holds the tab RecyclerView.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                    textView {
                        text = "商品"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(31)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(width = autoSize(SizeUtils.dp2px(100f)), height = autoSize(100))

                // Registered here so that row gestures reported by the adapter reach onScroll.
                recyclingAdapter.setOnContentScrollListener(this@RecyclingFragment)

                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // keep every row's horizontal scroll in step with the header
                    setOnCustomScrollChangeListener(CustomHorizontalScrollView.OnCustomScrollChangeListener { scrollView, l, t, oldl, oldt ->
                        recyclingAdapter.offestX = l
                        recyclingAdapter.viewHolderCacheList?.apply {
                            for (i in 0 until size) {
                                this.get(i).horItemScrollview.scrollTo(l, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // The horizontal layout manager places the tab titles side by side
                            // inside the header scroll view.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // There are three fixed tab titles, one for each scrollable column.
                        topAdapter.setDatas(arrayListOf("回收", "涨幅", "涨跌"))
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = autoSize(100))

            // statusLayout switches between the swipe-to-refresh list and the empty view. The
            // bound data below decides which one is shown.
            statusLayout({
                this@RecyclingFragment.statusLayout = this
                setRetryAction {
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    this@RecyclingFragment.swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // A refresh re-queries the last stored range. The spinner stops whether or not
                    // the query succeeds, and only a success rebinds the rows. With fistShow 0 and
                    // lastShow 10, rows 0 to 9 are refreshed.
                    setOnRefreshListener {
                        viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.demoList.value
                                ?: arrayListOf()) { issuss, error ->
                            if (swipeToLayout.isRefreshing) {
                                swipeToLayout.finishRefresh()
                            }
                            if (issuss) {
                                dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                            }
                        }
                    }
                    // Load-more is turned off, so only pull-to-refresh triggers a quote request
                    // from this layout.
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        this@RecyclingFragment.dataRecyclerview = this
                        background = resources.getDrawable(R.color.white)
                        adapter = recyclingAdapter
                        // On every vertical scroll, the stored header offset is applied again to
                        // each cached row, so newly shown rows line up with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                recyclingAdapter.viewHolderCacheList?.apply {
                                    for (i in 0 until size) {
                                        this.get(i).horItemScrollview.scrollTo(recyclingAdapter.getOffestX(), 0)
                                    }
                                }
                            }
                        })
                        // once scrolling stops, request quotes for the visible rows
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // The range is only recomputed when scrolling settles into the idle
                            // state. This avoids sending requests in the middle of a fling.
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                val manager = dataRecyclerview.layoutManager as LinearLayoutManager
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    fistShow = manager.findFirstVisibleItemPosition()
                                    lastShow = manager.findLastVisibleItemPosition() + 1
                                    // The guard skips the request when the layout manager reports
                                    // no first visible item, which it gives as -1.
                                    if (fistShow != -1 && lastShow != -1) {
                                        viewModel.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel.demoList.value
                                                ?: arrayListOf()) { issuss, error ->
                                            if (issuss) {
                                                dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)

            // Until the first scroll, lastShow becomes min(size, 10) and fistShow keeps its value,
            // so the first refresh covers at most ten rows. With 25 items, lastShow is 10. With 4
            // items, it is 4.
            viewModel.demoList.bindOptional(context) { soProductInfos ->
                lastShow = if ((soProductInfos?.run {
                            size
                        } ?: 0) > 10) 10 else soProductInfos?.size ?: 0
                // An empty list shows the empty view and does not change the adapter's data.
                if (soProductInfos?.isEmpty() == true || soProductInfos?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // A refresh still in progress is ended here as well, because new list data
                    // also completes it.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    recyclingAdapter.setDatas(soProductInfos)
                }
            }
        }
    }.view

    /**
     * The raw row gesture is fed to the header scroll view. Its scroll listener then moves every
     * row by the same amount.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }
}
