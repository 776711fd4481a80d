/*
 * Builds a table-style screen of cost-weight columns for one delivered good and one standard, with
 * a fixed first-column label and a horizontally scrollable header above swipe-to-refresh content
 * rows. The header titles and the row data come from two view-model lists, bound as they change.
 * Horizontal position is shared through the content adapter's offestX: header scrolls write it and
 * push it to every cached row. Vertical scrolls reapply it to rows. Touches on rows come back
 * through onScroll into the header scroll view, so header and rows move as one.
 */
package cn.taldevan.rma.view.base.home.commodity.flow

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Serves as the content adapter's scroll listener so that horizontal drags made on a row are
 * handed to the header scroll view.
 */
class CostWeightUI(
    private val activity: AppCompatActivity,
    private val viewModel: CommodityModificationFlowViewModel,
    private val data: XhWrstandard,
    private val deliveryGoodsDetailData: DeliveryGoodsDetailData
) : ModificationFlowContentAdapter.OnContentScrollListener {

    /**
     * Assigned once in init and holds the whole view tree; callers attach this view to show the
     * screen.
     */
    val root: _FrameLayout
    /**
     * Declared but never assigned in this class; reading it before something else sets it throws.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned while the header is built in init, before onScroll can forward any touch to it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    val topAdapter by lazy { TopTabAdpater(activity) }

    val exposureContentAdapter: ModificationFlowContentAdapter by lazy {
        ModificationFlowContentAdapter(activity)
    }

    init {
        root = _FrameLayout(activity).apply {

            verticalLayout {
                // Title loading starts as soon as the view is built; null ids are sent as empty
                // strings rather than skipped.
                viewModel.queryCostWeightTitle(deliveryGoodsDetailData.deliverygoodsid ?: "", data.wrstandardid
                    ?: "")

                // Registers this class so that touches on content rows reach onScroll.
                exposureContentAdapter.setOnContentScrollListener(this@CostWeightUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER or Gravity.LEFT
                        textView {
                            viewModel.costWeightTitleDataList.bindOptional(context) {
                                // Only the first title fills the fixed left label; any literal
                                // backslash-n pair in the title becomes a real line break.
                                text = it?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams {
                            marginStart = autoSize(30)
                        }
                    }.lparams {
                        // Fixed 250-unit width for the frozen column; the scroll view beside it
                        // takes the remaining width.
                        width = autoSize(250)
                        height = autoSize(100)
                    }

                    ankoView({ ctx ->
                        LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        horScrollview = this
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView?,
                                offestX: Int,
                                oldX: Int,
                                oldY: Int,
                                oldScrollY: Int
                            ) {
                                //设置适配器偏移量
                                exposureContentAdapter.offestX = offestX
                                // Cached rows are scrolled at once to the same x, so every visible
                                // row lines up with the header.
                                exposureContentAdapter.getViewHolderCacheList()?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(offestX, 0)
                                }
                            }

                        })

                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the vertical one set just
                                // above, so the titles lay out side by side as columns.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)

                                adapter = topAdapter
                            }

                            viewModel.costWeightTitleDataList.bindOptional(context) {
                                val list = arrayListOf<String>()

                                // The first title is dropped because the fixed label already shows
                                // it; for titles A, B, C the header gets B and C. A null list
                                // gives an empty header.
                                list.addAll(it?.drop(1)?.map {
                                    it.columntitle?.replace("\\n", "\n") ?: ""
                                }
                                    ?: arrayListOf())
                                topAdapter.setDatas(list)
                            }
                        }
                    }.lparams(width = matchParent, height = matchParent)
                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                //内容显示
                statusLayout(
                    content = {
                        this@CostWeightUI.statusLayout = this

                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            // Load-more is off, so a pull-to-refresh is the only way this class
                            // asks for new rows.
                            setEnableLoadMore(false)
                            setOnRefreshListener {
                                // Re-queries the rows with the same ids as the title query; the
                                // result arrives through costWeightContentDataList below.
                                viewModel.queryCostWeightDataList(
                                    deliveryGoodsDetailData.deliverygoodsid ?: "",
                                    data.wrstandardid ?: ""
                                )
                            }
                            setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                            setEnableLoadMoreWhenContentNotFull(false)  //listview 内容不够不能上拉

                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = exposureContentAdapter

                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        // Newly bound rows start at their own scroll position, so
                                        // every cached row is reset to the stored header offset
                                        // after each vertical scroll.
                                        exposureContentAdapter.getViewHolderCacheList()?.forEach {
                                            it.exposure_horItemScrollview.scrollTo(
                                                exposureContentAdapter.getOffestX(),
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
                ).lparams {
                    width = matchParent
                    height = matchParent
                }

                // Registered after statusLayout has been built, so the lateinit swipeToLayout and
                // statusLayout fields it reads have already been assigned.
                viewModel.costWeightContentDataList.bindOptional(context) {
                    // An empty list stops any running refresh spinner and shows the no-data view.
                    // A null list fails both checks and goes to the else branch.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        if (swipeToLayout.getIsRefreshing())
                            swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        // The refresh spinner is stopped here as well as in the empty branch.
                        if (swipeToLayout.getIsRefreshing())
                            swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()

                        // Rows are handed to the adapter only after the success view is shown; a
                        // null list is passed on unchanged.
                        exposureContentAdapter.setDatas(it)
                    }
                }
            }
        }
    }


    /**
     * Replays a row's touch event on the header scroll view; its scroll change then updates
     * offestX and scrolls all cached rows.
     */
    override fun onScroll(getIX: MotionEvent) {
        horScrollview.onTouchEvent(getIX)
    }

}
