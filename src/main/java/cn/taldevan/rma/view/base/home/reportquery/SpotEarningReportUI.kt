/*
 * Builds an Anko view tree for a spot profit-and-loss report screen: a row to choose the report
 * period and trade date, a row to choose a trading user and run the query, a header row, and a
 * vertically scrolling content list inside a status layout. User choices flow through LiveData and
 * setters into SummaryReportContentAdapter. The query button turns them into a qrySummaryReport
 * call on the view model, whose summaryReportTitle and summaryReportDataList results fill the
 * header and the content list. Horizontal position is shared through contentAdapter.offestX: the
 * header scroll view writes it and pushes it to the cached rows, and row touches come back through
 * onScroll. The whole tree is built while root initializes, so the lateinit fields used here are
 * set once construction finishes.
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
import cn.taldevan.rma.view.base.home.reportquery.adapter.SummaryReportContentAdapter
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
 * 现货盈亏报表
 */
class SpotEarningReportUI(
    private val activity: AppCompatActivity,
    private val viewModel: ReportQueryViewModel
) : SummaryReportContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Holds the header cells after the first column; its data is rebuilt from summaryReportTitle
     * each time the titles change.
     */
    val topAdapter by lazy { TopTabAdpater(activity) }
    /**
     * Shared by the content list and the selection callbacks, which push period, date and user
     * into it; it also keeps offestX and the cached row holders used to keep rows in line
     * horizontally.
     */
    val contentAdapter by lazy { SummaryReportContentAdapter(activity, "5") }
    /**
     * The current report period; its id chooses the period code sent with each query and the mode
     * passed to the date picker.
     */
    val dateType: MutableLiveData<SelectData> = MutableLiveData()
    /**
     * Defaults to the day before now: 24 * 60 * 60 * 1000 = 86,400,000 ms is subtracted before
     * formatting as yyyy-MM-dd. It must be declared above root, because Kotlin runs property
     * initializers in order and root reads it while building.
     */
    var tradedate: String = TimeUtils.millis2String(
        TimeUtils.getNowMills() - (24 * 60 * 60 * 1000),
        SimpleDateFormat("yyyy-MM-dd")
    )
    /**
     * Assigned while root is built, so the date dialog callback can update the shown date.
     */
    lateinit var tradedatetextview: TextView
    /**
     * Inflated from R.layout.scrollview while root is built; onScroll forwards touches to it, so
     * onScroll relies on construction having finished.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Everything inside this apply runs once, during construction, before any caller can reach
     * root.
     */
    val root = _FrameLayout(activity).apply {
        // Uses the initial value of tradedate, the day before now, since no date has been picked
        // yet.
        viewModel.queryTradingAccMgrLoginUserBySummary(tradedate)
        // postValue delivers the value later on the main thread, so dateType.value is still null
        // right after this line; the date picker then falls back to id "1", and the query code
        // sends nothing for a null period.
        dateType.postValue(SelectData("1", "日报表"))
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //报表周期选择
                linearLayout {
                    onThrottleFirstClick {
                        creatBottomSheetDialog(
                            activity,
                            "请选择报表周期",
                            viewModel.getSelectDateType()
                        ) {
                            // Posting relabels the period text through its binding, and the
                            // adapter is told the new period id at the same time.
                            dateType.postValue(it)
                            contentAdapter.setTimeType(it.id)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Replaces the literal "日报表" set below whenever dateType delivers a value.
                        dateType.bindOptional(context) { data ->
                            text = data?.value
                        }
                        text = "日报表"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    emptyView()
                }.lparams(0, autoSize(67), 1F) {
                    marginStart = autoSize(36)
                }
                //时间选择
                linearLayout {
                    onThrottleFirstClick {
                        // The picker mode follows the current period id, defaulting to "1" while
                        // dateType has no value yet.
                        showDataSelectDialog(activity, dateType.value?.id ?: "1") {
                            // The picked string becomes the query date, the visible label and the
                            // adapter's date, so all three stay in step.
                            tradedate = this
                            tradedatetextview.text = this
                            contentAdapter.setTime(this)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        tradedatetextview = this
                        // Computed the same way as the default of tradedate, so the label and the
                        // stored date match at start.
                        text = TimeUtils.millis2String(
                            TimeUtils.getNowMills() - (24 * 60 * 60 * 1000),
                            SimpleDateFormat("yyyy-MM-dd")
                        )
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38))
                }.lparams(0, autoSize(67), 1F) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(100))
            linearLayout {
                // 指定交易用户
                textView {
                    backgroundResource = R.drawable.rma_time_click_bg
                    onThrottleFirstClick {
                        creatBottomSheetDialog(
                            activity,
                            "请选择指定交易用户",
                            viewModel.getCanSelectTradingAccount()
                        ) {
                            // Posting triggers the binding below, which relabels this text and
                            // passes the user name and id to the adapter.
                            viewModel.summarySelectTransactionUser.postValue(it)
                        }
                    }
                    // Keeps the label and the adapter in step with the chosen user; the query
                    // reads the user id from this same LiveData.
                    viewModel.summarySelectTransactionUser.bindOptional(context) { data ->
                        text = data?.value
                        contentAdapter.setTransaction(data?.value)
                        contentAdapter.setTransactionUserid(data?.id)
                    }
                    gravity = Gravity.CENTER
                    text = "请选择交易用户"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(31)
                }.lparams(0, autoSize(67), 1F) {
                    marginStart = autoSize(36)
                }
                textView {
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    onThrottleFirstClick {
                        // Maps the period id to the fourth qrySummaryReport argument: "1" sends
                        // "0", "2" sends "1" and "3" sends "4". Any other id, including null,
                        // sends no query. The hyphens are removed from the date, so a yyyy-MM-dd
                        // value becomes eight digits in yyyyMMdd form. The user is the chosen one,
                        // or else the logged-in user's userID.
                        val type = dateType.value
                        if (type?.id == "1") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "0", true)
                        } else if (type?.id == "2") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "1", true)
                        } else if (type?.id == "3") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "4", true)
                        }
                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)
                }.lparams(0, autoSize(67), 1F) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(100))
            //添加水平可滚动列表
            contentAdapter.setOnContentScrollListener(this@SpotEarningReportUI)
            linearLayout {
                //固定的首列标题
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // Shows only the first column's title in the fixed column; a title holding
                        // the two characters backslash and n is split onto two lines by replacing
                        // them with a real newline.
                        viewModel.summaryReportTitle.bindOptional(context) { item ->
                            text = item?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))
                // Inflated without a parent and added to this row only after its content and
                // listener are set up below.
                horScrollview =
                    LayoutInflater.from(context).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                // When the header scrolls horizontally, the offset is stored on the adapter and
                // applied to every cached row holder, so the rows show the same columns as the
                // header. For example, a header scroll to x = 240 moves each cached row's
                // horItemScrollview to (240, 0).
                horScrollview.setOnCustomScrollChangeListener(
                    object :
                        CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        override fun onCustomScrollChange(
                            customHorizontalScrollView: CustomHorizontalScrollView?,
                            offestX: Int,
                            y1: Int,
                            x2: Int,
                            y2: Int
                        ) {
                            contentAdapter.offestX = offestX
                            contentAdapter.viewHolderCacheList?.let {
                                for (i in 0 until it.size) {
                                    val holder = it[i]
                                    holder.horItemScrollview.scrollTo(offestX, 0)
                                }
                            }
                        }
                    })
                // The header RecyclerView sits inside the horizontal scroll view, so header cells
                // move with the offset shared with the rows.
                horScrollview.relativeLayout {
                    //表头列表
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator =
                            NoAlphaItemAnimator()
                        // This horizontal manager replaces the one set two lines above, so header
                        // cells sit side by side.
                        layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // Drops the first title because the fixed column already shows it; the rest,
                    // with the same newline handling, become the scrolling header cells. For
                    // example, five titles give four header cells.
                    viewModel.summaryReportTitle.bindOptional(context) { items ->
                        val topList = ArrayList<String>()
                        items?.drop(1)?.let {
                            for (data in it) {
                                val titleNemes = data.columntitle?.replace("\\n", "\n") ?: ""
                                topList.add(titleNemes)
                            }
                        }
                        topAdapter.setDatas(topList)
                    }
                }
                addView(horScrollview)
                horScrollview.lparams(matchParent, matchParent)
            }.lparams(matchParent, autoSize(100))
            // 内容列表
            statusLayout(content = {
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Refresh and load-more are switched off with these calls. The refresh
                    // listener below repeats the period mapping of the query button.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        val type = dateType.value
                        if (type?.id == "1") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "0", true)
                        } else if (type?.id == "2") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "1", true)
                        } else if (type?.id == "3") {
                            val loginuser =
                                viewModel.summarySelectTransactionUser.value?.id ?: GlobalDataCollection.instance?.loginRsp?.userID.toString()
                            viewModel.qrySummaryReport(tradedate.replace("-", ""), loginuser, "1", "4", true)
                        }
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator =
                            NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        // Each vertical scroll reapplies offestX to every cached holder, so rows
                        // brought into view line up with the header.
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                contentAdapter.viewHolderCacheList?.let {
                                    for (i in 0 until it.size) {
                                        val holder = it[i]
                                        holder.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
                                    }
                                }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // 绑定数据 布局状态
            viewModel.summaryReportDataList.bindOptional(context) { data ->
                when {
                    // Only a non-null empty list shows the empty view; null goes to the success
                    // branch and is passed to setDatas as it is.
                    data != null && data.isEmpty() -> {
                        // 没数据
                        statusLayout.showEmpty()
                    }
                    else -> {
                        // Ends a running refresh before the results are shown.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(data)
                    }
                }
            }
        }
    }

    /**
     * Called by contentAdapter, which was given this object as its scroll listener. Forwarding a
     * row's touch event to the header scroll view lets a swipe on any row move the header, whose
     * scroll callback then moves all cached rows.
     */
    override fun onScroll(motionEvent: MotionEvent?) {
        horScrollview.onTouchEvent(motionEvent)
    }
}
