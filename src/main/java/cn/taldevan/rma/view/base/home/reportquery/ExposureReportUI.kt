/*
 * Builds the exposure report screen as an Anko view tree and connects it to the view model through
 * LiveData observers. The top rows pick a report period (dateType), a trade date (tradedate) and a
 * trading user (viewModel.exposureSelectTransactionUser), and a query button sends them to
 * qryReckonAreaExpourse. Pull-to-refresh sends the same request with a different final flag.
 * Results come back through exposureReportTitle and exposureReportDataList, which fill the fixed
 * first-column header, the scrolling title list and the row adapter. Horizontal position is shared
 * by the header scroll view and every cached row through contentAdapter's stored offset, and row
 * touches come back through onScroll.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ColumnsData
import cn.taldevan.rma.global.data.ExposureReportData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.reportquery.adapter.ExposureReportContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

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
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements the content adapter's scroll listener so touches on a row can be forwarded to the
 * header's horizontal scroll view in onScroll.
 */
class ExposureReportUI(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) :
    ExposureReportContentAdapter.OnContentScrollListener {

    //顶部标题adapter
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }

    //内容adapter
    val contentAdapter: ExposureReportContentAdapter by lazy {
        ExposureReportContentAdapter(activity, "2")
    }

    /**
     * Period selection. Queries and refreshes act only on ids "1", "2" and "3"; any other id, or
     * no value yet, makes the query button and refresh send nothing.
     */
    val dateType: MutableLiveData<SelectData> = MutableLiveData<SelectData>()

    /**
     * Starts at yesterday: 86400000 ms is 24 hours, subtracted from now and formatted as
     * yyyy-MM-dd. Queries read this field, not the text view, so both must be updated together.
     */
    var tradedate: String = TimeUtils.millis2String(TimeUtils.getNowMills() - 86400000, SimpleDateFormat("yyyy-MM-dd"))

    init {
        // Runs at construction with the initial trade date, before any view exists.
        viewModel.queryTradingAccMgrLoginUser(tradedate)
        // postValue delivers later on the main thread, so dateType.value stays null until then;
        // the date dialog falls back to "1" for that window.
        dateType.postValue(SelectData("1", "日报表"))
    }

    /**
     * Assigned while root is built in the next init block, so these lateinit fields may only be
     * touched after construction finishes.
     */
    lateinit var tradedatetextview: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var horScrollview: CustomHorizontalScrollView

    private lateinit var swipeToLayout: SwipeToLoadLayout

    private lateinit var statusLayout: StatusLayout

    /**
     * Built in the second init block. This relies on the lazy adapters and dateType from the
     * earlier declarations already being initialised.
     */
    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        onThrottleFirstClick {
                            activity.creatBottomSheetDialog(
                                "请选择报表周期",
                                viewModel.getSelectDateType()
                            ) {
                                // The label is updated through the observer, but the adapter gets
                                // the new id at once so rows rendered next use the chosen period.
                                dateType.postValue(it)
                                contentAdapter.setTimeType(it.id)
                            }
                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            // Replaces the hardcoded default text below once a dateType value
                            // arrives; a null value clears the label.
                            bindOptional<SelectData>(dateType) { data ->
                                text = data?.value
                            }
                            text = "日报表"
                            textColorInt = R.color.rma_hint_text_color_ccc
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 18.autoSize()
                        }
                        emptyView()
                    }.lparams(0, 67.autoSize(), 1f) {
                        marginStart = 36.autoSize()
                    }
                    linearLayout {
                        onThrottleFirstClick {
                            // The dialog is given the current period id, falling back to "1" while
                            // dateType has no value yet.
                            activity.showDataSelectDialog(
                                dateType.value?.id ?: "1"
                            ) {
                                // All three updates are kept together: tradedate feeds the query,
                                // the text view shows the choice, and the adapter uses the date
                                // for its rows.
                                tradedate = it
                                tradedatetextview.text = it
                                contentAdapter.setTime(it)
                            }
                        }
                        backgroundResource = R.drawable.rma_time_click_bg
                        gravity = Gravity.CENTER_VERTICAL
                        tradedatetextview = textView {
                            text = TimeUtils.millis2String(
                                TimeUtils.getNowMills() - 86400000,
                                SimpleDateFormat("yyyy-MM-dd")
                            )
                            textColorInt = R.color.rma_hint_text_color_ccc
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 18.autoSize()
                        }
                        emptyView()
                        imageView {
                            imageResource = R.mipmap.rma_search_by_time
                        }.lparams(38.autoSize(), 38.autoSize())
                    }.lparams(0, 67.autoSize(), 1f) {
                        marginStart = 36.autoSize()
                        marginEnd = 36.autoSize()
                    }
                }.lparams(matchParent, 100.autoSize())
                linearLayout {
                    textView {
                        backgroundResource = R.drawable.rma_time_click_bg
                        onThrottleFirstClick {
                            activity.creatBottomSheetDialog(
                                "请选择指定交易用户",
                                viewModel.getCanSelectTradingAccount()
                            ) {
                                // Only posts the selection; the observer below applies it to the
                                // label and the adapter.
                                viewModel.exposureSelectTransactionUser.postValue(it)
                            }
                        }
                        // Each selected user updates the label and both the adapter's transaction
                        // name and id. A null value passes null to both setters.
                        bindOptional<SelectData?>(viewModel.exposureSelectTransactionUser) {
                            text = it?.value
                            contentAdapter.setTransaction(it?.value)
                            contentAdapter.setTransactionUserid(it?.id)
                        }
                        gravity = Gravity.CENTER
                        text = "请选择交易用户"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 31
                    }.lparams(0, 67.autoSize(), 1f) {
                        marginStart = 36.autoSize()
                    }

                    textView {
                        backgroundDrawable = createCommonBottomRoundBg(
                            "#2481DD",
                            5
                        )
                        onThrottleFirstClick {

                            // Maps the period id to the code sent as the fourth argument: "1"
                            // sends "0", "2" sends "1", "3" sends "4". For example, a tradedate
                            // like yyyy-MM-dd becomes yyyyMMdd after the dashes are removed, so
                            // with period "2" the call sends that compact date, the user id, "1",
                            // "1" and true.
                            if (dateType.value?.id == "1") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "0",
                                    true
                                )

                            } else if (dateType.value?.id == "2") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "1",
                                    true
                                )
                            } else if (dateType.value?.id == "3") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "4",
                                    true
                                )

                            }
                        }
                        gravity = Gravity.CENTER
                        text = "查询"
                        textColorInt = R.color.white
                        textSizeAuto = 31
                    }.lparams(0, 67.autoSize(), 1f) {
                        marginStart = 36.autoSize()
                        marginEnd = 36.autoSize()
                    }
                }.lparams(matchParent, 100.autoSize())

                // Registered before the row list exists, so row touches reach onScroll as soon as
                // rows are bound.
                contentAdapter.setOnContentScrollListener(this@ExposureReportUI)
                linearLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView {
                            // Only the first column title goes in this fixed left cell. Literal
                            // backslash-n sequences in the title become real line breaks.
                            bindOptional<List<ColumnsData>>(viewModel.exposureReportTitle) {
                                text = (it?.getOrNull(0)?.columntitle?.replace(
                                    "\\n",
                                    "\n"
                                )
                                    ?: "")
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 30.autoSize()
                        }
                    }.lparams(SizeUtils.dp2px(135f).autoSize(), 100.autoSize())
                    ankoView({
                        LayoutInflater.from(it).inflate(
                            R.layout.scrollview,
                            null
                        ) as CustomHorizontalScrollView
                    }, 0) {
                        // Kept so onScroll can push row touch events into this header scroll view.
                        horScrollview = this

                        //表头横向滚动时同步各内容行
                        setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                            override fun onCustomScrollChange(
                                view: CustomHorizontalScrollView?,
                                offestX: Int,
                                i: Int,
                                i1: Int,
                                i2: Int
                            ) {
                                // The offset is stored so that holders bound later can be aligned
                                // to it in the vertical scroll listener below.
                                contentAdapter.offestX = offestX

                                // Only holders in the adapter's cache list are scrolled; any
                                // holder not in that list keeps its old offset until the next
                                // vertical scroll.
                                for (holder in contentAdapter.getViewHolderCacheList()) {
                                    holder.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        })
                        relativeLayout {
                            // The scrolling column titles, laid out as a horizontal list inside
                            // the header scroll view.
                            ankoView({ RecyclerView(it) }, 0) {

                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = RecyclerView.HORIZONTAL
                                }

                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // drop(1) skips the first title because it sits in the fixed left
                            // cell. For example, titles [A, B, C] show A on the left and give [B,
                            // C] to topAdapter. A null list gives an empty title list.
                            bindOptional<List<ColumnsData>>(viewModel.exposureReportTitle) { it ->
                                val data = ArrayList<String>()
                                if (it != null) {
                                    val subList =
                                        it.drop(1)
                                    for (data1 in subList) {
                                        data.add(data1.columntitle?.replace("\\n", "\n") ?: "")
                                    }
                                }
                                topAdapter.setDatas(data)
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, 100.autoSize())
                // Wraps the refresh layout so that the empty view below can replace the list when
                // a result has no rows.
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Only pull-to-refresh is enabled; there is no paging, so each request
                        // reloads the whole report.
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // Uses the same period-to-code mapping and user fallback as the query
                        // button, but passes false as the last argument instead of true.
                        setOnRefreshListener { refreshLayout ->
                            if (dateType.value?.id == "1") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "0",
                                    false
                                )

                            } else if (dateType.value?.id == "2") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "1",
                                    false
                                )
                            } else if (dateType.value?.id == "3") {
                                viewModel.qryReckonAreaExpourse(
                                    tradedate.replace("-", ""),
                                    viewModel.exposureSelectTransactionUser.value?.id
                                        ?: GlobalDataCollection.instance?.loginRsp?.userID.toString(),
                                    "1",
                                    "4",
                                    false
                                )
                            }
                        }

                        // These settings disable content scrolling and load-more when the list is
                        // not full, which matches load-more being disabled above.
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, 0) {

                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()

                            background = resources.getDrawable(R.color.white)

                            adapter = contentAdapter
                            // Vertical scrolling binds new rows at horizontal position zero, so
                            // every cached holder is re-scrolled to the stored header offset to
                            // keep columns aligned with the titles.
                            addOnScrollListener(object : RecyclerView.OnScrollListener() {


                                override fun onScrolled(
                                    recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int
                                ) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    for (holder in contentAdapter.getViewHolderCacheList()) {
                                        holder.horItemScrollview.scrollTo(
                                            contentAdapter.getOffestX(),
                                            0
                                        )
                                    }
                                }
                            })
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)

                // Handles every result from the view model. Refresh is finished only if it is
                // running, so results from the query button leave the refresh state untouched.
                bindOptional<List<ExposureReportData>>(viewModel.exposureReportDataList) {
                    // An empty list shows the empty view and leaves the adapter's previous data in
                    // place. A null value takes the else branch: it shows success and passes null
                    // to setDatas.
                    if (it?.isEmpty() == true || it?.size == 0) {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.getIsRefreshing()) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()

                        // Data is handed over after showSuccess, so the list is visible when the
                        // adapter refreshes.
                        contentAdapter.setDatas(it)
                    }
                }
            }
        }
    }

    /**
     * Row touches are replayed on the header scroll view. Its scroll listener then stores the new
     * offset and scrolls every cached row, so dragging one row moves the header and all other rows
     * together. This needs root to be built first, because horScrollview is lateinit.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }
}
