/*
 * Builds an associated-records screen: a fixed left title cell, a horizontally scrollable header
 * of column titles, and a pull-to-refresh list whose rows each contain their own horizontal scroll
 * view. The header scroll view's offset is stored in the content adapter and pushed to every
 * cached row holder, then reapplied on each vertical scroll so rows stay aligned with the header.
 * Touch events reported by rows come back through onScroll and are fed into the header scroll
 * view, closing the loop. Data comes from the view model: a detail query runs when the layout is
 * built and on each refresh, and the bound list switches the status layout between empty and
 * content.
 */
package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.recyclerView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.swipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.procurement.detailsviewholder.RelationalRecodeAdapter

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the adapter's scroll listener so that gestures on any row can drive the shared header
 * scroll view.
 */
class AssociatedRecordUI(private val activity: AppCompatActivity, private val viewModel: ProcurementViewModel, private val data: ContractData) : RelationalRecodeAdapter.OnContentScrollListener{

    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout:StatusLayout
    private lateinit var swipeToLayout:SwipeToLoadLayout
    lateinit var horScrollview:CustomHorizontalScrollView
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val exposureContentAdapter: RelationalRecodeAdapter by lazy {
        RelationalRecodeAdapter(activity)
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The first load is requested while the layout is being built; the refresh listener
            // below repeats the same query.
            viewModel.queryPaTradeLinkDetail()

            val contentLayout = this

            // Registers this screen with the adapter so row touch events reach onScroll.
            exposureContentAdapter.setOnContentScrollListener(this@AssociatedRecordUI)

            //标题栏
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // Replaces the literal backslash-n sequences in the first title's
                        // columntitle with real line breaks; a null list, a missing first item or
                        // a null title yields an empty string.
                        viewModel.applyRecordTitle.bindOptional(context){_, list->
                            text  = list?.getOrNull(0)?.columntitle?.replace("\\n","\n") ?: ""
                        }
                        text = "关联时间\n成交时间"
                        textColorStr = "#AAAAAA"
                        textSizeAuto = 24
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())
                include<CustomHorizontalScrollView>(R.layout.scrollview) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                        override fun onCustomScrollChange(scrollView: CustomHorizontalScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                            // Stores the header offset in the adapter, then moves every cached row
                            // to the same x so all rows scroll together with the header.
                            exposureContentAdapter.offestX = l
                            exposureContentAdapter.viewHolderCacheList.forEach {
                                it.exposure_horItemScrollview.scrollTo(l,0)
                            }
                        }

                    })
                    relativeLayout {
                        recyclerView {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator =  NoAlphaItemAnimator()

                            // Lays the header list out horizontally, one cell per column title,
                            // inside the horizontal scroll view.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                            }

                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        // Four header columns; titles containing a line break show two stacked
                        // labels in one cell.
                        val list = arrayListOf("业务类型","订单类型","套保品种\n现货关联数量", "关联方式\n关联状态")

                        topAdapter.setDatas(list)
                    }
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, 100.autoSize())

            // The first block is the content shown on success; emptyView is the view shown when
            // showEmpty is called.
            statusLayout({
                statusLayout = this
                //正在的recycle
                swipeToLoadLayout {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is used; this list never pages in more data.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryPaTradeLinkDetail()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)


                    recyclerView {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator =  NoAlphaItemAnimator()

                        background = resources.getDrawable(R.color.white)
                        adapter = exposureContentAdapter

                        addOnScrollListener(object :RecyclerView.OnScrollListener(){
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                exposureContentAdapter.viewHolderCacheList.forEach {
                                    // Reapplies the stored header offset on every vertical scroll,
                                    // so holders bound after scrolling start at the same x as the
                                    // header rather than at zero.
                                    it.exposure_horItemScrollview.scrollTo(exposureContentAdapter.offestX,0)
                                }
                            }
                        })
                    }

                }
            },emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.associatedRecordDataList.bindOptional(contentLayout.context) { _, list ->
                when {

                    // Only a non-null empty list reaches this branch; a null list falls through to
                    // else and is passed to setDatas as null.
                    list != null && list.isEmpty() || (list?.size) == 0 -> {
                        // Both branches stop the refresh indicator, so a pull ends whatever the
                        // result.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()

                    }
                    else -> {

                        //正在刷新 停下来
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }

                        statusLayout.showSuccess()
                        exposureContentAdapter.setDatas(list)
                    }
                }
            }
        }
    }

    override fun onScroll(ev: MotionEvent?) {
        // Feeds the row's motion event to the header scroll view; its scroll listener then
        // propagates the new offset back to every row.
        horScrollview.onTouchEvent(ev)
    }
}
