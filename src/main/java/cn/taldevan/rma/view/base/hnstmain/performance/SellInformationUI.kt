/*
 * Builds a sell-performance table screen with Anko: a fixed header row above a pull-to-refresh
 * list of data rows. The header has a title cell on the left and a horizontally scrolling strip of
 * column titles. Title data from viewModel.sellPerformanceInformationTitle fills both header
 * parts: the first entry goes to the left cell and the rest go to the strip. Horizontal scrolling
 * stays in step because the header scroll view's offset is stored on the content adapter and
 * pushed to every cached row. The adapter also sends row touches back through onScroll to the
 * header. Row data from sellPerformanceInformationDataList switches the status layout between
 * empty and success and ends any refresh in progress.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.performance.adapter.PerformanceInformationContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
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
 * Implements the content adapter's scroll listener, so the adapter can hand row touch events to
 * this class, which feeds them to the header scroll view.
 */
class SellInformationUI(private val activity:AppCompatActivity,private val viewModel: PerformanceInformationViewModel):PerformanceInformationContentAdapter.OnContentScrollListener {

    val root:_FrameLayout
    /**
     * Assigned inside the content block of statusLayout(...) below and read by the data-list
     * binding to switch between the empty and success states.
     */
    private lateinit var   statusLayout:StatusLayout

    lateinit var  recyclerView: RecyclerView
    private lateinit var   swipeToLayout:SwipeToLoadLayout

    val topAdapter:TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }

    val performanceInformationcontentAdapter:PerformanceInformationContentAdapter by lazy {
        PerformanceInformationContentAdapter(activity,"2",viewModel)
    }

    /**
     * Assigned when the header scroll view is inflated during init; onScroll uses it, so it must
     * be set before the adapter reports any touch.
     */
    lateinit var horScrollview:CustomHorizontalScrollView

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Starts the title query while the layout is being built; the results reach the
                // two title bindings below through sellPerformanceInformationTitle.
                viewModel.querySellTitle("table_mobile_hnst_lyxx_sell")
                // Registers this instance so row drags in the content list are forwarded to
                // onScroll.
                performanceInformationcontentAdapter.setOnContentScrollListener(this@SellInformationUI)

                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            bindOptional(viewModel.sellPerformanceInformationTitle,context){
                                    list->
                                var data = list?.firstOrNull()
                                // Turns a literal backslash-n in the title into a real line break,
                                // so "Sales\\nTotal" shows on two lines; a null or empty list
                                // leaves the cell as "".
                                text = data?.columntitle?.replace("\\n", "\n")?:""
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent
                            marginStart = 30.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        height = 100.autoSize()
                    }

                    // Inflates R.layout.scrollview and casts its root to
                    // CustomHorizontalScrollView, so that layout's root must be that class or the
                    // cast throws.
                    ankoView({ ctx -> LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                        horScrollview = this

                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(view: CustomHorizontalScrollView, offestX: Int, l: Int, oldl: Int, oldt: Int) {
                                // Stores the offset on the adapter, so rows scrolled into view
                                // later can read it back through getOffestX.
                                performanceInformationcontentAdapter.offestX = offestX
                                // keep every cached row aligned with the header's horizontal offset
                                val mCacheList: List<PerformanceInformationContentAdapter.ItemViewHolder> = performanceInformationcontentAdapter.viewHolderCacheList
                                for (i in mCacheList.indices) {
                                    mCacheList[i].horItemScrollview.scrollTo(offestX, 0)
                                }
                            }

                        })

                        relativeLayout {
                            // Column-title strip, placed inside the header scroll view so it moves
                            // with the header offset.
                            ankoView({ RecyclerView(it) }, 0) {

                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()

                                // Replaces the vertical manager set two lines above; the
                                // horizontal orientation is the one in effect.
                                layoutManager= LinearLayoutManager(context).apply { orientation = LinearLayout.HORIZONTAL }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }

                            bindOptional(viewModel.sellPerformanceInformationTitle,context){
                                list: List< ColumnsData>? ->

                                var sublist = list?.drop(1)
                                // A null title list leaves sublist null, so this stays empty and
                                // the strip is cleared.
                                var topType= arrayListOf<String>()
                                sublist?.forEach {  data->
                                    var string = data.columntitle?.replace("\\n", "\n")
                                    // Null titles become "" instead of being dropped, so each
                                    // header position still lines up with its column.
                                    topType.add(string?:"")
                                }
                                topAdapter.setDatas(topType)
                            }
                        }
                    }.lparams {
                        width = matchParent
                        height = matchParent
                    }
                }.lparams {
                    width = matchParent
                    height = 100.autoSize()
                }

                statusLayout(
                        content = {
                            statusLayout = this
                            ankoView({ SwipeToLoadLayout(it) }, 0) {
                                swipeToLayout = this
                                // Only pull-to-refresh is enabled; load-more is switched off, so
                                // the list is always reloaded as a whole.
                                setEnableRefresh(true)
                                setEnableLoadMore(false)
                                setOnRefreshListener{
                                    // The refresh only starts the query; the data-list binding
                                    // further down ends the spinner when results arrive.
                                    viewModel.querySellPerformancePlan()
                                }

                                setEnableScrollContentWhenLoaded(false)
                                setEnableLoadMoreWhenContentNotFull(false)

                                ankoView({ RecyclerView(it) }, 0) {
                                    layoutManager = LinearLayoutManager(context)
                                    itemAnimator = NoAlphaItemAnimator()
                                    background = resources.getDrawable(R.color.white)
                                    adapter = performanceInformationcontentAdapter
                                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                            super.onScrolled(recyclerView, dx, dy)
                                            // rows recycled into view take over the current horizontal offset
                                            val mCacheList: List<PerformanceInformationContentAdapter.ItemViewHolder> = performanceInformationcontentAdapter.viewHolderCacheList
                                            for (i in mCacheList.indices) {
                                                // Applies the stored header offset to cached rows on
                                                // every vertical scroll, so rows that come into view
                                                // are not left at an old horizontal position.
                                                mCacheList[i].horItemScrollview.scrollTo(performanceInformationcontentAdapter.getOffestX(), 0)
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

                bindOptional(viewModel.sellPerformanceInformationDataList,context) { data ->
                    if (data != null && data.isEmpty() || data != null && data.size == 0) {
                        // finishRefresh is called only while a refresh is running, so the first
                        // load, which is not a pull, leaves the spinner alone.
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {

                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // The adapter gets new data only on the success path; an empty result
                        // keeps the old rows behind the empty view.
                        performanceInformationcontentAdapter.setDatas(data)
                    }
                }
            }

        }
    }

    /**
     * Hands the motion event to the header scroll view, so a drag on a row moves the header. The
     * header's scroll listener then copies the new offset to every cached row.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
