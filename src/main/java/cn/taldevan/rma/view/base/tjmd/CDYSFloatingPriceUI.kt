/*
 * Builds a market-quote screen in code: a fixed label cell and a horizontally scrollable header
 * row sit above a vertical list of quote rows, inside a pull-to-refresh layout and a status layout
 * that shows either the content or an empty view. Construction fires the view model's quote query,
 * then observes the view model's quote list and feeds it to the row adapter. Horizontal position
 * is shared through the adapter's offestX and its cached view holders: header scroll changes and
 * vertical list scrolls both push that offset onto every cached row. Rows hand their drags back to
 * the header through onScroll. All lateinit fields are assigned during init, so they are usable
 * once the constructor returns.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.Gravity
import android.view.LayoutInflater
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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.floata.FloatPriceAdapter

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
 * Acts as the row adapter's content-scroll listener, so a drag on a row can be replayed on the
 * header scroll view.
 */
class CDYSFloatingPriceUI(private val fragment : Fragment, private val viewModel: TjmdMarketViewModel) : FloatPriceAdapter.OnContentScrollListener {
    override fun onScroll(ev: MotionEvent?) {
        // Replaying the row's touch event on horScrollview makes the header scroll along with the
        // row being dragged; a null event is passed through unchanged.
        horScrollview.onTouchEvent(ev)
    }

    /**
     * Header scroll view, inflated and assigned during init; onScroll depends on it being set
     * first.
     */
    lateinit var horScrollview : CustomHorizontalScrollView

    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout : SwipeToLoadLayout

    /**
     * Adapter for the header cells; lazy, so it is first created when init builds the header.
     */
    val topAdapter by lazy { TopTabYrdzAdpater(fragment.context) }
    val floatPriceAdapter by lazy { FloatPriceAdapter(fragment.context, "2") }
    lateinit var dataRecyclerview : RecyclerView
    lateinit var recyclerView : RecyclerView
    /**
     * Outer frame that holds the whole screen, built once in init.
     */
    val root: _FrameLayout


    init {
        // The non-null assertion throws if the fragment has no context when this object is
        // constructed.
        root = _FrameLayout(fragment.context!!).apply {
            verticalLayout {
                val bean = viewModel.selectWrFtWrstandardData.value
                val wrstandardid = bean?.wrstandardid ?: ""
                // The query is fired once, while the layout is being built. When no selection bean
                // is set, an empty standard id is sent. Results arrive through
                // ysfloatProceDataList, which is observed at the end of init.
                viewModel.queryysFloatOrderQuote(wrstandardid, viewModel.getSelectWarehouseOrFactoryid("1"), viewModel.getSelectWarehouseOrFactoryid("2"))
                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {
                            text = "品种/商品"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginStart = autoSize(30) }
                        }
                    }.lparams(autoSize(250), autoSize(100))
                    // Links the adapter back to onScroll before any data is set on it.
                    floatPriceAdapter.setOnContentScrollListener(this@CDYSFloatingPriceUI)
                    (LayoutInflater.from(this@linearLayout.context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView).also {
                        horScrollview = it
                        // Keep every row's horizontal scroll position in step with the header
                        it.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(scrollView: CustomHorizontalScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                                // Storing x on the adapter lets the vertical scroll listener below
                                // reapply the same offset. If viewHolderCacheList is null, no rows
                                // are moved.
                                floatPriceAdapter.offestX = x
                                floatPriceAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(x,0)
                                }
                            }
                        })
                        it.relativeLayout {
                            // Header cells are laid out in a horizontal RecyclerView inside the
                            // scroll view, so the header row can be wider than the screen.
                            ankoView({ ctx -> RecyclerView(ctx) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator() as RecyclerView.ItemAnimator
                                layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // The column titles are fixed here rather than taken from the quote
                            // data.
                            topAdapter.setDatas(arrayListOf("卖基差", "卖量", "买基差", "买量","期货合约","仓库","交收月"))
                        }
                        addView(it, LinearLayout.LayoutParams(matchParent, matchParent))
                    }

                }.lparams(width = matchParent, height = autoSize(100))
                // The status layout switches between this list content and the empty view; the
                // data observer below decides which one is shown.
                statusLayout(content = {
                    statusLayout = this
                    setRetryAction {
                    }
                    ankoView({ ctx -> SwipeToLoadLayout(ctx) }, theme = 0) {
                        // Kept in a field so the data observer can end a running refresh.
                        swipeToLayout = this
                        // 设置刷新状态监听
                        setEnableRefresh(true)
                        // Pull-down refresh is enabled and load-more is off, so the list is not
                        // paged from here.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ ctx -> RecyclerView(ctx) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator() as RecyclerView.ItemAnimator
                            // Stored so the scroll-state listener can read its layout manager.
                            dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            adapter = floatPriceAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // A vertical scroll can bring recycled row views on screen at
                                    // an old horizontal position. Reapplying offestX to each
                                    // cached holder on every scroll keeps them aligned with the
                                    // header.
                                    floatPriceAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(floatPriceAdapter.offestX,0)
                                    }
                                }
                            })
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    val layoutManager = dataRecyclerview.layoutManager as LinearLayoutManager
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                // Each list the view model delivers sets the screen state. A null or empty list
                // ends any running refresh and shows the empty view. A non-empty list ends any
                // running refresh, shows the content and hands the rows to the adapter.
                viewModel.ysfloatProceDataList.bindOptional(context) { orderQuoteCustomInquiryDataList ->
                    if(orderQuoteCustomInquiryDataList.isNullOrEmpty() || orderQuoteCustomInquiryDataList?.size == 0){
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        // In this branch the adapter is not touched, so it keeps whatever rows it
                        // held before; just the visible state changes.
                        statusLayout.showEmpty()
                    }else {
                        if(swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // showSuccess runs before setDatas, so the list is made visible first and
                        // then filled.
                        floatPriceAdapter.setDatas(orderQuoteCustomInquiryDataList)
                    }

                }
            }
        }
    }
}
