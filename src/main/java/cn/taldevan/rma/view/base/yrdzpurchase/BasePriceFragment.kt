/*
 * Shows a quote table: a fixed "contract" label and a horizontally scrolling row of column titles
 * sit above a pull-to-refresh vertical list whose rows also scroll sideways. Sideways scrolling
 * stays in sync because the header scroll view stores its x offset in the adapter and scrolls
 * every cached row holder to it. Rows pass their touch events back through onScroll, so dragging a
 * row drives the header, which then moves all rows. The view model's transferDataList feeds the
 * list, and quote refreshes are requested only for the visible range, once scrolling stops or the
 * user pulls to refresh. EventBus quote messages redraw single rows whose goodsid matches.
 */
package cn.taldevan.rma.view.base.yrdzpurchase

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI

/**
 * Implements the adapter's scroll callback so that rows can hand their horizontal drags to the
 * header scroll view.
 */
class BasePriceFragment : BaseFragment<BasePriceViewMoldel>(), TransferAdapter.OnContentScrollListener {
    lateinit var horScrollview: CustomHorizontalScrollView
    private lateinit var swipeToLayout : SwipeToLoadLayout
    lateinit var dataRecyclerview : RecyclerView
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    val topAdapter by lazy { TopTabYrdzAdpater(activity) }
    val basePriceAdapter: TransferAdapter by lazy { TransferAdapter(activity) }
    /**
     * fistShow and lastShow hold the visible range, with lastShow exclusive, so lastShow -
     * fistShow is the row count passed to notifyItemRangeChanged.
     */
    var fistShow : Int = 0
    var lastShow : Int = 0
    /**
     * Read lazily, so it holds the tag seen on first use in onCreateView; a null tag is sent to
     * the view model as "".
     */
    val thisTag by lazy { tag }

    companion object {
        fun getInstance(): BasePriceFragment {
            return BasePriceFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so events arrive for the
        // whole life of the fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches the adapter. For ids [A, B, C] in the list and a
     * message with [C, X], only row 2 is redrawn; X matches nothing, so indexOf gives -1 and is
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        /**
         * 遍历消息中的合约id
         */
        quoteMessageEvent.goodsid.forEach {
            LogUtils.eTag("dadafafsjhdkjahkjdhak",it)
            /**
             * 判断行情消息中的合约是否包含当前合约，如果包含则更新当前合约
             * 通过it就可以找到消息中的合约id
            */
            val goods = viewModel.transferDataList.value?.firstOrNull {goods->
                goods.goodsid == it
            }
            //获取合约在列表中的位置
            val indexOf = viewModel.transferDataList.value?.indexOf(goods)
            //如果在列表中，那么刷新这个条目
            if(indexOf != null && indexOf != -1)
                dataRecyclerview.adapter?.notifyItemChanged(indexOf)

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            // Loading starts every time the view is built; only a successful result redraws the
            // whole list, and a failure leaves it unchanged.
            viewModel.initData(thisTag?: "",{
                isSuccess,_ ->
                //返回成功后，刷新recyclerview
                if (isSuccess){
                  basePriceAdapter.notifyDataSetChanged()
                }
            })
           verticalLayout {
               //上部tab栏
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = "合约"
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent,wrapContent)
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(250),autoSize(100))
                    //列表条目横向滑动时回调到本页面的onScroll
                    basePriceAdapter.setOnContentScrollListener(this@BasePriceFragment)
                    // Inflated from a layout; its scroll listener is the single place that moves
                    // every row horizontally.
                    horScrollview = LayoutInflater.from(context).inflate( R.layout.scrollview,null) as CustomHorizontalScrollView
                    // The offset is also kept in offestX so that holders bound later can be moved
                    // to the same position by the vertical scroll listener.
                    horScrollview.setOnCustomScrollChangeListener { _,xx, _, _, _ ->

                        basePriceAdapter.offestX = xx
                        //取出所有ViewHolder，并更新Item左右滑动
                        basePriceAdapter.getViewHolderCacheList()?.apply {
                            for(i in 0 until size){

                                get(i).horItemScrollview.scrollTo(xx,0)
                            }
                        }
                    }
                   horScrollview.relativeLayout {
                       // The vertical manager set first is replaced at once by the horizontal one
                       // below, so the titles run left to right.
                       ankoView({ RecyclerView(it) }, theme = 0) {
                           layoutManager = LinearLayoutManager(context)
                           itemAnimator = NoAlphaItemAnimator()
                               //设置recyclerview为横向布局
                           val manager = LinearLayoutManager(context)
                           manager.orientation = LinearLayoutManager.HORIZONTAL
                           layoutManager = manager
                           background = resources.getDrawable(R.color.white)
                           adapter = topAdapter
                       }
                       //设置topAdapter中要显示的字段
                       topAdapter.setDatas(arrayListOf("卖价", "卖量", "买价", "买量", "最新价", "涨跌", "幅度", "今开", "昨收", "最低", "最高"))
                   }
                    // Added after the fixed label, which is 250 wide, so the label stays put while
                    // the column titles scroll.
                    this.addView(horScrollview)

                    horScrollview.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))

