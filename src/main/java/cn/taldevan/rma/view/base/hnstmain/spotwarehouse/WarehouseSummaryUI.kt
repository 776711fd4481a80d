/*
 * Builds the warehouse summary screen as a frozen-column table: a fixed first column title, a
 * horizontally scrollable header row, and a vertically scrolling list of rows below. The view
 * model supplies both the column titles and the row data through bound observers. Horizontal
 * position is shared through the content adapter's offestX: scrolling the header stores the offset
 * there and pushes it to every cached row. Row touch events are sent back to the header through
 * onScroll, so swiping any row moves the header and, through it, all rows together.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.SpotWarehouseContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class WarehouseSummaryUI(
    private val activity: AppCompatActivity,
    private val viewModel: SpotWareHouseViewModel
) : SpotWarehouseContentAdapter.OnContentScrollListener {

    /**
     * Top of the built view tree; it is assigned once in init and is what a host attaches to show
     * the screen.
     */
    val root: _FrameLayout
    /**
     * Drives horizontal position for the whole table; row scroll views only ever follow its offset
     * and never set it themselves.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Created lazily on first use inside init; the header scroll callback and the content list
     * both read offestX and viewHolderCacheList from this one instance.
     */
    val spotWarehousecontentAdapter by lazy {
        SpotWarehouseContentAdapter(
            activity,
            "2"
        )
    }

    /**
     * The lateinit fields are assigned while the tree is built, and the content observer below
     * reads swipeToLayout and statusLayout, so both must be set before that observer first
     * delivers data.
     */
    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                //请求列标题
                viewModel.warehouseSummaryTitle("table_mobile_hnst_xhcd_kchz")
                // Registers this object so row touch events reach onScroll and are forwarded to
                // the header.
                spotWarehousecontentAdapter.setOnContentScrollListener(this@WarehouseSummaryUI)
                linearLayout {
                    //第一列标题
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.warehouseSummaryTitle.bindOptional(
                                context
                            ) { t ->
                                var s = t?.firstOrNull()?.columntitle?.replace("\\n", "\n").orEmpty()
                                text = s
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(250.autoSize(), 100.autoSize())

                    // 可横向滑动的列标题容器
                    horScrollview = ankoView({ ctx ->
                        LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView?,
                                offestX: Int,
                                i: Int,
                                i1: Int,
                                i2: Int
                            ) {
                                // Storing the offset first lets rows bound later pick up the
                                // current position; for example, a header scrolled to 120 makes
                                // each cached row scrollTo(120, 0).
                                spotWarehousecontentAdapter.offestX = offestX
                                val list = spotWarehousecontentAdapter.viewHolderCacheList
                                list?.let {
                                    for (i in 0 until it.size) {
                                        it[i].horItemScrollview.scrollTo(offestX, 0)
                                    }
                                }
                            }
                        })
                        //列标题
                        relativeLayout {

                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // Uses a horizontal layout manager, so header cells sit side by
                                // side inside the scroll view.
                                layoutManager = LinearLayoutManager(context).also {
                                    it.orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter

                            }
                            viewModel.warehouseSummaryTitle.bindOptional(
                                context
                            ) { t ->
                                val data = t?.drop(1)?.map {
                                    it.columntitle?.replace("\\n", "\n").orEmpty()
                                } ?: emptyList()
                                topAdapter.setDatas(data)
                            }
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }.lparams(matchParent, 100.autoSize())
                statusLayout(
                    content = {
                        this@WarehouseSummaryUI.statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            swipeToLayout = this
                            // Pull-to-refresh is off and load-more is on, so finishRefresh below
                            // only acts if isRefreshing is true.
                            setEnableRefresh(false)
                            setEnableLoadMore(true)
                            setOnRefreshListener {
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = spotWarehousecontentAdapter
                                // On vertical scrolling, re-applies the stored horizontal offset
                                // to every cached row, so rows that come into view line up with
                                // the header instead of keeping their own position.
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        val list = spotWarehousecontentAdapter.viewHolderCacheList
                                        list?.let {
                                            for (i in 0 until it.size)
                                                it[i].horItemScrollview.scrollTo(
                                                    spotWarehousecontentAdapter.offestX,
                                                    0
                                                )

                                        }
                                    }
                                })
                            }
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).lparams(matchParent, matchParent)
                //内容
                viewModel.warehouseSummaryContentDataList.bindOptional(
                    context
                ) { contentList ->
                    if (contentList?.isEmpty() == true || contentList?.size == 0) {
                        // Any pending refresh is ended in both branches before the screen switches
                        // state.
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        // An empty list shows the "no data" view and leaves the adapter's current
                        // data unchanged.
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing)
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // The adapter gets new data only when the list is not empty.
                        spotWarehousecontentAdapter.setDatas(contentList)
                    }
                }
            }
        }
    }

    /**
     * Sends a row's touch event to the header scroll view, which scrolls itself and then moves all
     * cached rows through its scroll-change listener.
     */
    override fun onScroll(event: MotionEvent) {
        //内容view滚动带动头部滚动
        horScrollview.onTouchEvent(event)
    }

}
