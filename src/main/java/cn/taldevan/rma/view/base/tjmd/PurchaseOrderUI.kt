/*
 * Builds a quote list screen in code. A fixed header row holds a contract label and a horizontally
 * scrolling strip of column titles, and below it sits a pull-to-refresh list whose rows each
 * scroll sideways in step with that header. Rows come from the view model's transferDataList,
 * which is bound into TransferAdapter. The visible range from fistShow up to lastShow decides
 * which rows queryQuoteDay is asked to update. startSubscriptQuote and endSubscriptQuote start and
 * stop quote requests under this class's tag, and refreshQuoteMessageEvent redraws only the rows
 * whose goods ids arrive in an event.
 */
package cn.taldevan.rma.view.base.tjmd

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
import cn.taldevan.rma.view.base.yrdzpurchase.adapter.TransferAdapter
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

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
 * Implements the adapter's content-scroll listener so that row touch events can be replayed on the
 * header scroll view through onScroll.
 */
class PurchaseOrderUI constructor(private val fragment: Fragment,val viewModel: TjmdMarketViewModel): TransferAdapter.OnContentScrollListener {
    private lateinit var statusLayout: StatusLayout
    val thisTag by lazy {
        "PurchaseOrderUI"
    }
    lateinit var horScrollview: CustomHorizontalScrollView
    val topAdapter:TopTabYrdzAdpater by lazy { TopTabYrdzAdpater(fragment.activity)}
    val transferAdapter: TransferAdapter by lazy { TransferAdapter(fragment.activity) }
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var dataRecyclerview: RecyclerView
    lateinit var recyclerView: RecyclerView
    /**
     * Built eagerly while the object is constructed, so the fragment must already have an
     * activity; otherwise the !! throws.
     */
    val root: _FrameLayout = with(this.fragment.activity!!){

        _FrameLayout(this).apply {
            verticalLayout {
                // Starts loading before any view exists; on success the whole adapter is redrawn,
                // and a failure is ignored here.
                viewModel.initData(thisTag?:"",{
                    success, resultCode ->
                    run {
                        if (success) {
                            this@PurchaseOrderUI.transferAdapter.notifyDataSetChanged()
                        }
                    }
                })
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "合约"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = 250.autoSize(), height = 100.autoSize())
                    // Registered before horScrollview is assigned below; onScroll reads that
                    // field, so events reaching it earlier would find it uninitialized.
                    transferAdapter.setOnContentScrollListener(this@PurchaseOrderUI)
                    // Inflated from XML so the custom horizontal scroll view class is used; the 0
                    // means no theme override.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, oldX: Int, oldY: Int) {
                                // The offset is stored in the adapter so holders bound later can
                                // start at it, and every cached holder is scrolled now. For
                                // example, dragging the header to 120 px calls scrollTo(120, 0) on
                                // each cached row.
                                transferAdapter.offestX = offestX
                                transferAdapter.getViewHolderCacheList()?.forEach {
                                    it.horItemScrollview.scrollTo(offestX,0)  //通过获取到的offestX的值来滚动scrollview布局
                                }
                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This assignment replaces the vertical manager set two lines
                                // above, so the title strip lays its items out horizontally.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // Eleven column titles, one per horizontally scrolled cell in each
                            // row.
                            topAdapter.setDatas(arrayListOf("卖价","卖量","买价","买量","最新价","涨跌","幅度","今开","昨收","最低","最高"))
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = 100.autoSize())
                // statusLayout switches between this content and the emptyView given below; the
                // data binding further down chooses which one is shown.
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-down refresh is enabled, so the list never pages.
                        setEnableLoadMore(false)
                        setOnRefreshListener(OnRefreshListener {
                           // A refresh re-queries only the rows currently on screen, and the
                           // spinner is stopped whether or not the query succeeds.
                           viewModel.queryQuoteDay(thisTag?:"",fistShow,lastShow,viewModel.transferDataList.value?: arrayListOf(),{success, resultCode ->
                               if(swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                               if(success){
                                   // The second argument is a count, not an end position: fistShow
                                   // 3 and lastShow 12 redraw the 9 items at positions 3 through
                                   // 11.
                                   dataRecyclerview?.adapter?.apply { notifyItemRangeChanged(fistShow,lastShow - fistShow) }
                               }
                           })
                        })
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            adapter = transferAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Runs on every vertical scroll so that holders that have just
                                    // been attached line up with the stored header offset.
                                    transferAdapter.getViewHolderCacheList()?.forEach {
                                        it.horItemScrollview.scrollTo(transferAdapter.getOffestX(),0)  //通过获取到的offestX的值来滚动scrollview布局
                                    }
                                }
                            })
                            //滑动停止去拿首位顺序
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    // The list is always given a LinearLayoutManager above, so
                                    // this cast holds.
                                    val manager = dataRecyclerview.layoutManager as LinearLayoutManager
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        fistShow = manager.findFirstVisibleItemPosition()
                                        // The +1 makes lastShow an exclusive end. With rows 0 to 8
                                        // visible, lastShow is 9 and 9 rows are queried and
                                        // redrawn.
                                        lastShow = manager.findLastVisibleItemPosition() + 1
                                        // findFirstVisibleItemPosition returns -1 when no row is
                                        // laid out, and in that case no query is sent.
                                        if (fistShow != -1 && lastShow != -1) {
                                            viewModel!!.queryQuoteDay(thisTag ?: "", fistShow, lastShow, viewModel!!.transferDataList.value
                                                    ?: arrayListOf(), { success, resultCode ->
                                                if (success) {
                                                    dataRecyclerview?.adapter?.apply { notifyItemRangeChanged(fistShow, lastShow - fistShow) } }
                                            })
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                   emptyView(text = resources.getString(R.string.now_no_data))
                }
                ).apply {
                    lparams(width = matchParent, height = matchParent)
                }
                // Bound to the context's lifecycle. Before any scroll, lastShow is set to the list
                // size capped at 10 as a guess of how many rows fit: 25 items give 10, and 4 items
                // give 4.
                viewModel.transferDataList.bindOptional(context){ t ->
                    if((t?.size?:0)>10){
                        lastShow = 10
                    }else{
                        lastShow = t?.size?:0
                    }
                    // An empty list only shows the empty view; the adapter keeps whatever data it
                    // had before.
                    if (t?.isEmpty()==true||t?.size ==0){
                        statusLayout.showEmpty()
                    }else{
                        // Stops a refresh spinner that was started by the pull-to-refresh callback
                        // once new data arrives.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        transferAdapter.setDatas(t)
                    }
                }
            }
        }
    }
    var fistShow: Int = 0
    var lastShow: Int = 0
    fun startSubscriptQuote(){
        // Skips the request when the list is empty or unset. The range used is the one from the
        // last idle scroll or from the binding's initial guess.
        if((viewModel.transferDataList.value?.size?:0)>0)
        viewModel.queryQuoteDay(thisTag?:"",fistShow,lastShow,viewModel.transferDataList.value?: arrayListOf(),{success, code ->
            if(success){
                if(swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                dataRecyclerview?.adapter?.apply { notifyItemRangeChanged(fistShow,lastShow - fistShow) }
            }
        })
    }
    fun endSubscriptQuote(){
        // Stops quote updates registered under this screen's tag; call it when the screen stops
        // showing quotes, paired with startSubscriptQuote.
        viewModel.removeSubscriptQuote(thisTag)
    }
    //响应外部行情更新
    fun refreshQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent){
        // Each goods id in the event is converted with toInt, so a value that is not numeric
        // throws here.
        quoteMessageEvent.goodsid.forEach {
            val goodsId = it.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak",goodsId)
            // If no row has this id, find returns null, indexOf gives -1, and the takeIf drops it,
            // so no row is redrawn.
            val index = viewModel.transferDataList.value?.find { goods->goods.goodsid==goodsId
            }
            viewModel.transferDataList.value?.indexOf(index)?.takeIf {
                it!=-1
            }?.let { position ->
                    dataRecyclerview.adapter?.apply { notifyItemChanged(position) }
            }
        }
    }

    /**
     * Replays row touch events on the header; the header's scroll listener then pushes the new
     * offset to every cached row.
     */
    override fun onScroll(event: MotionEvent?) {
        //手动滑动联动
        if(horScrollview!=null)horScrollview.onTouchEvent(event)
    }
}
