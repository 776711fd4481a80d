/*
 * Builds, in code, a quote screen: a fixed header with a label cell and horizontally scrollable
 * column titles, above a pull-to-refresh list of float price rows. Quotes are requested from the
 * view model when the layout is built and again on each pull, and results come back through the
 * observed floatProceDataList, which switches the status layout between empty and content. The
 * header scroll view is the single source of horizontal offset. A drag on any row is forwarded to
 * it through onScroll, and its scroll listener stores the offset in the adapter and applies it to
 * every cached row holder.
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
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.TopTabYrdzAdpater
import cn.taldevan.rma.view.base.warehousereceipt.floata.FloatPriceAdapter

import com.blankj.utilcode.util.SizeUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Acts as the adapter's content scroll listener so that horizontal drags inside rows reach the
 * shared header scroll view.
 */
class WarehouseFloatingPriceUI(private val fragment: Fragment,
                               internal val viewModel: TjmdMarketViewModel) : FloatPriceAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    internal lateinit var statusLayout: StatusLayout
    internal lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Both adapters are lazy and declared before root, so they are created on first use while root
     * is being built.
     */
    val topAdapter by lazy {
        TopTabYrdzAdpater(fragment.context)
    }
    val floatPriceAdapter by lazy {
        FloatPriceAdapter(fragment.context,"1")
    }
    lateinit var dataRecyclerview: RecyclerView
    lateinit var horScrollview:CustomHorizontalScrollView
    /**
     * Building root requires the fragment to already have a context; if it has none, the non-null
     * assertion throws.
     */
    val root = _FrameLayout(fragment.context!!).apply {
        verticalLayout {
            val wrstandardid = viewModel.selectWrFtWrstandardData.value?.wrstandardid ?:""
            // The first query is sent before any view exists. Its result is delivered through the
            // binding set up at the end of this block, so it cannot reach the views early. A
            // missing selected standard is sent as an empty id.
            viewModel.queryFloatOrderQuote(wrstandardid,viewModel.getSelectWarehouseOrFactoryid("1"),viewModel.getSelectWarehouseOrFactoryid("2"))
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        text = "品种/商品"
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 31
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(SizeUtils.dp2px(100f)), autoSize(100))
                // Rows report their touch events here, and onScroll replays them on the header
                // scroll view. Dragging a row therefore moves the header, whose listener below
                // then moves every row.
                floatPriceAdapter.setOnContentScrollListener(this@WarehouseFloatingPriceUI)
                //报价数据
                ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // keep every cached row scrolled to the header's horizontal offset
                    setOnCustomScrollChangeListener(object :CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, y: Int, oldX: Int, oldY: Int){
                            // The offset is kept on the adapter so that rows bound or recycled
                            // later can be placed at the same position.
                            floatPriceAdapter.offestX = offestX
                            val viewHolderCacheList = floatPriceAdapter.viewHolderCacheList
                            if(viewHolderCacheList != null){
                                for(index in 0 until viewHolderCacheList.size){
                                    viewHolderCacheList.get(index).horItemScrollview.scrollTo(offestX,0)
                                }
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        topAdapter?.setDatas(arrayListOf(
                            "卖基差","卖量", "买基差", "买量", "期货合约", "仓库"
                            ))
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = autoSize(100))
            // statusLayout and swipeToLayout are assigned in these builder blocks before the
            // observer below is registered. That observer reads both lateinit fields, so it has to
            // stay after them.
            statusLayout({
                statusLayout = this
                setRetryAction { }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // A pull to refresh repeats the initial query with the current selections,
                    // read at the moment of the pull.
                    setOnRefreshListener {
                        val wrstandardid = viewModel.selectWrFtWrstandardData.value?.wrstandardid ?:""
                        viewModel.queryFloatOrderQuote(wrstandardid,viewModel.getSelectWarehouseOrFactoryid("1"),viewModel.getSelectWarehouseOrFactoryid("2"))
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        dataRecyclerview = this
                        background = resources.getDrawable(R.color.white)
                        adapter = floatPriceAdapter
                        // Vertical scrolling can bring in recycled holders at an old horizontal
                        // position. On every scroll event, each cached holder is set back to the
                        // stored offset.
                        addOnScrollListener(object : RecyclerView.OnScrollListener (){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                val viewHolderCacheList = floatPriceAdapter.viewHolderCacheList
                                if(viewHolderCacheList != null){
                                    for(index in 0 until viewHolderCacheList.size){
                                        viewHolderCacheList.get(index).horItemScrollview.scrollTo(floatPriceAdapter.offestX,0)
                                    }
                                }
                            }

                        })
                        addOnScrollListener(object : RecyclerView.OnScrollListener(){
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                dataRecyclerview.layoutManager as LinearLayoutManager
                            }

                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(width = matchParent, height = matchParent)
            // Each delivery first stops any running refresh animation. An empty list shows the
            // empty view. A null list falls into the else branch and is passed to setDatas as is.
            viewModel.floatProceDataList.bindOptional(context) { list ->
                if (list != null && list.isEmpty() || list != null && list.size == 0) {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The refresh indicator is stopped when a result arrives, in either branch.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    floatPriceAdapter.setDatas(list)
                }
            }
        }
    }

    var fistShow = 0
    var lastShow = 0
    /**
     * Forwards a row's touch event to the header scroll view, which then drives the sync for all
     * rows.
     */
    override fun onScroll(event: MotionEvent?) {
        if (horScrollview != null)
            horScrollview!!.onTouchEvent(event)
    }

    /**
     * Rebinds a single row by adapter position, so one updated quote does not redraw the whole
     * list.
     */
    fun quoteFresh(index: Int){
        dataRecyclerview?.adapter?.notifyItemChanged(index)
    }
}
