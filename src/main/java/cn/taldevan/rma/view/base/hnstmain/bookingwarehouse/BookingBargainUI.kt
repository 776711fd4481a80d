/*
 * Builds a bargain-list screen in code with Anko: a fixed left title cell, a horizontally
 * scrolling header row, and a pull-to-refresh vertical list whose rows each scroll sideways. The
 * header scroll view holds the shared horizontal offset. Its listener stores offestX on the
 * content adapter and scrolls every cached row view holder to it. The list's onScrolled reapplies
 * that offset so rows bound later line up. Row touch events that the adapter reports through
 * onScroll go to the header scroll view, and LiveData from BookingWarehouseViewModel supplies
 * titles, rows and the cancel-dialog flag.
 */
package cn.taldevan.rma.view.base.hnstmain.bookingwarehouse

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
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.adapter.BookingTradeBarginContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import mtp.polymer.com.autowidget.dialog.createWarningDialog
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
 * The whole view tree is built while the root property initialises, so the view model's LiveData
 * must exist before this is constructed.
 */
class BookingBargainUI(private val activity: AppCompatActivity, private val viewModel: BookingWarehouseViewModel) :
        BookingTradeBarginContentAdapter.OnContentScrollListener {

    /**
     * Assigned inside the statusLayout builder below, before any observer that uses it is
     * attached.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var recyclerView: RecyclerView
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    val bookingTradeBarginContentAdapter by lazy {
        BookingTradeBarginContentAdapter(activity, viewModel)
    }

    /**
     * Set while root is built, so onScroll can rely on it once construction has finished.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Each time the flag turns true a new dialog is shown, and both buttons post false so
            // the flag does not stay raised.
            viewModel.showCancelBargainDialog.bindOptional(context) {
                if (it == true) {
                    activity.createWarningDialog {
                        setTitle("温馨提示")
                        setMessage("确定撤销此议价单吗？")
                        addAction("取消") { dialog, _ ->
                            viewModel.showCancelBargainDialog.postValue(false)
                            dialog.dismiss()
                        }
                        addAction("确定") { dialog, _ ->
                            viewModel.wrBargainBackReq(viewModel.selectCancelBargainData.value?.wrbargainid?.toLong()
                                    ?: 0L) {
                                viewModel.querySpecifyBargainPosition()
                            }
                            viewModel.showCancelBargainDialog.postValue(false)
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            // Asks for the column titles of the given table key, and the result arrives through
            // bargainTitle.
            viewModel.specifyBargainTitle("table_mobile_hnst_yscd_yjd")
            // Registers this screen so that touches on the adapter's rows reach onScroll.
            bookingTradeBarginContentAdapter.setOnContentScrollListener(this@BookingBargainUI)
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                        // Only the first title fills the fixed left cell. Literal backslash-n
                        // pairs become real line breaks, so "A\nB" shows on two lines; a null or
                        // empty list shows an empty string.
                        viewModel.bargainTitle.bindOptional(context) { tirleList ->
                            text = tirleList?.firstOrNull()?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(250.autoSize(), 100.autoSize())

                // Inflated with no parent, so its layout params are applied only after addView
                // further down.
                horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                with(horScrollview) {
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, i: Int, i1: Int, i2: Int) {
                            // The offset is stored so that rows bound later can use it too.
                            bookingTradeBarginContentAdapter.offestX = offestX
                            bookingTradeBarginContentAdapter.viewHolderCacheList.forEach {
                                it.horItemScrollview.scrollTo(offestX, 0)
                            }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This replaces the manager set two lines above, so the header cells
                            // lie in one horizontal row.
                            layoutManager = LinearLayoutManager(context).apply {
                                orientation = LinearLayoutManager.HORIZONTAL
                            }
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }

                        // Every title after the first becomes a header cell. For example, titles
                        // [A, B, C] put A in the left cell and B and C in the header. A null list
                        // clears the header.
                        viewModel.bargainTitle.bindOptional(context) { tirleList ->
                            val columnTitleList = mutableListOf<String>()
                            tirleList?.drop(1)?.forEach {
                                columnTitleList.add(it.columntitle?.replace("\\n", "\n") ?: "")
                            }
                            topAdapter.setDatas(columnTitleList)
                        }
                    }
                }
                addView(horScrollview)
                horScrollview.lparams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize())

            statusLayout({
                statusLayout = this
                // The retry button on the status layout runs the same query that a pull-to-refresh
                // runs.
                setRetryAction {
                    viewModel.querySpecifyBargainPosition()
                }

                // Only pull-to-refresh is enabled; there is no paging.
                swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, 0) {
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.querySpecifyBargainPosition()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = bookingTradeBarginContentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // Vertical scrolling can bind rows whose scroll position differs
                                // from the header, so every cached row is moved back to the stored
                                // offset.
                                bookingTradeBarginContentAdapter.viewHolderCacheList.forEach {
                                    it.horItemScrollview.scrollTo(bookingTradeBarginContentAdapter.offestX, 0)
                                }
                            }
                        })
                    }
                }
                swipeToLayout
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.bargainContentDataList.bindOptional(context) {
                // Only a non-null empty list shows the empty view. A null list falls through to
                // the else branch and is passed to setDatas as null.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // The refresh spinner is stopped in both branches, so a refresh always ends
                    // when data arrives.
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    bookingTradeBarginContentAdapter.setDatas(it)
                }
            }
        }
    }

    /**
     * Passing row touches to the header lets a drag on any row scroll the header, and the header's
     * listener then scrolls all rows.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }
}
