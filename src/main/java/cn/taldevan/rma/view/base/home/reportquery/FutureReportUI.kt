/*
 * Builds a futures report screen in code with Anko: a filter bar with a report-period picker, a
 * trade-date picker, a trading-user picker and a query button, then a column header and a list of
 * report rows. The chosen period (dateType), the date (tradedate) and the user
 * (viewModel.futureSelectTransactionUser) are kept here and also pushed into contentAdapter. The
 * query button and the swipe layout's refresh listener both turn them into a
 * viewModel.qryFutureReport call. Results arrive through futureReportTitleData for the header and
 * futureReportDataList for the rows, and the rows list switches the status layout between the
 * empty view and the content. Horizontal scrolling is shared: the header scroll view stores its
 * offset in contentAdapter and scrolls every cached row, vertical list scrolls apply that offset
 * again, and onScroll passes row touches back to the header. Every view and lateinit field is set
 * up inside init, so they can be used once the constructor returns.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.reportquery.adapter.FutureReportContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FutureReportUI(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) :
    FutureReportContentAdapter.OnContentScrollListener {

    /**
     * Adapter for the report rows, created on first use; the filter bar passes it the period id,
     * date, user name and user id, and its offestX holds the shared horizontal offset.
     */
    val contentAdapter by lazy { FutureReportContentAdapter(activity, "6") }
    /**
     * Assigned inside the statusLayout builder in init; the futureReportDataList observer uses it
     * to show the empty view or the content.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned in init; the data observer checks it so that a running refresh can be finished when
     * rows arrive.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Holds every column title except the first, which is shown in the fixed left header cell
     * instead.
     */
    val topAdapter by lazy { TopTabAdpater(activity) }

    /**
     * The header's horizontal scroll view; onScroll forwards row touches to it, and its scroll
     * listener moves all the rows.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    /**
     * Date in yyyy-MM-dd form; each query strips the dashes, so yyyy-MM-dd is sent as yyyyMMdd.
     */
    var tradedate: String
    lateinit var tradedatetextview: TextView

    /**
     * Selected report period; its id "1", "2" or "3" decides which period code the query sends.
     */
    val dateType = MutableLiveData<SelectData>()
    lateinit var recyclerView: RecyclerView
    /**
     * Top of the view tree that init builds.
     */
    val root: _FrameLayout

    /**
     * Order matters here: the initial date is set before the view-model query that uses it, and
     * the default period is posted before the views that bind to dateType are created.
     */
    init {
        // Yesterday's date: the current time minus one day in milliseconds, formatted as
        // yyyy-MM-dd.
        val initDate = TimeUtils.millis2String(
            TimeUtils.getNowMills() - TimeConstants.DAY, SimpleDateFormat("yyyy-MM-dd")
        )
        this.tradedate = initDate
        // Starts the view-model request for the initial date before any view exists, so no user
        // choice has been made yet.
        viewModel.queryTradingAccMgrLoginUserByFuture(initDate)
        // postValue delivers the value later on the main thread, so dateType.value can still be
        // null while the views below are being built.
        dateType.postValue(SelectData("1", "日报表"))

        root = _FrameLayout(activity).apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    linearLayout {
                        // Throttled click that opens a bottom sheet listing the view model's
                        // period options; a pick updates dateType, which relabels the text below
                        // through its binding, and also tells the adapter the new period id.
                        onThrottleFirstClick {
                            creatBottomSheetDialog(activity, "请选择报表周期", viewModel.getSelectDateType()) {
                                dateType.postValue(it)
                                contentAdapter.setTimeType(it.id)
                            }
                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL

                        textView() {

                            // Registered before the fixed text below, so the fixed text shows
                            // first and is replaced once the posted period is delivered; a null
                            // value clears the label.
                            dateType.bindOptional(context) { data -> text = data?.value }

                            text = "日报表"

                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            setTextSizeAuto(31)

                        }.lparams() {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(18)
                        }

                        emptyView()

                    }.lparams() {
                        width = 0
                        height = autoSize(67)
                        weight = 1F
                        marginStart = autoSize(36)
                    }


                    linearLayout {
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL

                        onThrottleFirstClick {
                            // Falls back to period "1" when no period has been delivered yet, so
                            // the date dialog always gets an id.
                            val dateType1 = dateType.value?.id ?: "1"
                            // The dialog calls back with the chosen date string as this; it
                            // becomes tradedate, the label text and the adapter's time, but no
                            // query runs until the query button is pressed.
                            showDataSelectDialog(activity, dateType1) {
                                tradedate = this
                                tradedatetextview.setText(this)
                                contentAdapter.setTime(this)
                            }
                        }

                        tradedatetextview = textView {

                            // Shows the same yesterday-based date that init stores in tradedate.
                            text = TimeUtils.millis2String(
                                TimeUtils.getNowMills() - TimeConstants.DAY, SimpleDateFormat("yyyy-MM-dd")
                            )

                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            setTextSizeAuto(31)

                        }.lparams() {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(18)
                        }

                        emptyView()

                        imageView(R.mipmap.rma_search_by_time).lparams {
                            width=autoSize(38)
                            height=autoSize(38)
                        }


                    }.lparams() {
                        width = 0
                        height = autoSize(67)
                        weight = 1F
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }

                }.lparams() {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = autoSize(100)
                }

                linearLayout {

                    textView() {


                        backgroundResource = R.drawable.rma_time_click_bg
                        onThrottleFirstClick {
                            // Offers the view model's selectable trading accounts; the chosen one
                            // is posted to futureSelectTransactionUser, which the query reads.
                            creatBottomSheetDialog(activity, "请选择指定交易用户", viewModel.getCanSelectTradingAccount()) {
                                viewModel.futureSelectTransactionUser.postValue(it)
                            }
                        }

                        // Keeps the label and the adapter in step with the selected user; a null
                        // selection passes null for both the name and the id.
                        viewModel.futureSelectTransactionUser.bindOptional(context) { data ->
                            text = data?.value
                            contentAdapter.setTransaction(data?.value)
                            contentAdapter.setTransactionUserid(data?.id)
                        }

                        gravity = Gravity.CENTER

                        // Placeholder that stays until a user has been selected.
                        text = "请选择交易用户"

                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)

                    }.lparams() {
                        width = 0
                        height = autoSize(67)
                        weight = 1F
                        marginStart = autoSize(36)
                    }

                    textView() {

                        backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)

                        onThrottleFirstClick {
                            // Maps period id to the fourth query argument: "1" sends "0", "2"
                            // sends "1" and "3" sends "4", so period "2" queries with "1", "1".
                            // Any other id, or a null one, sends no query.
                            val dateTypeId = dateType.value?.id
                            if (dateTypeId == "1") {
                                // The date goes without dashes, and the user id falls back to the
                                // logged-in user's ID; if the login response is absent, that
                                // fallback is the text "null" because toString is called on null.
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "0", true
                                )
                            } else if (dateTypeId == "2") {
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "1", true
                                )
                            } else if (dateTypeId == "3") {
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "4", true
                                )
                            }
                        }

                        gravity = Gravity.CENTER

                        text = "查询"

                        setTextColorInt(R.color.white)
                        setTextSizeAuto(31)

                    }.lparams() {
                        width = 0
                        height = autoSize(67)
                        weight = 1F
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }

                }.lparams() {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = autoSize(100)
                }

                // Registers this object with the adapter, so a row's touch events reach onScroll
                // and move the header.
                contentAdapter.setOnContentScrollListener(this@FutureReportUI)

                linearLayout {

                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL


                        textView() {


                            // The first title goes in the fixed left cell, with each literal
                            // backslash-n sequence turned into a real line break; a null or empty
                            // list leaves the cell blank.
                            viewModel.futureReportTitleData.bindOptional(context) { dataList ->


                                val firstItem = dataList?.firstOrNull()

                                val replace = firstItem?.columntitle?.replace("\\n", "\n") ?: ""
                                text = replace
                            }

                            setTextColorStr("#AAAAAA")
                            setTextSizeAuto(24)

                        }.lparams() {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(30)
                        }

                    }.lparams() {
                        // Width is the dp-to-px value of 135, then scaled again by autoSize.
                        width = autoSize(SizeUtils.dp2px(135.toFloat()))
                        height = autoSize(100)
                    }

                    // The custom horizontal scroll view is inflated from a layout resource, and
                    // its reference is kept in horScrollview for onScroll.
                    ankoView({ ctx ->
                        LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, 0) {
                        horScrollview = this

                        // Keep every row's horizontal scroll position in step with the header
                        setOnCustomScrollChangeListener(object :
                            CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView?,
                                offestX: Int,
                                offestY: Int,
                                oldX: Int,
                                oldY: Int
                            ) {
                                // The offset is stored so that rows bound later can start at the
                                // same horizontal position.
                                contentAdapter.offestX = offestX
                                // Only the row holders the adapter has cached are moved; if the
                                // cache list is null, nothing is scrolled.
                                contentAdapter.viewHolderCacheList?.forEach {
                                    it.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })


                        relativeLayout {

                            ankoView({ RecyclerView(it) }, 0) {

                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()

                                // This horizontal manager replaces the vertical one set just
                                // above, so the column titles lie side by side.
                                var layoutManager =
                                    LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                                setLayoutManager(layoutManager)

                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }

                            // Drops the first title, which the left cell already shows, and
                            // converts the line-break sequences in the rest; a null list gives the
                            // header an empty list.
                            viewModel.futureReportTitleData.bindOptional(context) { dataList ->
                                topAdapter.setDatas(dataList?.drop(1)?.map {
                                    it.columntitle?.replace("\\n", "\n") ?: ""
                                } ?: arrayListOf())
                            }
                        }

                    }.lparams(width = LinearLayout.LayoutParams.MATCH_PARENT, height = LinearLayout.LayoutParams.MATCH_PARENT)

                }.lparams() {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = autoSize(100)
                }

                statusLayout({

                    statusLayout = this

                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this

                        // Pull-to-refresh is turned off and load-more is turned on for this list.
                        setEnableRefresh(false)
                        setEnableLoadMore(true)

                        // Uses the same period mapping as the query button, from "1" to "0", "2"
                        // to "1" and "3" to "4", with the same user-id fallback.
                        setOnRefreshListener {
                            if (dateType.value?.id == "1") {
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(), "1", "0", true
                                )
                            } else if (dateType.value?.id == "2") {
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(), "1", "1", true
                                )
                            } else if (dateType.value?.id == "3") {
                                viewModel.qryFutureReport(
                                    tradedate.replace("-", ""),
                                    viewModel.futureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(), "1", "4", true
                                )
                            }
                        }

                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, 0) {

                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            background = resources.getDrawable(R.color.white)

                            adapter = contentAdapter

                            // After every vertical scroll, the stored header offset is applied to
                            // the cached rows again, so rows that have just come into view line up
                            // with the header.
                            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    contentAdapter.viewHolderCacheList?.forEach {
                                        it.horItemScrollview.scrollTo(contentAdapter.getOffestX(), 0)
                                    }
                                }
                            })

                        }
                    }

                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams() {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.MATCH_PARENT
                }

                // An empty list shows the empty view. A null or non-empty list finishes any
                // running refresh, shows the content and hands the list to the adapter.
                viewModel.futureReportDataList.bindOptional(context) { dataList ->

                    if (dataList != null && dataList.isEmpty()) {
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(dataList)
                    }
                }

            }
        }
    }


    /**
     * Called by the adapter with a row's touch event; passing it to the header scroll view makes
     * the header scroll, and its listener then moves every cached row to match.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
