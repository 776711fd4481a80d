/*
 * Builds, with Anko in code, a table screen whose first column stays fixed while the remaining
 * columns scroll sideways together. A header row shows the first title in a fixed text cell and
 * the other titles in a horizontal RecyclerView inside a CustomHorizontalScrollView, and the body
 * is a pull-to-refresh RecyclerView fed by BookingAreCancelContentAdapter. The horizontal offset
 * is shared through the adapter's offestX field: header scrolls write it, body scrolls reapply it
 * to cached row holders, and row touches are passed back to the header through onScroll. LiveData
 * on the view model drives the titles, the rows, the empty state and a confirmation dialog that
 * cancels a selected row.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse

import android.view.Gravity
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.adapter.BookingAreCancelContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.dialog.createWarningDialog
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
 * Implements the adapter's content scroll listener so that a drag inside a row reaches the header
 * scroll view, which then moves every row.
 */
class BookingAreCancelledUI(val activity: AppCompatActivity, val viewModel: BookingWarehouseViewModel) :
    BookingAreCancelContentAdapter.OnContentScrollListener {

    /**
     * First touched while root is being built, so the adapter exists before the scroll listener
     * and the data bindings use it.
     */
    val areCancelcontentAdapter by lazy { BookingAreCancelContentAdapter(activity, viewModel) }
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Assigned while root is built; onScroll must not run before that, or the lateinit access
     * throws.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    /**
     * Built in a property initializer, so the whole view tree and every binding are in place as
     * soon as the class is constructed.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Called once during construction, before any of the observers below are registered.
            viewModel.AreCancelTitle("table_mobile_hnst_yscd_gd")
            // Opens the dialog whenever the flag becomes true; both buttons set it back to false,
            // so a redelivered value does not reopen it.
            viewModel.showCancelDialog.bindOptional(context) {
                if (it == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定撤销此挂单吗？")
                        addAction("取消") { dialog, _ ->
                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, _ ->
                            val data = viewModel.selectCancelData.value
                            // Any missing field of the selected row falls back to 0, and the
                            // trailing lambda reloads the list through queryAreCancelWrPosition.
                            viewModel.requeryWRListingCancelOrder(
                                17201,
                                data?.goodsid?.toInt() ?: 0, GlobalDataCollection.getInstance()?.accountId ?: 0, data?.wrtradeorderid?.toLong() ?: 0,
                                0, data?.buyorsell?.toInt() ?: 0
                            ) {
                                viewModel.queryAreCancelWrPosition()
                            }
                            // The flag is reset and the dialog closed at once, without waiting for
                            // the request to finish.
                            viewModel.showCancelDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Lets touch events from rows reach onScroll.
            areCancelcontentAdapter.setOnContentScrollListener(this@BookingAreCancelledUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        viewModel.areCancelledTitle.bindOptional(context) {
                            // Only the first title goes in this fixed cell, and literal
                            // backslash-n sequences become real line breaks, so "Order\nNo" shows
                            // on two lines.
                            text = (it?.firstOrNull()?.columntitle ?: "").replace("\\n", "\n")
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))
                include<CustomHorizontalScrollView>(R.layout.scrollview) {
                    horScrollview = this
                    // Keep every row's horizontal scroll in step with the header
                    setOnCustomScrollChangeListener { _, scrollX, _, _, _ ->
                        areCancelcontentAdapter.offestX = scrollX
                        areCancelcontentAdapter.viewHolderCacheList?.forEach { myView ->
                            myView.horItemScrollview.scrollTo(scrollX, 0)
                        }
                    }

                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator =
                                NoAlphaItemAnimator()
                            // Lays the header titles out side by side in a single row.
                            layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        // The first column is shown in the fixed title, the rest in the scrolling header
                        viewModel.areCancelledTitle.bindOptional(context) {
                            var list = mutableListOf<String>()
                            // drop(1) skips the title already shown in the fixed cell, so titles
                            // A, B, C give the header B and C.
                            it?.drop(1)?.forEach {
                                list.add((it.columntitle ?: "").replace("\\n", "\n"))
                            }
                            topAdapter.setDatas(list)
                        }
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))
            // Switches between the refreshable list and the empty view, which the data observer
            // below chooses.
            statusLayout(
                content = {
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        // Only pull-to-refresh is enabled; its reload result arrives through the
                        // areCancelledContentDataList observer, which ends the spinner.
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryAreCancelWrPosition()
                        }
                        setEnableScrollContentWhenLoaded(false);
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator =
                                NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = areCancelcontentAdapter
                            // Rows recycled into view take over the current horizontal offset
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Each vertical scroll reapplies the stored offset to every
                                    // cached holder, so newly shown rows line up with the header.
                                    areCancelcontentAdapter.viewHolderCacheList?.forEach { myView ->
                                        myView.horItemScrollview.scrollTo(areCancelcontentAdapter.offestX, 0)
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
            // Registered after statusLayout has run, so swipeToLayout and statusLayout are already
            // set. Both branches end a running refresh; an empty list shows the empty view and
            // leaves the adapter's old rows untouched, while any other value is handed to the
            // adapter.
            viewModel.areCancelledContentDataList.bindOptional(context) { data ->
                if (data?.isEmpty() == true || data?.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    swipeToLayout.let {
                        if (it.isRefreshing) {
                            it.finishRefresh()
                        }
                    }
                    statusLayout.showSuccess()
                    areCancelcontentAdapter.setDatas(data)
                }
            }
        }
    }

    /**
     * Feeds a row's touch event into the header scroll view, whose scroll listener then moves
     * every cached row, so one drag scrolls the whole table.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
