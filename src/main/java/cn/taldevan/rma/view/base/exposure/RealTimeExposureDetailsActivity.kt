/*
 * Shows a real-time exposure detail table for one hedged item as spot or futures detail, depending
 * on the "type" string extra, and builds the whole screen in code with Anko. The layout has a top
 * bar, a blue banner with the item's name and code, a header row and a pull-to-refresh list of
 * rows. The title list from viewModel.exposureRealTimeDetailsTitle fills the header: its first
 * entry labels the fixed left cell and the rest go to topAdapter. Horizontal scrolling is shared:
 * the header scroll view stores its offset in the content adapter and scrolls every cached row,
 * and rows send their touches back through onScroll. Row data arrives through
 * exposureRealTimeDetailsDataList, which switches the status layout between its empty and success
 * states.
 */
package cn.taldevan.rma.view.base.exposure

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
import cn.taldevan.rma.global.data.RealExposureData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * @Description:    实时敞口 现货/期货明细activity
 */
class RealTimeExposureDetailsActivity : BaseActivity<ExposureViewModel>(),ExposureDetailsContentAdapter.OnContentScrollListener{
    /**
     * "1" selects the spot title and refresh query. "2" selects the futures title. Any other
     * value, null included, gets no title text and takes the futures paths for the table name and
     * the refresh query.
     */
    private val type: String? by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Read lazily on first use, which happens while onCreate builds the banner text. If the "data"
     * extra is missing, the cast of null to the non-null type throws there.
     */
    private val data : RealExposureData
            by lazy { intent.getParcelableExtra<RealExposureData>("data") as RealExposureData }

