/*
 * Builds, in code with Anko, a screen that lists historical entrust records for a chosen date
 * range and reloads them from the view model. The range lives in two LiveData fields: init fills
 * defaults, the date labels observe them, and each date dialog posts a new value back. Each query
 * reads the current range and calls queryErmcpHisEntrustDetails: at build time, from the query
 * button, on pull-to-refresh and from onRefrash. Results arrive through
 * viewModel.entrustOrderHistoryList, whose observer ends any refresh, switches statusLayout
 * between empty and content, and fills the adapter. The lateinit layout fields are assigned while
 * root is built, before that observer is attached.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Holds no Activity lifecycle of its own; the screen is reached through root, and all LiveData
 * bindings use the passed activity's context.
 */
class HistoryCommissionedUI(val activity: AppCompatActivity, val viewModel: TradingQueryViewModel)  {
    /**
     * Read with a fallback of "" at every query, so a null start date is sent as an empty string
     * rather than skipped.
     */
    val startTime:MutableLiveData<String> = MutableLiveData()
    val endTime:MutableLiveData<String> = MutableLiveData()
    /**
     * Creates an EntrustHistoryViewHolder for every row and ignores both lambda arguments, so
     * there is one row type; rows are only replaced as a whole through setList in the list
     * observer below.
     */
    val historyCommissionedAdapter = BaseAdapter<FutureEntrustData, EntrustHistoryViewHolder> { _, _ ->
        EntrustHistoryViewHolder(activity,viewModel)
    }
    /**
     * Assigned inside the statusLayout builder during root construction; touching it before root
     * is built would throw UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Assigned in the same builder as statusLayout; the observer uses it to stop the
     * pull-to-refresh spinner.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * This init block runs before root is built, because property initializers and init blocks run
     * in declaration order. The default range is therefore set before the date views bind to
     * it.
     */
    init {
        initTime()
    }
    /**
     * End date is today formatted as yyyy-MM-dd; start date comes from oneMonth() on the global
     * instance, or "" when that instance is null. Calling it again resets the range but does not
     * trigger a query.
     */
    fun initTime() {
        startTime.value = GlobalDataCollection.instance?.oneMonth() ?: ""
        endTime.value = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
    }

    /**
     * Being a property initializer placed after init, root is built with the default range already
     * set.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // The first query is sent here, before the list observer further down is attached.
            viewModel.queryErmcpHisEntrustDetails(false, startTime.value ?: "", endTime.value ?: "")
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    onThrottleFirstClick {
                        activity.showDataSelectDialog {
                            // postValue delivers the picked date on the main thread later, so the
                            // label updates through the binding below; nothing is queried until
                            // the user presses the query button.
                            startTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        startTime.bindOptional(context) {
                            text = it
                        }
                        text = "起始日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 18.autoSize()
                    }
                    emptyView()
                    imageView {
                        setImageResource(R.mipmap.rma_search_by_time)
                    }.lparams(38.autoSize(), 38.autoSize()) {
                        marginEnd = 20.autoSize()
                    }
                }.lparams(324.autoSize(), 67.autoSize()) {
                    marginStart = 36.autoSize()
                }
                linearLayout {
                    onThrottleFirstClick {
                        activity.showDataSelectDialog {
                            endTime.postValue(it)
                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        endTime.bindOptional(context) {
                            text = it
                        }
                        text = "结束日期"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 18.autoSize()
                    }
                    emptyView()
                    imageView {
                        setImageResource(R.mipmap.rma_search_by_time)
                    }.lparams(38.autoSize(), 38.autoSize()) {
                        marginEnd = 20.autoSize()
                    }
                }.lparams(324.autoSize(), 67.autoSize()) {
                    marginStart = 12.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        // Only this path shows the loading dialog; the initial, refresh and
                        // onRefrash queries do not.
                        viewModel.loadingDialogStatus.postValue(TaskUiModel.inFlight())
                        viewModel.queryErmcpHisEntrustDetails(false, startTime.value ?: "", endTime.value ?: "")
                    }
                    gravity = Gravity.CENTER
                    backgroundDrawable =
                        createCommonBottomRoundBg("#2481DD", 5)
                    text = "查询"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.white)
                }.lparams(144.autoSize(), 67.autoSize()) {
                    marginStart = 12.autoSize()
                }
            }.lparams(matchParent, 110.autoSize())
            viewItemUI()
            // Header of four equal 225-unit columns with two stacked labels each; the outer
            // columns align LEFT and RIGHT with 36-unit side margins, the two inner ones center.
            linearLayout {
                verticalLayout {
                    setGravity(Gravity.LEFT)
                    textView {
                        text = "名称"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                        marginStart = 36.autoSize()
                    }
                    textView {
                        text = "类型"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(225.autoSize(), 97.autoSize())
                verticalLayout {
                    setGravity(Gravity.CENTER)
                    textView {
                        text = "委托数量"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                    textView {
                        text = "价格"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(225.autoSize(), 97.autoSize())

                verticalLayout {
                    setGravity(Gravity.CENTER)
                    textView {
                        text = "状态"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                    }
                    textView {
                        text = "时间"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(225.autoSize(), 97.autoSize())
                verticalLayout {
                    setGravity(Gravity.RIGHT)
                    textView {
                        text = "委托人"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                        marginEnd = 36.autoSize()
                    }
                    textView {
                        text = "撤单人"
                        setTextSizeAuto(24)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(225.autoSize(), 97.autoSize())

            }.lparams(matchParent, 97.autoSize())

            // The first lambda builds the content view and the second the empty view; showEmpty
            // and showSuccess in the observer choose which is visible.
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled, so each refresh reloads the whole range
                    // with no paging.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        // Re-reads startTime and endTime at the moment of the pull, so a date
                        // picked earlier but not yet queried is applied here too.
                        viewModel.queryErmcpHisEntrustDetails(false, startTime.value ?: "", endTime.value ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = historyCommissionedAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            viewModel.entrustOrderHistoryList.bindOptional(context) {
                // Both checks test the same case, a non-null list with no items; only that case
                // shows the empty view.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // finishRefresh is called only while a pull is in progress, so results from
                    // the button or initial query leave the swipe layout untouched.
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    // The content view is shown before the adapter is given the new list.
                    statusLayout.showSuccess()
                    historyCommissionedAdapter.setList(it)
                }
            }
        }
    }

    /**
     * Repeats the query with the current range and no loading dialog; the result still flows
     * through the list observer above.
     */
    fun onRefrash() {
        viewModel.queryErmcpHisEntrustDetails(false, startTime.value ?: "", endTime.value ?: "")
    }
}
