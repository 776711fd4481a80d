/*
 * Builds a rate table screen: a fixed left header cell and a horizontally scrollable header row
 * sit above a refreshable vertical list of rows. Building `root` during construction requests the
 * rate titles at once. The first title fills the left cell and the rest fill `topAdapter`. The
 * header's horizontal offset is stored in `exposureContentAdapter.offestX` and pushed to every
 * cached row holder, and row touches come back through `onScroll`, so header and rows scroll
 * together. Content updates switch the status layout between empty and success and end any running
 * refresh.
 */
package cn.taldevan.rma.view.base.home.commodity.flow

import android.view.Gravity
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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the content adapter's scroll listener, so touches on a row can be forwarded to the
 * header scroll view.
 */
class VatRateUI(private val activity: AppCompatActivity,
                private val viewModel: CommodityModificationFlowViewModel,
                private val data: XhWrstandard,
                private val deliveryGoodsDetailData: DeliveryGoodsDetailData
)
    :ModificationFlowContentAdapter.OnContentScrollListener
{


    lateinit var recyclerView: RecyclerView

    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }

    private lateinit var statusLayout : StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    // Assigned while `root` is built, so it is set before `onScroll` can be called; touching it
    // earlier would throw because it is `lateinit`.
    lateinit var horScrollview: CustomHorizontalScrollView

    // Lazy, but first created when `root` registers the scroll listener during construction.
    val exposureContentAdapter: ModificationFlowContentAdapter by lazy { ModificationFlowContentAdapter(activity) }

    // A property initializer, so all views, data bindings and the title query run while the
    // constructor runs.
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Null ids are passed on as empty strings rather than skipping the query.
            viewModel.queryRateTitle(deliveryGoodsDetailData.deliverygoodsid.orEmpty(),data.wrstandardid.orEmpty())
            exposureContentAdapter.setOnContentScrollListener(this@VatRateUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                    textView {
                        // Literal backslash-n sequences in the title become real line breaks; a
                        // null or empty list leaves the cell blank.
                        viewModel.rateTitleDataList.bindOptional(context) { t ->
                            text = t?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }

                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))

                include<CustomHorizontalScrollView>(R.layout.scrollview) {
                    horScrollview = this
                    horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, offestY: Int, oldx: Int, oldy: Int) {
                            // The offset is saved so rows that come into view later can be
                            // aligned. For example, a header scroll to 120 moves every cached row
                            // holder to x = 120.
                            exposureContentAdapter.offestX = offestX
                            for (holder in exposureContentAdapter.viewHolderCacheList)
                                holder.exposure_horItemScrollview.scrollTo(offestX, 0)
                        }

                    })

                    relativeLayout {

                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the one set two lines above, so the
                            // header cells run side by side.
                            layoutManager = LinearLayoutManager(context ).apply { orientation = LinearLayoutManager.HORIZONTAL }
                            background = context.resources.getDrawable(R.color.white)
                            adapter = topAdapter

                        }

                        // For titles A, B, C, the left cell shows A and the header row shows B and
                        // C.
                        viewModel.rateTitleDataList.bindOptional(context) { t ->
                            // 第一个标题显示在左侧固定列中，这里跳过
                            val list = mutableListOf<String>()
                            t?.drop(1)?.forEach {
                                list.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(list)
                        }

                    }
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, autoSize(100))

            statusLayout({
                this@VatRateUI.statusLayout = this

                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Only pull-to-refresh is enabled, and it re-requests the content rows for the
                    // same delivery goods and standard ids.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryRateDataList(deliveryGoodsDetailData.deliverygoodsid.orEmpty(),data.wrstandardid.orEmpty())
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)


                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = context.resources.getDrawable(R.color.white)
                        adapter = exposureContentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Any vertical scroll re-applies the saved offset to each cached
                                // holder, so a row scrolled into view lines up with the header.
                                for (holder in exposureContentAdapter.viewHolderCacheList)
                                    holder.exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX, 0)
                            }
                        })
                    }

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Only a non-null empty list shows the empty view; any other value, including null,
            // shows content and is handed to the adapter.
            viewModel.rateContentDataList.bindOptional(context) { t ->
                if (t != null && t.isEmpty()) {
                    // Refresh is finished in both branches, so the spinner stops whether or not
                    // rows came back. This relies on `swipeToLayout` being assigned earlier in the
                    // build.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    exposureContentAdapter.setDatas(t)
                }
            }

        }
    }

    // Passing the row's touch to the header scrolls it, and its change listener then moves every
    // cached row to the same offset.
    override fun onScroll(event: MotionEvent?) {

        horScrollview.onTouchEvent(event)
    }

}
