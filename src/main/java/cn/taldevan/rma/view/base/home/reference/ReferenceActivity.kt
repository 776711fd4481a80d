/*
 * Builds a quote table screen with a top bar, a fixed "合约" header cell, a horizontally scrolling
 * header of column titles and a pull-to-refresh list of rows fed by viewModel.transferDataList.
 * Horizontal position is shared through referenceAdapter: a header scroll stores offestX there and
 * scrolls every cached row holder, and each vertical scroll re-applies that offset. When the list
 * stops scrolling, or on pull-to-refresh, the view model is asked to query quotes for the visible
 * row range, and then that range is redrawn. QuoteMessageEvent redraws single rows by goodsid;
 * EventBus registration happens in onCreate and is undone in onDestroy.
 */
package cn.taldevan.rma.view.base.home.reference

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Implementing OnContentScrollListener lets row touch events reach onScroll, which hands them to
 * the header scroll view.
 */
class ReferenceActivity : BaseActivity<ReferenceViewModel>(),ReferenceAdapter.OnContentScrollListener  {
    /**
     * Passed as the tag to initData and to both queryQuoteDay calls.
     */
    val thisTag by lazy { "ReferenceActivity" }
    val topAdapter by lazy { TopTabYrdzAdpater(this) }
    val referenceAdapter by lazy { ReferenceAdapter(this) }
    /**
     * fistShow and lastShow form a half-open row range [fistShow, lastShow); both queryQuoteDay
     * and notifyItemRangeChanged use it, with lastShow - fistShow as the count.
     */
    var fistShow : Int = 0
    /**
     * Until the first idle scroll, bindOptional sets this to min(list size, 10), so a refresh
     * pulled before any scrolling covers rows 0 to 9 at most.
     */
    var lastShow : Int = 0
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var dataRecyclerview: RecyclerView
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the activity stops receiving
        // QuoteMessageEvent after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // For each goodsid, the first row with an equal goodsid is found. If none matches, item is
        // null, indexOf returns -1 and nothing is redrawn. For example, a match at index 4 redraws
        // only row 4.
        quoteMessageEvent.goodsid.forEach {
            LogUtils.eTag("dadafafsjhdkjahkjdhak",it)
            val item = viewModel.transferDataList.value?.find { e ->
                it == e.goodsid
            }
            viewModel.transferDataList.value?.indexOf(item)?.apply {
                if (this != -1) {
                    dataRecyclerview.adapter?.notifyItemChanged(this)
                }
            }
        }
    }
    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is built, so the subscriber exists for the whole lifetime
        // of the activity.
        EventBus.getDefault().register(this)
        verticalLayout {
            // The load result is handled in a callback: on success the whole adapter is redrawn,
            // and the error argument e is not read.
            viewModel.initData(thisTag){
                 result,e->
                if (result) {
                    referenceAdapter.notifyDataSetChanged()
                }
            }
            val bar = QMUITopBar(context).apply {
                // 添加底部分割线
                val divider = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                // Divider sits on the bottom edge of the bar, with a height of 1 scaled by
                // autoSize.
                addView(divider, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val dH = QMUIStatusBarHelper.getStatusbarHeight(context)
                val tH = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0,0,0, 0)
                // Bar height is fixed at 120 scaled units, replacing the padding-based height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
            }
            bar.commonLeftButton()

            bar.commonTitle {
                text ="参考行情"
            }
            addView(bar)
            linearLayout {
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        text = "合约"
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(31)
                    }.lparams {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())
                referenceAdapter.setOnContentScrollListener(this@ReferenceActivity)
                horScrollview =LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                // 表头横向滚动时，同步所有行的横向位置
                horScrollview .setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                    override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, i: Int, i1: Int, i2: Int) {
                        // The offset is kept in the adapter so the vertical scroll listener can
                        // read it back through getOffestX.
                        referenceAdapter.offestX = offestX
                        referenceAdapter.viewHolderCacheList?.forEach {
                            it.horItemScrollview.scrollTo(offestX,0)
                        }
                    }

                })
                horScrollview.relativeLayout {
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        // The header list scrolls horizontally; this manager is the one in effect.
                        layoutManager = LinearLayoutManager(context).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // The order of these seventeen titles is the left-to-right order of the
                    // header.
                    topAdapter.setDatas(arrayListOf("卖价","卖量", "买价","买量", "最新价","涨跌", "幅度","今开", "昨收","最低", "最高","振幅", "总量","现量", "持仓量", "日增","金额"))
                }
                addView(horScrollview)
                horScrollview.lparams(matchParent,matchParent)
                lparams(matchParent,100.autoSize())
            }
            statusLayout({
                statusLayout = this
                setRetryAction { }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        // Refresh queries the last stored range, with an empty list if the value
                        // is null. The spinner is stopped whatever the result, and rows are
                        // redrawn only on success.
                        viewModel.queryQuoteDay(thisTag,fistShow,lastShow, viewModel.transferDataList.value?:arrayListOf()){
                                result,e->
                            if (swipeToLayout.isRefreshing) {
                                swipeToLayout.finishRefresh()
                            }
                            if (result) {
                                dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow,lastShow - fistShow)
                            }
                        }
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator =NoAlphaItemAnimator()
                        dataRecyclerview = this
                        background = resources.getDrawable(R.color.white)
                        adapter = referenceAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Every vertical scroll re-applies the stored offset to all cached
                                // holders, so rows that scroll into view line up with the header.
                                referenceAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(referenceAdapter.getOffestX(),0)
                                }

                            }
                        })
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                               // 停止滚动后查询可见行的行情
                                when (newState) {
                                    RecyclerView.SCROLL_STATE_IDLE -> {
                                        // lastShow is the last visible position plus one, so the
                                        // range is half-open. Example: rows 3 to 9 visible give
                                        // fistShow 3, lastShow 10, count 7. An empty list gives -1
                                        // and 0, and the check below skips the query.
                                        fistShow = layoutManager.findFirstVisibleItemPosition()
                                        lastShow = layoutManager.findLastVisibleItemPosition() + 1
                                        if (!(fistShow == -1 || lastShow == -1)) {
                                            viewModel.queryQuoteDay(
                                                thisTag,
                                                fistShow,
                                                lastShow,
                                                viewModel.transferDataList.value ?: ArrayList()
                                            ) { result, e ->
                                                if (result) {
                                                    dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                                }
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
            }).lparams(matchParent, matchParent)
            // Runs on each new list value. lastShow becomes min(size, 10), treating null as size
            // 0. For example, 25 rows give 10 and 4 rows give 4; fistShow is left unchanged.
            bindOptional(viewModel.transferDataList,context) { u ->
                if ((u?.size ?: 0) > 10) {
                    lastShow = 10
                } else {
                    lastShow = u?.size ?: 0
                }
                // Only a non-null empty list shows the empty view; a null value takes the else
                // branch.
                if (u?.isEmpty() == true ||u?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // A refresh that delivers a new list also stops the spinner here, apart from
                    // the query callback.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Rows are handed to the adapter only after the success view is shown.
                    referenceAdapter.setDatas(u)

                }
            }


        }
    }


    /**
     * 横向滚动条在RecyclerView的父类ScrollView上的触碰事件传递
     */
   override fun onScroll(event: MotionEvent) {
        // Sending the row's touch event to the header makes a horizontal drag on any row scroll
        // the header, whose listener then moves every cached row to the same offset.
        if (horScrollview != null) {
            horScrollview.onTouchEvent(event)
        }
    }
}