    /**
     * Holds the scrolling header titles, which are every title except the first.
     */
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(this)
    }
    /**
     * Besides rendering rows, exposes offestX and viewHolderCacheList, which this activity uses to
     * keep all rows at the header's horizontal offset.
     */
    val exposureContentAdapter: ExposureDetailsContentAdapter by lazy {
        ExposureDetailsContentAdapter(
            this,
            type
        )
    }
    /**
     * Assigned inside the statusLayout builder. The data observer below is bound after that
     * builder runs, so both views exist before any list is handled.
     */
    private lateinit var swipeToLayout : SwipeToLoadLayout
    private lateinit var statusLayout : StatusLayout
    /**
     * Assigned when the header scroll view is inflated. An onScroll call before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var horScrollview :CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView

    // Forwards touch events from the content rows to the header scroll view
    override fun onScroll(event: MotionEvent?) {
        // Scrolling the header this way fires its custom scroll listener, which then moves every
        // cached row, so a swipe on any row moves the whole table.
        horScrollview.onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The top bar gets a fixed scaled height of 120 and a background in the same colour as
            // its bottom line.
            ankoView({ QMUITopBar(it) }, 0) {
                // Thin line pinned to the bottom of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // Only "1" and "2" set a title, so any other type leaves the title empty.
                    when(type){
                        "1" ->{
                            text = "实时敞口-现货明细"
                        }
                        "2" ->{
                            text = "实时敞口-期货明细"
                        }
                    }
                }
            }
            background = resources.getDrawable(R.color.white)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                backgroundColorResource = R.color.rma_blue_color
                textView {
                    text =
                        "套保品种 : ${data.middleGoodsName}(${data.middleGoodsCode})"
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.white)
                }.lparams(
                    width = wrapContent,
                    height = wrapContent
                ) {
                    marginStart = 36.autoSize()
                }
            }.lparams(
                width = matchParent,
                height = 70.autoSize()
            )
            verticalLayout {
                // Issued once while the layout is built. Type "1" asks for the spot table name,
                // while anything else asks for the futures one. A null type still sends "1" as the
                // type argument, and a null middleGoodsID is sent as an empty string.
                viewModel.queryRealDetailsTitle(
                    if (type == "1")
                        "table_mobile_exposure_spot_detail"
                    else
                        "table_mobile_exposure_futures_detail",
                    type ?: "1",
                    data.middleGoodsID ?: ""
                )
                // Lets content rows forward their touch events to onScroll.
                exposureContentAdapter.setOnContentScrollListener(this@RealTimeExposureDetailsActivity)
                linearLayout {
                    // A fixed-width cell of 250 scaled units that does not scroll horizontally.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.exposureRealTimeDetailsTitle.bindOptional(context) {
                                    _, t ->
                                this.text = t?.firstOrNull()?.columntitle ?.replace("\\n","\n")?:""
                            }

                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(
                        width = 250.autoSize(),
                        height = 100.autoSize()
                    )
                    // The root of R.layout.scrollview must be a CustomHorizontalScrollView, or the
                    // cast throws.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this
                        // Keeps every row's horizontal scroll in step with the header
                        setOnCustomScrollChangeListener(object :CustomHorizontalScrollView.OnCustomScrollChangeListener{
                            override fun onCustomScrollChange(
                                contentSV: CustomHorizontalScrollView?,
                                offestX: Int,
                                offestY: Int,
                                oldX: Int,
                                oldY: Int
                            ) {
                                // The offset is stored so the list's scroll listener can apply it
                                // again to rows later.
                                exposureContentAdapter.offestX = offestX
                                // Only cached holders are moved. With an offset of 200, each
                                // cached row scroll view jumps to x = 200, y = 0.
                                exposureContentAdapter.viewHolderCacheList.forEach {
                                    item ->
                                    item.exposure_horItemScrollview.scrollTo(offestX,0)
                                }

                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This second assignment replaces the vertical manager set just
                                // above, so the header titles lay out side by side.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            viewModel.exposureRealTimeDetailsTitle.bindOptional(context){
                                    _, t ->
                                val data = mutableListOf<String>()
                                // Skips the first title because the fixed left cell already shows
                                // it. For example, 6 titles give 5 header cells.
                                t?.drop(1)?.forEach {
                                    item ->
                                    val text = item.columntitle ?.replace("\\n","\n") ?:""
                                    data.add(text)
                                }
                                // Replaces the header data on every emission.
                                topAdapter.setDatas(data)

                            }
                        }
                    }.lparams(
                        width = matchParent,
                        height = matchParent
                    )
                }.lparams(
                    width = matchParent,
                    height = 100.autoSize()
                )

                statusLayout(
                    {
                        statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            swipeToLayout = this
                            // Only pull-to-refresh is enabled, with no paging.
                            setEnableRefresh(true)
                            setEnableLoadMore(false)
                            setOnRefreshListener {
                                // Spot detail and futures position come from different queries.
                                // Both use the same item ID, which falls back to an empty string
                                // when null.
                                if (type == "1") {
                                    viewModel.queryExposureDetail(data.middleGoodsID ?: "")
                                } else {
                                    viewModel.queryRealtimeExposurePosition(data.middleGoodsID ?: "")
                                }
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = exposureContentAdapter
                                // Re-applies the header's horizontal offset to rows shown while scrolling
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    // Runs on every vertical scroll and applies the stored
                                    // offestX, not the header's live position, to each cached
                                    // holder.
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        exposureContentAdapter.viewHolderCacheList.forEach {
                                            item ->
                                            item.exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX, 0)
                                        }
                                    }
                                })
                            }
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).lparams(
                    width = matchParent,
                    height = matchParent
                )
                // Bound after swipeToLayout and statusLayout are assigned, since the handler uses
                // both.
                viewModel.exposureRealTimeDetailsDataList.bindOptional(context){
                    _,t ->
                    LogUtils.eTag("dajsdhajkhsdsa", t?.size)
                    when{
                        // Both checks test the same thing for a non-null list. A null list fails
                        // both, goes to the else branch and passes null to setDatas.
                        t?.isEmpty() == true || t?.size == 0 ->{
                            // finishRefresh is called only while a refresh is running, so results
                            // that arrive outside a pull leave the refresh header alone.
                            if (swipeToLayout.isRefreshing)
                                swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                        }
                        else ->{
                            if (swipeToLayout.isRefreshing)
                                swipeToLayout.finishRefresh()
                            // Switches back to the content view before new rows are set, so a list
                            // that follows an empty result becomes visible again.
                            statusLayout.showSuccess()
                            exposureContentAdapter.setDatas(t)
                        }
                    }
                }
            }.lparams(
                width = matchParent,
                height = matchParent
            )
        }
    }
}