                // Switches between the list and an empty view; the retry action does nothing.
                statusLayout(content = {
                    this@BasePriceFragment.statusLayout = this
                    setRetryAction {  }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        this@BasePriceFragment.swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled; there is no paging.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            // Asks for quotes on the current range; before any scroll that is
                            // fistShow 0 to lastShow, which is at most 10.
                            this@BasePriceFragment.viewModel.queryQuoteDay(thisTag?:"",fistShow,lastShow,viewModel.transferDataList.value?:ArrayList()) { isSuccess, _ ->
                                //如果当前是刷新状态，那么结束刷新
                                if(swipeToLayout.isRefreshing){swipeToLayout.finishRefresh()}
                                if (isSuccess){
                                   //刷新当前屏显示合约行情信息
                                 dataRecyclerview.adapter?.notifyItemRangeChanged(fistShow, lastShow - fistShow)
                                }
                            }
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            this@BasePriceFragment.dataRecyclerview = this
                            background = resources.getDrawable(R.color.white)
                            this.adapter = basePriceAdapter
                            // Recycled holders can still carry an older horizontal offset, so
                            // every vertical scroll step moves each cached holder back to offestX.
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    val cacheList =basePriceAdapter.getViewHolderCacheList()
                                   cacheList?.apply {
                                        for (i in 0 until size) {
                                            val viewHolder =  get(i)
                                            viewHolder.horItemScrollview.scrollTo(basePriceAdapter.offestX, 0)
                                        }
                                    }
                                }
                            })
                            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    val manager = dataRecyclerview.layoutManager as LinearLayoutManager
                                    when(newState){
                                        // Quotes are queried only once the list comes to rest, not
                                        // on every frame.
                                        RecyclerView.SCROLL_STATE_IDLE ->{
                                            //滚动停止后，查询当前可见合约的行情
                                         fistShow = manager.findFirstVisibleItemPosition()
                                         // The +1 makes the end exclusive: if rows 5 to 14 are
                                         // visible, fistShow is 5 and lastShow is 15, so 10 rows
                                         // are redrawn.
                                         lastShow = manager.findLastVisibleItemPosition() + 1
                                            // The query is skipped when the list reports no first
                                            // visible row.
                                            if (fistShow != -1 && lastShow != -1)
                                            this@BasePriceFragment.viewModel.queryQuoteDay(thisTag?:"",fistShow,lastShow,viewModel.transferDataList.value?:ArrayList()) { isSuccess, _ ->
                                                if (isSuccess){
                                                    //刷新当前屏显示合约行情信息
                                                    dataRecyclerview.adapter?.notifyItemRangeChanged(
                                                        fistShow, lastShow - fistShow
                                                    )
                                                }
                                            }

                                        }

                                    }

                                }
                            })
                        }
                    }
                },emptyView = {
                   emptyView(text = resources.getString(R.string.now_no_data))

               }).apply {
                   //最后撑满剩余空间
                   layoutParams = LinearLayout.LayoutParams(matchParent,matchParent)
               }

                // Observes the list for this fragment's lifetime and sets the default visible
                // range to the smaller of the size and 10; for example 25 items give 10 and 4
                // items give 4.
                bindOptional(viewModel.transferDataList,context) { t ->
                    //设置默认显示展示条目
                    lastShow = if((t?.size?:0) > 10){ 10 }else{t?.size ?:0 }
                    // Only a non-null empty list shows the empty view; any other value, null
                    // included, goes to the else branch.
                    if((t?.isEmpty() ?: false) || (t?.size ==0 ?: false)){
                        statusLayout.showEmpty()
                    }else{
                        //如果当前是刷新状态，那么结束刷新
                        if(swipeToLayout.isRefreshing){swipeToLayout.finishRefresh()}
                        statusLayout.showSuccess()
                        // Hands the new list to the adapter after switching to the content view
                        // and ending any active refresh.
                        basePriceAdapter.setDatas(t)}
                    }

           }
        }.view



    }

    /**
     * Forwarding the row's MotionEvent to the header scroll view makes it scroll, and its listener
     * then moves every row, so a drag on any row shifts all columns together.
     */
    override fun onScroll(ev: MotionEvent?) {
        horScrollview.onTouchEvent(ev)
    }

}
