/*
 * Builds the money-flow history screen as an Anko view tree and connects it to
 * TradingQueryViewModel. Two date fields backed by startTime and endTime feed every call to
 * queryHisAmountLog. That query runs once while the view is built, then on the query button, on
 * pull-to-refresh and from onRefrash. Results come back through viewModel.hisAmountLogDataList,
 * whose observer stops any running refresh and switches the status layout between its empty view
 * and the list. Property initializers run top to bottom, so initTime sets the dates before root is
 * constructed and its first query reads them.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Holds the screen state for one activity: activity opens the date dialogs and goes into each row
 * view holder, and viewModel supplies both the query and its results.
 */
class MoneyFlowingUI(private val activity: AppCompatActivity, private val viewModel: TradingQueryViewModel) {

    /**
     * Selected start date as text; every query reads it with ?: "", so a null value is replaced
     * before it is sent.
     */
    val startTime = MutableLiveData<String>()
    val endTime = MutableLiveData<String>()

    /**
     * Must stay above root, because root's builder queries with startTime.value and endTime.value;
     * if this block moved below root, that first query would run with both dates unset.
     */
    init {
        initTime()
    }

    /**
     * Both dates are set directly on the calling (main) thread, so they are applied before the
     * next line runs; a missing GlobalDataCollection instance leaves the start date empty.
     */
    fun initTime() {
        startTime.value = GlobalDataCollection.instance?.oneMonth() ?: ""
        endTime.value = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
    }


    /**
     * The row factory ignores both lambda arguments and builds a fresh MoneyFlowingViewHolder with
     * the same activity and viewModel on each call; the list observer fills the adapter through
     * setList.
     */
    private val moneyFlowingdAdapter =
        BaseAdapter<AmountLogData, MoneyFlowingViewHolder> { _, _ ->
            MoneyFlowingViewHolder(
                activity,
                viewModel
            )
        }

    /**
     * Assigned inside the statusLayout builder in root and read only by the list observer, which
     * is registered after that builder has run.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Set in the same builder as statusLayout; the observer uses it to end a pull-to-refresh once
     * results arrive.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            linearLayout {
                // Runs once while the date row is built, using the dates initTime already set, so
                // the screen loads data without any user action.
                viewModel.queryHisAmountLog(startTime.value ?: "", endTime.value ?: "")
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {

                    // Picking a date only posts it to startTime, which updates the bound label on
                    // a later main-thread pass; no query runs until the button is pressed, the
                    // list is pulled or onRefrash is called.
                    onThrottleFirstClick {
                        activity.showDataSelectDialog {
                            startTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        bindOptional(startTime, context) { value ->
                            text = value
                        }
                        text = "起始日期"
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    this@linearLayout.emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)) {
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)) {
                    marginStart = autoSize(36)
                }
                linearLayout {

                    // Same flow as the start field, but the chosen date is posted to endTime.
                    onThrottleFirstClick {
                        activity.showDataSelectDialog {
                            endTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        bindOptional(endTime, context) { s ->
                            text = s
                        }
                        text = "结束日期"
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    this@linearLayout.emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)) {
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)) {
                    marginStart = autoSize(12)
                }
                textView {
                    onThrottleFirstClick {
                        // Sends whatever dates the two LiveData hold at click time, the same
                        // arguments as the initial load, the pull and onRefrash.
                        viewModel.queryHisAmountLog(startTime.value ?: "", endTime.value ?: "")
                    }
                    gravity= Gravity.CENTER
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    text = "查询"
                    textSizeAuto = 31
                    textColorInt = R.color.white
                }.lparams(autoSize(144),autoSize(67)){
                    marginStart=autoSize(12)
                }
            }.lparams(matchParent, autoSize(110))

            viewItemUI()

            // 标题
            linearLayout {
                // Header row of three 300-unit columns, 900 in total, aligned left, center and
                // right for time, operation type and amount; only the outer two labels take a top
                // margin of 30, while the middle one is centered vertically in the 97-high column.
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        text = "时间"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(30)
                    }
                }.lparams(autoSize(300), autoSize(97))
                verticalLayout {
                    gravity = Gravity.CENTER

                    textView {
                        text = "操作类型"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(300), autoSize(97))
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        text = "金额"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                        topMargin = autoSize(30)
                    }
                }.lparams(autoSize(300), autoSize(97))
            }.lparams(matchParent, autoSize(97))

            // Stores this builder's StatusLayout and its inner SwipeToLoadLayout in the lateinit
            // fields so the observer below can switch views and end refreshes; the empty view
            // shows the now_no_data string.
            statusLayout({
                this@MoneyFlowingUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Only pull-to-refresh is enabled and loading more is off, so each fetch
                    // delivers the whole result for the chosen dates.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    // A pull repeats the query with the current dates, and the refresh indicator
                    // keeps running until the observer calls finishRefresh.
                    setOnRefreshListener(OnRefreshListener {
                        viewModel.queryHisAmountLog(startTime.value ?: "", endTime.value ?: "")
                    })
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = moneyFlowingdAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Registered after statusLayout so both lateinit fields are set before any list
            // arrives; an empty list shows the empty view, and other values show the list and pass
            // it to the adapter.
            bindOptional(viewModel.hisAmountLogDataList, context) { list ->

                when {
                    list?.isEmpty() == true -> {
                        // finishRefresh is called only while a pull is in progress, because
                        // results from the initial load, the button or onRefrash arrive with no
                        // refresh running.
                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showEmpty()
                    }
                    list?.size == 0 ->statusLayout.showEmpty()
                    else -> {

                        if (swipeToLayout.getIsRefreshing()) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        moneyFlowingdAdapter.setList(list)
                    }
                }

            }
        }
    }

    /**
     * Public way to reload with the dates currently held in startTime and endTime; it runs the
     * same query as the button and the pull.
     */
    fun onRefrash()
    {
        viewModel.queryHisAmountLog(startTime.value ?: "", endTime.value ?: "")
    }
}
