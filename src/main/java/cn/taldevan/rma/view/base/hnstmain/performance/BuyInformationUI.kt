/*
 * Builds, in code, a purchase-side performance screen: a fixed first-column title beside a
 * horizontally scrolling header, above a pull-to-refresh list whose rows also scroll sideways.
 * Observable fields on PerformanceInformationViewModel are bound with bindOptional and drive the
 * titles, the rows, the empty state and an activation confirmation dialog. A horizontal scroll of
 * the header stores its offset in the content adapter and pushes it to every cached row holder.
 * Vertical list scrolls reapply that offset so rows stay aligned, and row touches come back
 * through onScroll to move the header.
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
import cn.taldevan.rma.view.base.hnstmain.performance.adapter.PerformanceInformationContentAdapter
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
 * Constructing this builds the whole view tree at once and starts the title query, so root is
 * ready when the constructor returns; it implements the adapter's scroll listener so that row
 * gestures can drive the header.
 */
class BuyInformationUI(private val activity: AppCompatActivity, private val viewModel: PerformanceInformationViewModel) :
    PerformanceInformationContentAdapter.OnContentScrollListener {


    lateinit var recyclerView: RecyclerView
    /**
     * Assigned while the status layout block builds and read by the data-list observer, which is
     * registered later in init so it never sees this field unassigned.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Lazy, so the first use in init creates it; the same instance is read by the header listener,
     * the list scroll listener and the data observer, which all share its offestX.
     */
    val performanceInformationcontentAdapter: PerformanceInformationContentAdapter by lazy {
        PerformanceInformationContentAdapter(
            activity,
            "1",
            viewModel
        )
    }

    /**
     * Assigned when the header scroll view is inflated; onScroll forwards to it, so a call
     * arriving before init finishes would hit an unassigned lateinit.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    val root: _FrameLayout

    init {


        root = _FrameLayout(activity).apply {
            verticalLayout {
                // The dialog opens only when the value is true; both actions post false, so the
                // same value does not reopen it.
                viewModel.showsDialog.bindOptional(activity) {
                    if (it == true) {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定激活此履约单吗？")
                            addAction("取消") { t, _ ->
                                viewModel.showsDialog.postValue(false)
                                t.dismiss()
                            }
                            addAction("确定") { t, _ ->
                                val selectPickUpgoodsData = viewModel.selectPickUpgoodsData.value
                                // Missing ids fall back to zero, for example a null marketid sends
                                // 0; when the view model runs the trailing lambda, the plan list
                                // is queried again to show the new state.
                                viewModel.performanceActivateReq(
                                    selectPickUpgoodsData?.marketid?.toInt()?:0,
                                    selectPickUpgoodsData?.performanceplanid?.toLong()?:0L,
                                    GlobalDataCollection.instance?.accountId ?: 0) {
                                    viewModel.queryPerformancePlan()
                                }
                                viewModel.showsDialog.postValue(false)
                                t.dismiss()
                            }
                        }.show()
                    }
                }
                // Starts loading the column titles, which feed both the fixed cell and the
                // scrolling header.
                viewModel.queryBuyTitle("table_mobile_hnst_lyxx_buy")
                // Registers this object with the adapter, so a touch on a row's horizontal scroll
                // view reaches onScroll.
                performanceInformationcontentAdapter.setOnContentScrollListener(this@BuyInformationUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            viewModel.buyPerformanceInformationTitle.bindOptional(activity) {
                                // Only column 0 goes in the fixed cell, and the literal
                                // two-character sequence backslash-n becomes a real line break, so
                                // "A\\nB" shows as two lines; a null or empty list gives an empty
                                // title.
                                val name = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                                text = name
                            }
                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = 30.autoSize()
                        }
                    }.layoutParams = LinearLayout.LayoutParams(250.autoSize(), 100.autoSize())
                    // header columns live in an inflated horizontal scroll view
                    ankoView({
                        // The inflated root must be a CustomHorizontalScrollView, otherwise the
                        // cast throws.
                        LayoutInflater.from(it).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        horScrollview = this
                        // keep every cached row scrolled to the same offset as the header
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                scrollView: CustomHorizontalScrollView?,
                                offestX: Int,
                                dx: Int,
                                l: Int,
                                t: Int
                            ) {
                                // Stores the offset so rows that are bound or scrolled later can
                                // read it.
                                performanceInformationcontentAdapter.offestX = offestX
                                // Only holders in the adapter's cache are moved; a null cache
                                // skips the loop.
                                performanceInformationcontentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }

                            }
                        })
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                // This horizontal manager replaces the one set above, so the
                                // header cells are laid out in a row.
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = LinearLayoutManager.HORIZONTAL
                                }
                                background = context.resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // the first column is shown in the fixed title, the rest in the scrolling header
                            viewModel.buyPerformanceInformationTitle.bindOptional(activity) {
                                // Skips the first title, which is already in the fixed cell: for
                                // titles [A, B, C] the header gets [B, C], matching the row
                                // columns beside it.
                                val mutableListOf = mutableListOf<String>()
                                it?.drop(1)?.forEach {
                                    mutableListOf.add(
                                        it.columntitle?.replace("\\n", "\n") ?: ""
                                    )
                                }
                                topAdapter.setDatas(mutableListOf)
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, 100.autoSize())
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Only pull-down refresh is enabled, and it re-queries the plan list;
                        // load-more is switched off.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                            viewModel.queryPerformancePlan()
                        }
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = context.resources.getDrawable(R.color.white)
                            adapter = performanceInformationcontentAdapter
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    // Rows attached during a vertical scroll may sit at another
                                    // horizontal position, so each cached row is moved back to the
                                    // shared offset.
                                    performanceInformationcontentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(performanceInformationcontentAdapter.offestX, 0)
                                    }

                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                // An empty list stops any refresh and shows the empty view; a null list is not
                // treated as empty, so it takes the else branch and reaches setDatas as null.
                viewModel.buyPerformanceInformationDataList.bindOptional(activity) {
                    if (it?.isEmpty() == true) {
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        // The refresh indicator is finished in both branches.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        // Rows go to the adapter only after the success view is shown.
                        performanceInformationcontentAdapter.setDatas(it)
                    }
                }
            }
        }

    }

    /**
     * The row's touch event is replayed on the header, whose scroll change listener then moves
     * every cached row, so a swipe on any row scrolls all columns together.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
