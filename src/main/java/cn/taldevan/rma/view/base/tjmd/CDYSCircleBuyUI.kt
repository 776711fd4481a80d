/*
 * Builds, with Anko, a quote table for a fragment: a fixed left label column and a horizontally
 * scrollable header row sit above a status-managed, pull-to-refresh vertical list of rows.
 * Horizontal position is shared through the content adapter's offestX. Scrolling the header stores
 * that offset and scrolls every cached row holder's own horizontal scroll view to it, vertical
 * scrolling reapplies it to cached rows, and touches the adapter reports on rows are forwarded to
 * the header. Rows come from the view model's query, which runs at construction, on retry and on
 * refresh, and whether the resulting list is empty decides between the empty and success states.
 */
package cn.taldevan.rma.view.base.tjmd

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.view.base.warehousereceipt.circle.TradeCircleContentAdapter

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Implements the adapter's content scroll callback so that a horizontal drag on any row is
 * replayed on the header.
 */
class CDYSCircleBuyUI(private val fragment: Fragment, private val viewModel: TjmdMarketViewModel) : TradeCircleContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout//状态布局
    private lateinit var swipeToLayout: SwipeToLoadLayout  //下拉刷新布局,内嵌recyclerview;


    /**
     * Adapter for the horizontal header titles; it is lazy, so it is created with the fragment's
     * activity on first use while the layout is built.
     */
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(fragment.activity as Context)
    }

    //item数据适配器
    val tradeCircleContentAdapter: TradeCircleContentAdapter by lazy {
        TradeCircleContentAdapter(fragment.activity as Context, "2")
    }

    /**
     * Passes the row's touch event to the header scroll view, whose scroll-change listener then
     * moves all cached rows; horScrollview must already be assigned in init before any row reports
     * a touch.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * Assigned while the header is inflated inside init.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Top of the view tree built in init.
     */
    val root: _FrameLayout

    init {
        // The double-bang throws if the fragment has no activity, so this class must be
        // constructed while the fragment is attached.
        root = _FrameLayout(fragment.activity!!).apply {
            verticalLayout {
                // Starts the first load; its result arrives through the list binding set up at the
                // end of this block.
                viewModel.queryysOrderBuyQuoteMyq()
                // Registers this object so that rows forward their horizontal touches to onScroll.
                tradeCircleContentAdapter.setOnContentScrollListener(this@CDYSCircleBuyUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                        //品种/商品
                        textView {
                            text = "品种/商品"
                            setTextColorStr(this, "#AAAAAA")
                            setTextSizeAuto(this, 24)
                        }.lparams {
                            marginStart = 30.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        height = 100.autoSize()
                    }
                    // Scrollable header inflated from R.layout.scrollview; it holds the title list
                    // and is where the shared horizontal offset comes from.
                    include<CustomHorizontalScrollView>(R.layout.scrollview) {
                        horScrollview = this

                        // Stores the new offset on the adapter before scrolling the rows, so the
                        // vertical scroll listener below can reapply the same value later.
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, l: Int, i1: Int, l1: Int) {
                                tradeCircleContentAdapter?.let {
                                    it.offestX = offestX
                                    //遍历所有缓存
                                    it.viewHolderCacheList?.let {
                                        val size = it.size
                                        // Only cached holders are moved, and each is set to an
                                        // absolute x, so repeated calls with the same offset leave
                                        // rows unchanged; for example, an offset of 120 puts every
                                        // cached row at x=120.
                                        for (i in 0 until size) {
                                            //滑动所有缓存item控件
                                            it[i].horItemScrollview.scrollTo(offestX, 0)
                                        }
                                    }
                                }

                            }
                        })

                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // A horizontal manager lays the header titles out side by side,
                                // one per column.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter

                            }
                            //设置标题
                            topAdapter.setDatas(arrayListOf("挂牌方", "价格", "数量", "议价", "整单", "挂牌有效期", "履约保证金", "履约方式", "仓库"))
                        }

                    }.lparams {
                        height = matchParent
                        width = matchParent
                    }
                }.lparams(width = matchParent, height = 100.autoSize())
                // Switches between the content, an empty view and a retry state; statusLayout and
                // swipeToLayout are assigned inside this block and used by the binding below, so
                // that binding must stay after it.
                statusLayout(content = {
                    statusLayout = this
                    setRetryAction {
                        // Retry repeats the same query as the initial load and the refresh.
                        viewModel.queryysOrderBuyQuoteMyq()
                    }
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this

                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        // Pull-to-refresh reloads the list; in this class the spinner is stopped
                        // only when the bound list next emits.
                        setOnRefreshListener(object : OnRefreshListener {
                            override fun onRefresh(it: RefreshLayout) {
                                viewModel.queryysOrderBuyQuoteMyq()
                            }
                        })
                        setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                        setEnableLoadMoreWhenContentNotFull(false)//是否在列表不满一页时候开启上拉加载功能

                        ankoView({ RecyclerView(it) }, theme = 0) {

                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            background = resources.getDrawable(R.color.white)
                            adapter = tradeCircleContentAdapter

                            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                                // Realigns every cached holder to the stored offset on each
                                // vertical move, so holders reused during vertical scrolling pick
                                // up the current horizontal position.
                                override fun onScrolled(recyclerViewTag: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerViewTag, dx, dy)

                                    //联动所有数据项内容;根据主列表的滑动值,统一将选中项容器中的滚动控件滚动;
                                    tradeCircleContentAdapter?.let {
                                        //遍历所有缓存
                                        it.viewHolderCacheList?.let {
                                            val size = it.size
                                            for (i in 0 until size) {
                                                //滑动所有缓存item控件
                                                it[i].horItemScrollview.scrollTo(tradeCircleContentAdapter.offestX, 0)
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent) {}

                //接收更新的数据流
                viewModel.yscircleBuyContentDataList

                        .bindOptional(context) { mutableList ->

                            if (mutableList?.isEmpty() == true || mutableList?.size == 0) {
                                // Stops the refresh spinner before showing the empty state, so an
                                // empty reload does not leave it running.
                                if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                                statusLayout.showEmpty()
                            } else {
                                if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                                statusLayout.showSuccess()
                                // Non-empty data is handed to the adapter after the success state
                                // is shown.
                                tradeCircleContentAdapter.setDatas(mutableList)
                            }
                        }

            }
        }
    }


}
