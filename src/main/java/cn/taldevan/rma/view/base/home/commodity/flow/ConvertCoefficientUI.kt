/*
 * Builds a conversion-coefficient table for one delivery goods item and one standard, with a fixed
 * header cell, horizontally scrolling column headers, and a pull-to-refresh list of rows below.
 * The view model's title list fills both header parts: the first entry goes to the fixed cell and
 * the rest go to topAdapter. Its content list switches the status layout and fills the row
 * adapter. The horizontal offset is shared through the content adapter's offestX: header scrolls
 * push it to cached rows, and list scrolls reapply it to rows as they appear.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class ConvertCoefficientUI(private val activity: AppCompatActivity,
                           private val viewModel: CommodityModificationFlowViewModel,
                           private val data: XhWrstandard,
                           private val deliveryGoodsDetailData: DeliveryGoodsDetailData) : ModificationFlowContentAdapter.OnContentScrollListener {


    /**
     * Created lazily on first use, when the title binding passes it the column headers.
     */
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Owns the row view holder cache and the stored horizontal offset, which both scroll listeners
     * read.
     */
    val exposureContentAdapter: ModificationFlowContentAdapter by lazy {
        ModificationFlowContentAdapter(activity)
    }
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView


    /**
     * Forwards a row's touch to the header scroll view, so dragging any row scrolls the header.
     * The header's scroll listener then moves every cached row, which keeps all columns aligned.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }



    /**
     * Built as a property initializer, so the title query is sent and all bindings are attached as
     * soon as the object is constructed.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Missing ids are sent as empty strings rather than skipping the query.
            val s = deliveryGoodsDetailData.deliverygoodsid ?: ""
            val wrstandardid = data.wrstandardid ?: ""
            viewModel.queryConvertCoefficientTitle(s, wrstandardid)
            exposureContentAdapter.setOnContentScrollListener(this@ConvertCoefficientUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.convertCoefficientTitleDataList.bindOptional(context) {
                            // Turns literal backslash-n sequences into real line breaks, so a
                            // title stored as "A\nB" shows on two lines. A null or empty list
                            // leaves the cell blank.
                            text = it?.firstOrNull()?.columntitle?.replace("\\n", "\n")
                                    ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams {
                        marginStart = 30.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = 100.autoSize()) {}

                // horScrollview is set here, before any row can deliver a touch event to onScroll.
                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // 表头横向滚动时，同步所有行的横向偏移
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                            // Stores the offset so rows bound or scrolled into view later can read
                            // it back through getOffestX.
                            exposureContentAdapter.offestX = offestX
                            val viewHolderCacheList = exposureContentAdapter.getViewHolderCacheList()
                            viewHolderCacheList?.forEachIndexed({ index, value ->
                                value.exposure_horItemScrollview.scrollTo(offestX, 0)
                            })
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(this.context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Replaces the vertical manager set two lines above, so the header
                            // columns lay out horizontally.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            this.adapter = topAdapter
                        }
                        viewModel.convertCoefficientTitleDataList.bindOptional(context) {
                            val datas = arrayListOf<String>()
                            // Skips the first title because the fixed cell already shows it. For
                            // titles [A, B, C], the fixed cell shows A and the scrolling header
                            // shows B and C. A null list clears the header.
                            it?.drop(1)?.forEach {
                                val datatype = it.columntitle?.replace("\\n", "\n") ?: ""
                                datas.add(datatype)
                            }
                            topAdapter.setDatas(datas)
                        }
                    }
                }.lparams(width = matchParent, height = matchParent) {}

            }.lparams(width = matchParent, height = 100.autoSize()) {}
            // Wraps the pull-to-refresh list, so it can be swapped for the "no data" view or shown
            // again.
            statusLayout({
                this@ConvertCoefficientUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so each response replaces the whole row
                    // list rather than adding a page.
                    setEnableLoadMore(false)
                    setOnRefreshListener(object : OnRefreshListener {
                        override fun onRefresh(it: RefreshLayout) {
                            // In this class, the content list is requested only from this refresh
                            // listener, using the same id fallbacks as the title query.
                            viewModel.queryConvertCoefficientDataList(deliveryGoodsDetailData.deliverygoodsid
                                    ?: "",
                                    data.wrstandardid ?: "")
                        }
                    })
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        this.adapter = exposureContentAdapter
                        // Vertical scrolling binds holders for new rows, and those rows start at
                        // the old offset unless it is reapplied here.
                        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // 列表滚动后，让新出现的行同步到当前的横向偏移
                                val viewHolderCacheList = exposureContentAdapter.getViewHolderCacheList()
                                viewHolderCacheList?.forEachIndexed({ index, value ->
                                    value.exposure_horItemScrollview.scrollTo(exposureContentAdapter.getOffestX(), 0)
                                })
                            }
                        })

                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent) {}

            viewModel.convertCoefficientContentDataList.bindOptional(context) {
                // Only a list that is present but holds no items shows the empty view. Both
                // branches stop the refresh spinner before switching the status layout.
                if (it?.isEmpty() ?: false || it?.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // Stops the refresh spinner here as well as in the empty branch.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Rows take the current offestX when the adapter uses it, so new data keeps
                    // the header's column alignment.
                    exposureContentAdapter.setDatas(it)
                }
            }
        }

    }
}
