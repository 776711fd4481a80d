/*
 * Builds a quote table screen: a title bar, a header row with a fixed product column beside
 * horizontally scrollable column titles, and a pull-to-refresh list of rows whose own horizontal
 * scrollers are kept at the header's offset. Horizontal drags on a row reach the header scroller
 * through onScroll, and the header's scroll listener pushes the new offset to every cached row
 * holder. Data comes from the view model: initData loads the list, the observer on demoList fills
 * the adapter, and queryQuoteDay refreshes only the visible range held in fistShow and lastShow.
 * Quote events from EventBus redraw the rows whose goodsid or relatedgoodsid matches.
 */
package cn.taldevan.rma.view.base.platinumtreasure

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
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.platinumtreasure.adapter.PlatnumTreasureAdapter
import cn.taldevan.rma.view.base.procurement.QhjTopTabAdpater
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class PlatinumTreasureFragment : BaseFragment<PlatinumTreasureViewModel>(),
    PlatnumTreasureAdapter.OnContentScrollListener {
    /**
     * Row touch events are forwarded to the header scroller, whose scroll listener then moves
     * every row, so one drag shifts all columns together. horScrollview is lateinit and is only
     * assigned in onCreateView, so this must not be called before the view exists.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }

    /**
     * The fragment tag is the key passed to every view model call; a null tag is sent as an empty
     * string.
     */
    val thisTag: String? by lazy { tag }
    val topAdapter: QhjTopTabAdpater by lazy { QhjTopTabAdpater(activity) }
    val platnumTreasureAdapter: PlatnumTreasureAdapter by lazy {
        PlatnumTreasureAdapter(
            activity
        )
    }

    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    lateinit var dataRecyclerview: RecyclerView
    /**
     * fistShow and lastShow form a half-open range of adapter positions, first included and last
     * excluded, so lastShow - fistShow is the row count. Both start at 0.
     */
    var fistShow = 0
    var lastShow = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is tied to onCreate and onDestroy rather than to the view, so the handler
        // below relies on dataRecyclerview having been assigned by onCreateView before the first
        // event arrives.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //更新指定的pos
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // Indices in the view model's list are used directly as adapter positions, matching the
        // list handed to the adapter whenever demoList changes.
        val dataList = viewModel.demoList.value
        val list = quoteMessageEvent.goodsid
        for (goodsId in list) {
            // Each id is converted to Int so it can be compared with goodsid and relatedgoodsid on
            // the items.
            val tempGoodsId = goodsId.toInt()
            LogUtils.eTag("dadafafsjhdkjahkjdhak", tempGoodsId)
            val position =
                dataList?.find { tempGoodsId == it.goodsid }
            // A row can match in two ways, directly by goodsid or through relatedgoodsid, and each
            // match is redrawn separately.
            val relatedGoodsId = dataList?.find { tempGoodsId == it.relatedgoodsid }
            val indexOf1 = dataList?.indexOf(position)
            // When find returns null, indexOf gives -1 and no row is redrawn. When dataList itself
            // is null, the index is null: it passes this check, but let then skips the call.
            if (indexOf1 != -1) {
                indexOf1?.let {
                    dataRecyclerview.adapter?.notifyItemChanged(
                        it
                    )
                }
            }
            val indexOf2 = dataList?.indexOf(relatedGoodsId)
            if (indexOf2 != -1) {
                indexOf2?.let {
                    dataRecyclerview.adapter?.notifyItemChanged(
                        it
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return UI {
            // Runs each time the view is created. On success the whole adapter is redrawn; a
            // failure is ignored.
            viewModel.initData(thisTag ?: "") { isSuc, errormessage ->
                //初始化显示数据
                if (isSuc) platnumTreasureAdapter.notifyDataSetChanged()
            }
            verticalLayout {
                linearLayout {
                    //标题栏
                    setBackground(resources.getDrawable(R.color.main_title_bg_color))
                    verticalLayout {
                        //最最里面的文字标题
                        gravity = Gravity.CENTER_VERTICAL
                        textView("铂金宝") {
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(36)
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }.lparams(620.autoSize(), 90.autoSize()) {
                        //设置标题栏居中元素
                        //左边保留 140
                        marginStart = 140.autoSize()
                    }
                    // Only the icon is shown; no click action is attached.
                    imageView(R.mipmap.main_search) {
                        //搜索
                    }.lparams(45.autoSize(), 45.autoSize()) {
                        //设置搜索居右
                        marginStart = 32.autoSize()
                        topMargin = 20.autoSize()
                    }
                }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, 100.autoSize())
                //顶部左边双表头滚动图表格布局
                linearLayout {
                    //左边固定表头 商品
                    linearLayout {
                        //最最里面的文字标题
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView("商品") {
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(31)
                        }.lparams {
                            marginStart = 30.autoSize()  //textview 居左布局 距离左边缘+30
                        }
                    }.lparams(250.autoSize(), 100.autoSize())
                    // Lets row scrollers report drags back to onScroll, which drives the header
                    // scroller.
                    platnumTreasureAdapter.setOnContentScrollListener(this@PlatinumTreasureFragment)
                    //数据内容上下文与气泡横向滚动一样
                    ankoView({ ctx ->
                        LayoutInflater.from(ctx)
                            .inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        // Assigned here so onScroll can reach the header scroller.
                        horScrollview = this
                        // x is the header's new horizontal offset. It is stored on the adapter so
                        // the vertical scroll listener below can reapply it, and it is applied at
                        // once to every cached row holder.
                        setOnCustomScrollChangeListener { _, x, _, _, _ ->
                            platnumTreasureAdapter.offestX = x    //全局通用偏移量
                            platnumTreasureAdapter.viewHolderCacheList?.let { list ->
                                for (i in 0..list.size - 1) {
                                    val item = list[i]
                                    item.horItemScrollview.scrollTo(x, 0)
                                }
                            }
                        }
                        relativeLayout {
                            //设置滚动图
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()//设置动画
                                // This horizontal manager is the one in effect, so the column
                                // titles lie in a single row inside the horizontal scroller.
                                layoutManager =
                                    LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )
                                setBackground(resources.getDrawable(R.color.white))
                                adapter = topAdapter
                            }
                            // Nine column titles are shown in this order, to the right of the
                            // fixed product column.
                            topAdapter.setDatas(arrayListOf(
                                "回购",
                                "销售",
                                "涨幅",
                                "涨跌",
                                "今开",
                                "最高",
                                "最低",
                                "昨收",
                                "时间"
                            ))
                        }
                    }.lparams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, 100.autoSize())
                // The status layout switches between the refreshable list and the empty view,
                // driven by the demoList observer below.
                statusLayout({
                    statusLayout = this
                    setRetryAction {
                        //暂无重试操作
                    }
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // A pull re-queries prices only for the range from the last idle scroll,
                        // or the first rows after data arrives. The refresh indicator is closed
                        // whether or not the query succeeds.
                        setOnRefreshListener { refreshLayout ->
                            //下拉刷新逻辑
                            viewModel.queryQuoteDay(
                                thisTag ?: "",
                                fistShow,
                                lastShow,
                                viewModel.demoList.value ?: arrayListOf()
                            ) { isSuc, errormessage ->
                                if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                                if (isSuc) {
                                    dataRecyclerview.adapter?.notifyItemRangeChanged(
                                        fistShow,
                                        lastShow - fistShow
                                    )
                                }
                            }
                        }
                        // Refresh is on and load-more is off, so the list grows only through the
                        // view model's data.
                        setEnableScrollContentWhenLoaded(false) //滚动到内容
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            dataRecyclerview = this
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()//设置动画
                            setBackground(resources.getDrawable(R.color.white))
                            adapter = platnumTreasureAdapter
                            addOnScrollListener(object :
                                RecyclerView.OnScrollListener() {
                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Rows that come into view during vertical scrolling can carry
                                    // a stale horizontal offset. On every scroll step the shared
                                    // offset is applied again to each cached holder, so columns
                                    // stay lined up.
                                    platnumTreasureAdapter.viewHolderCacheList?.let { list ->
                                        for (i in 0..list.size - 1) {
                                            val item = list[i]
                                            item.horItemScrollview.scrollTo(
                                                platnumTreasureAdapter.offestX,
                                                0
                                            )
                                        }
                                    }
                                }

                            })
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                                override fun onScrollStateChanged(
                                    recyclerView: RecyclerView,
                                    newState: Int
                                ) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    // The cast holds because this list was given a
                                    // LinearLayoutManager when it was created.
                                    var layoutManager =
                                        dataRecyclerview.layoutManager as LinearLayoutManager
                                    // Prices are queried only when scrolling stops, so a fling
                                    // fires a single query instead of one per frame.
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        fistShow = layoutManager.findFirstVisibleItemPosition()
                                        // The +1 turns the last visible position into an exclusive
                                        // end. For example, if rows 5 to 12 are visible, fistShow
                                        // is 5, lastShow is 13, and 8 rows are redrawn.
                                        lastShow = layoutManager.findLastVisibleItemPosition() + 1
                                        if (fistShow != -1 && lastShow != -1) {
                                            //刷新数据数据
                                            viewModel.queryQuoteDay(
                                                thisTag ?: "",
                                                fistShow,
                                                lastShow,
                                                viewModel.demoList.value ?: arrayListOf()
                                            ) { isSuc, errormessage ->
                                                if (isSuc) {
                                                    //刷新价格在显示
                                                    dataRecyclerview.adapter?.notifyItemRangeChanged(
                                                        fistShow,
                                                        lastShow - fistShow
                                                    )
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
                }).lparams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )


                // Runs on each new demoList value. It sets the initial refresh range, chooses
                // empty or content, and hands the list to the adapter.
                viewModel.demoList.bindOptional(context) { demoList ->
                    //最多先显示前10条
                    lastShow = if ((demoList?.size ?: 0) > 10) 10 else demoList?.size ?: 0
                    // Only a non-null empty list shows the empty view. A null list fails both
                    // tests and falls through to the else branch, which passes null to setDatas.
                    if (demoList?.isEmpty() == true || demoList?.size == 0) {
                        statusLayout.showEmpty()
                    } else {
                        // A refresh that produced new list data is closed here as well, besides
                        // the query callback.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        platnumTreasureAdapter.setDatas(demoList)

                    }

                }
            }
        }.view
    }


}
