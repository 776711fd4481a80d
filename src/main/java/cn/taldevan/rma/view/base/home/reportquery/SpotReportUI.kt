/*
 * Builds the spot report screen in code with Anko: a filter bar for report period and trade date,
 * a trading user picker and query button, a frozen first header cell beside a horizontally
 * scrolling header row, and a pull-to-refresh list of report rows. The whole tree is built when
 * root is initialized, which also calls viewModel.queryTradingAccMgrLoginUserBySpot with the
 * default date and posts the default period. User choices are held in dateType, tradedate and
 * viewModel.spotSelectTransactionUser and pushed into contentAdapter. The query button and refresh
 * read them back to call qryAreaSpotplReport. Horizontal offsets are shared through
 * contentAdapter.offestX so header and rows stay aligned.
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
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView
import cn.taldevan.rma.view.base.home.reportquery.adapter.SpotReportContentAdapter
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
 * 现货报表界面
 */
class SpotReportUI(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) :
    SpotReportContentAdapter.OnContentScrollListener {
    lateinit var recyclerView: RecyclerView
    /**
     * Assigned inside the content lambda of the statusLayout builder and used by the
     * spotReportDataList observer to switch between the empty view and the list.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned when the SwipeToLoadLayout is built; the data observer ends its refresh animation.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Lazy, but the delegate must still be declared above root, because Kotlin runs property
     * initializers in declaration order and root uses it.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Receives the chosen period id, date, user name and user id as they change.
     */
    val contentAdapter by lazy {
        SpotReportContentAdapter(activity, "3")
    }
    /**
     * Selected report period. Only ids "1", "2" and "3" make the query button or refresh call the
     * view model. Any other id, or none, makes them do nothing.
     */
    val dateType = MutableLiveData<SelectData>()

    /**
     * Yesterday's date as yyyy-MM-dd, found by subtracting 24*60*60*1000 = 86,400,000 ms from now.
     * Hyphens are stripped before querying, so the view model gets eight digits in yyyyMMdd form.
     * Declared above root because root reads it while being built.
     */
    var tradedate: String = TimeUtils.millis2String(
        TimeUtils.getNowMills() - 24 * 60 * 60 * 1000,
        SimpleDateFormat("yyyy-MM-dd")
    ) // 交易日期
    /**
     * Set while root is built; the date dialog callback writes the chosen date into it.
     */
    lateinit var tradedatetextview: TextView
    /**
     * Set while root is built; onScroll forwards touch events to it, so onScroll relies on root
     * having been built first.
     */
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Built once, at construction, inside with(activity) so Anko builders and the dialog helpers
     * have the activity as receiver.
     */
    val root = with(activity) {
        viewModel.queryTradingAccMgrLoginUserBySpot(tradedate)
        // postValue is delivered later on the main thread, so dateType.value can still be null
        // right after construction. That is why the label text is also set directly and the date
        // dialog falls back to "1".
        dateType.postValue(SelectData("1", "日报表"))
        _FrameLayout(activity).apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundResource = R.drawable.rma_time_click_bg
                        // Period picker: options come from viewModel.getSelectDateType(). The
                        // choice is posted to dateType and its id given to
                        // contentAdapter.setTimeType. No new query is started until the user
                        // presses query or refreshes.
                        onThrottleFirstClick {
                            creatBottomSheetDialog(
                                activity,
                                "请选择报表周期",
                                viewModel.getSelectDateType(),
                                {
                                    dateType.postValue(it)
                                    contentAdapter.setTimeType(it.id)
                                })
                        }
                        textView {
                            // Relabels whenever dateType changes; a null value clears the text.
                            dateType.bindOptional(context) { data ->
                                text = data?.value
                            }
                            text = "日报表"
                            textColorInt = R.color.rma_hint_text_color_ccc
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(18)
                        }
                        contractEmptyView()
                    }.lparams(0, autoSize(67), 1f) {
                        marginStart = autoSize(36)
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundResource = R.drawable.rma_time_click_bg
                        onThrottleFirstClick {
                            // The dialog is given the current period id, falling back to "1" when
                            // none has arrived yet. In the callback, this is the chosen date
                            // string. It is stored in tradedate, shown, and passed to the adapter
                            // without querying.
                            showDataSelectDialog(activity, dateType.value?.id ?: "1") {
                                tradedate = this
                                tradedatetextview.text = this
                                contentAdapter.setTime(this)
                            }
                        }
                        // Computed the same way as tradedate, so label and stored date both show
                        // yesterday until a date is picked.
                        tradedatetextview = textView {
                            text = TimeUtils.millis2String(
                                TimeUtils.getNowMills() - 24 * 60 * 60 * 1000,
                                SimpleDateFormat("yyyy-MM-dd")
                            )
                            textColorInt = R.color.rma_hint_text_color_ccc
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(18)
                        }
                        contractEmptyView()
                        imageView {
                            imageResource = R.mipmap.rma_search_by_time
                        }.lparams(autoSize(38), autoSize(38))
                    }.lparams(0, autoSize(67), 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
                linearLayout {
                    textView {
                        backgroundResource = R.drawable.rma_time_click_bg
                        // User picker: options come from viewModel.getCanSelectTradingAccount().
                        // The pick goes to the view model's LiveData, and the observer below
                        // updates this label and the adapter.
                        onThrottleFirstClick {
                            creatBottomSheetDialog(
                                activity,
                                "请选择指定交易用户",
                                viewModel.getCanSelectTradingAccount(),
                                {
                                    viewModel.spotSelectTransactionUser.postValue(it)
                                })
                        }
                        // Updates the label and hands both the display value and the id to the
                        // adapter; a null selection clears the text and passes nulls.
                        viewModel.spotSelectTransactionUser.bindOptional(context) {
                            text = it?.value
                            contentAdapter.setTransaction(it?.value)
                            contentAdapter.setTransactionUserid(it?.id)
                        }
                        gravity = Gravity.CENTER
                        text = "请选择交易用户"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 31
                    }.lparams(0, autoSize(67), 1f) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        backgroundDrawable =
                            createCommonBottomRoundBg("#2481DD", 5)
                        onThrottleFirstClick {
                            // With no user selected, the user id falls back to the logged-in
                            // user's userID converted to a string.
                            val timetype = dateType.value?.id
                            val useid = viewModel.spotSelectTransactionUser.value?.id
                                ?: GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
                            // Period id picks the fourth argument: "1" sends "0", "2" sends "1",
                            // "3" sends "4". Date and third argument are the same in every branch.
                            // The last argument is true here and false in the refresh handler.
                            if (timetype == "1") {
                                viewModel.qryAreaSpotplReport(
                                    tradedate.replace("-", ""),
                                    useid,
                                    "1",
                                    "0",
                                    true
                                )
                            } else if (timetype == "2") {
                                viewModel.qryAreaSpotplReport(
                                    tradedate.replace("-", ""),
                                    useid,
                                    "1",
                                    "1",
                                    true
                                )
                            } else if (timetype == "3") {
                                viewModel.qryAreaSpotplReport(
                                    tradedate.replace("-", ""),
                                    useid,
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
                    }.lparams(0, autoSize(67), 1f) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(100))
                // Registers this screen so the adapter can call onScroll.
                contentAdapter.setOnContentScrollListener(this@SpotReportUI)
                linearLayout {
                    // Frozen first header cell, outside the horizontal scroll view, so the first
                    // column title stays put while the others scroll.
                    linearLayout {
                        gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                        textView {//field名称
                            viewModel.sspotReportTitle.bindOptional(context) {
                                // Takes the first column's title and turns the literal
                                // two-character sequence backslash-n into a real line break, so
                                // "A\\nB" shows on two lines. A null list, empty list or null
                                // title shows "".
                                text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(30)
                        }
                    }.lparams(autoSize(SizeUtils.dp2px(135f)), autoSize(100))
                    horScrollview = ankoView({
                        LayoutInflater.from(it)
                            .inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                    }, theme = 0) {
                        // Stores the header's horizontal offset l in the adapter and scrolls every
                        // cached row's horizontal scroll view to the same x. For example, a header
                        // dragged to x = 120 puts all rows at x = 120, so columns line up.
                        setOnCustomScrollChangeListener { view, l, t, oldl, oldt ->
                            contentAdapter.offestX = l
                            contentAdapter.viewHolderCacheList.forEach {
                                it.horItemScrollview.scrollTo(l, 0)
                            }
                        }
                        relativeLayout {
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                layoutManager = LinearLayoutManager(context).apply {
                                    orientation = RecyclerView.HORIZONTAL
                                }
                                background = resources.getDrawable(R.color.white)
                                adapter = topAdapter
                            }
                            // All titles after the first go to the header row, with the same
                            // line-break conversion. For titles [a, b, c], the frozen cell shows a
                            // and the row shows b, c. A null list gives topAdapter an empty list.
                            viewModel.sspotReportTitle.bindOptional(context) {
                                val titles = arrayListOf<String>()
                                it?.drop(1)?.forEach {
                                    titles.add(it.columntitle?.replace("\\n", "\n") ?: "")
                                }
                                topAdapter.setDatas(titles)
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, autoSize(100))
                // The content lambda stores the status layout in the field, so the data observer
                // below must not fire before this builder has run.
                statusLayout(
                    content = {
                        this@SpotReportUI.statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            // Pull-to-refresh is on; load-more is off.
                            setEnableRefresh(true)
                            setEnableLoadMore(false)
                            // Refresh repeats the query button's period mapping and user fallback,
                            // with false as the last argument.
                            setOnRefreshListener {
                                val timetype = dateType.value?.id
                                val useid = viewModel.spotSelectTransactionUser.value?.id
                                    ?: GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
                                // 刷新
                                if (timetype == "1") {
                                    viewModel.qryAreaSpotplReport(
                                        tradedate.replace("-", ""),
                                        useid,
                                        "1",
                                        "0",
                                        false
                                    )
                                } else if (timetype == "2") {
                                    viewModel.qryAreaSpotplReport(
                                        tradedate.replace("-", ""),
                                        useid,
                                        "1",
                                        "1",
                                        false
                                    )
                                } else if (timetype == "3") {
                                    viewModel.qryAreaSpotplReport(
                                        tradedate.replace("-", ""),
                                        useid,
                                        "1",
                                        "4",
                                        false
                                    )
                                }
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            // 详情
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = contentAdapter
                                // After any vertical scroll, every cached row is scrolled to the
                                // stored offset. Rows bound during the scroll then match the
                                // header instead of keeping an old position.
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        contentAdapter.viewHolderCacheList.forEach {
                                            it.horItemScrollview.scrollTo(contentAdapter.offestX, 0)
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
                // A non-null empty list shows the empty view. A null or non-empty list shows the
                // list and is passed to setDatas as is. Either way a running refresh is finished
                // first, so the spinner stops once data arrives.
                viewModel.spotReportDataList.bindOptional(context) {
                    if (it != null && it.isEmpty()) {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    } else {
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        contentAdapter.setDatas(it)
                    }
                }
            }
        }
    }


    /**
     * Row touch events are forwarded to the header scroll view. A horizontal swipe on any row then
     * scrolls the header, and its change listener scrolls every row to the new offset.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)
    }


}
