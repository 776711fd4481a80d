/*
 * Builds a real-time exposure table in code: a fixed title cell on the left, a horizontally
 * scrolling header of column titles, and below it a pull-to-refresh list of rows, each with its
 * own horizontal scroll view. Titles and rows come from the view model's observable fields through
 * bindOptional, and both retry and refresh call queryRealtimeExposure, whose result switches the
 * status layout between empty and success. Horizontal offsets flow from the header scroll view
 * into the content adapter, and row touch events flow back to the header through onScroll. The
 * lateinit views are all assigned while the tree is built, ahead of the data binding at the end
 * that reads them.
 */
package cn.taldevan.rma.view.base.exposure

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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.blankj.utilcode.util.LogUtils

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
 * Acts as the content adapter's scroll listener so that touches on a row can be passed on to the
 * header scroll view.
 */
class RealTimeExposureUI(private val baseFragment: Fragment, private val viewModule: ExposureViewModel) :ExposureContentAdapter.OnContentScrollListener{

    val topAdapter:TopTabAdpater by lazy { TopTabAdpater(baseFragment.context) }

    val exposureContentAdapter:ExposureContentAdapter by lazy { ExposureContentAdapter(baseFragment.context,viewModule) }

    lateinit var recyclerView:RecyclerView

    private lateinit var statusLayout:StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * The !! throws if the fragment has no context when this object is created.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {

            // Requests the titles for this table key; the answer arrives through
            // realTimeExposureTitle, which is bound in two places below.
            viewModule.queryTitle("table_mobile_exposure_realtime")
            exposureContentAdapter.setOnContentScrollListener(this@RealTimeExposureUI)

            linearLayout {

                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                    textView {
                        // Only the first title labels the fixed left cell; a literal backslash-n
                        // in a title becomes a real line break, and a null or empty list gives
                        // empty text.
                        viewModule.realTimeExposureTitle.bindOptional(context) { t ->
                            text = t?.getOrNull(0)?.columntitle?.replace("\\n","\n")?:""
                        }
                        setTextColorStr(this, "#AAAAAA")
                        setTextSizeAuto(this, 24)

                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))

                ankoView({ LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView }, 0) {
                    horScrollview = this
                    // keep every row's horizontal scroll position in sync with the header
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollX: Int, scrollY: Int, oldScrollY: Int) {

                            // Stored in the adapter so that the vertical scroll handler below can
                            // re-apply the same offset through getOffestX.
                            exposureContentAdapter.offestX = offestX

                            // Only view holders in the adapter's cache are moved; a null cache
                            // moves nothing.
                            exposureContentAdapter.viewHolderCacheList?.forEach {
                                it.exposure_horItemScrollview.scrollTo(offestX,0)
                            }
                        }
                    })

                    relativeLayout {

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // Replaces the vertical layout manager set just above, so the header
                            // lays its titles out horizontally.
                            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        //绑定标题
                        viewModule.realTimeExposureTitle.bindOptional(context) { t ->

                            val list = ArrayList<String>()

                            // Skips the first title, which the left cell already shows; titles [A,
                            // B, C] give header items [B, C].
                            t?.drop(1)?.forEach {
                                list.add(it.columntitle?.replace("\\n","\n")?:"")
                            }

                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent,matchParent)
            }.lparams(matchParent, autoSize(100))


            statusLayout({
                this@RealTimeExposureUI.statusLayout = this

                // Retry and pull-to-refresh both rerun the same query, and the result comes back
                // through realTimeExposureDataList.
                setRetryAction {
                    viewModule.queryRealtimeExposure()
                }

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load-more is off, so each query replaces the whole list.
                    setEnableLoadMore(false)
                    setOnRefreshListener  {
                        viewModule.queryRealtimeExposure()
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)

                        adapter = exposureContentAdapter

                        // On every vertical scroll, the stored offset is applied to each cached
                        // row so that rows coming into view line up with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                exposureContentAdapter.viewHolderCacheList?.forEach {
                                    it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.getOffestX(),0)
                                }
                            }
                        })

                    }
                }

            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent,matchParent)

            viewModule.realTimeExposureDataList.bindOptional(context) { t ->
                LogUtils.eTag("dajsdhajkhsdsa", t?.size)
                // An empty list shows the empty view; a null list fails both checks and falls to
                // the success branch, where it is passed to setDatas.
                if (t?.isEmpty()?:false || t?.size == 0){
                    // The refresh spinner is stopped in both branches, so it ends whether or not
                    // rows came back.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                }else{
                    // The pull-to-refresh spinner is also stopped here, when data arrives.
                    if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    exposureContentAdapter.setDatas(t)
                }
            }
        }
    }

    /**
     * Reruns the query; the screen updates through the data binding, not through this call.
     */
    fun reFresh(){
        viewModule.queryRealtimeExposure()
    }

    override fun onScroll(event: MotionEvent?) {
        // Dragging a row scrolls the header, and the header's listener then moves every cached row
        // to the same offset.
        horScrollview.onTouchEvent(event)
    }

}
