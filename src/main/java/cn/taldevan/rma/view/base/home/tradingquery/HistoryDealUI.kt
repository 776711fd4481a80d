/*
 * Builds the history-deal query screen in code with Anko: a row with start and end date pickers
 * and a query button, a column header, and a refreshable list inside a status layout that switches
 * between the list and an empty page. The two date LiveData fields are filled by initTime() during
 * construction, changed by the pickers and read by every query, whether it comes from building
 * root, the button, pull-to-refresh or onRefrash(). Results come back through
 * viewModel.dealOrderHistoryList, whose observer stops the refresh indicator, picks the empty or
 * list page and hands non-empty data to the adapter. Declaration order matters, because the init
 * block must run before root is built.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import mtp.polymer.com.autowidget.adapter.BaseAdapter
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
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class HistoryDealUI(
    private val activity: AppCompatActivity,
    private val viewModel: TradingQueryViewModel
) {
    /**
     * Holds the chosen start date as text; written synchronously by initTime() and through
     * postValue by the date dialog, and read by each query with null replaced by an empty string.
     */
    val startTime = MutableLiveData<String>()
    /**
     * End of the date range, handled the same way as startTime.
     */
    val endTime = MutableLiveData<String>()
    /**
     * Both lateinit views are assigned inside the statusLayout builder below and used only by the
     * list observer, which is registered after that builder, so both are set before it can read
     * them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * The factory ignores both lambda arguments, so every row gets the same holder type, built
     * with the activity and view model.
     */
    private val historyCommissionedAdapter = BaseAdapter<DealOrderData, TradingHistoryViewHolder>({ _, _ ->
        TradingHistoryViewHolder(activity, viewModel)
    })

    /**
     * Kotlin runs initializers in declaration order, so this block must stay above root: the query
     * issued while root is built reads startTime and endTime, and would send empty strings if they
     * were still unset.
     */
    init {
        initTime()
    }

    /**
     * Built once when the object is constructed; building it also fires the first query and
     * registers the LiveData bindings with the activity context.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            // Initial load with the defaults from initTime().
            viewModel.queryErmcpHisTradeDetails(startTime.value ?: "", endTime.value ?: "")
            // 菜单 起始时间，结束时间，查询按钮
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Start-date box: a tap opens the date dialog, and the picked text is posted to
                // startTime, which reaches the label through its binding.
                linearLayout {
                    onThrottleFirstClick {
                        activity.showDataSelectDialog { startTime.postValue(it) }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        startTime.bindOptional(context) {
                            text = it
                        }
                        text = "起始日期"
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    emptyView()

                    imageView {
                        imageResource = R.mipmap.rma_search_by_time
                    }.lparams(autoSize(38), autoSize(38)) {
                        marginEnd = autoSize(20)
                    }
                }.lparams(autoSize(324), autoSize(67)) {
                    marginStart = autoSize(36)
                }

                // End-date box, built like the start box but writing to endTime.
                linearLayout {
                    onThrottleFirstClick {
                        activity.showDataSelectDialog { endTime.postValue(it) }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        endTime.bindOptional(context) {
                            text = it
                        }
                        text = "结束日期"
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 31
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(18)
                    }
                    emptyView()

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
                        // Sends the dates currently held as they are, so an unset side goes out as
                        // an empty string.
                        viewModel.queryErmcpHisTradeDetails(startTime.value ?: "", endTime.value ?: "")
                    }
                    gravity = Gravity.CENTER
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    text = "查询"
                    textSizeAuto = 31
                    textColorInt = R.color.white
                }.lparams(autoSize(144), autoSize(67)) {
                    marginStart = autoSize(12)
                }
            }.lparams(matchParent, autoSize(110)) {}

            viewItemUI()

            // 列表表头：名称，类型，委托数量，价格，成交时间，委托人
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        text = "名称"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(20)
                        marginStart = autoSize(36)
                    }

                    textView {
                        text = "类型"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(225), autoSize(97)) {}

                verticalLayout {
                    gravity = Gravity.CENTER

                    textView {
                        text = "委托数量"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent)

                    textView {
                        text = "价格"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(225), autoSize(97)) {}

                verticalLayout {
                    gravity = Gravity.CENTER

                    textView {
                        text = "成交时间"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(30)
                    }
                }.lparams(autoSize(225), autoSize(97)) {}

                verticalLayout {
                    gravity = Gravity.RIGHT

                    textView {
                        text = "委托人"
                        textSizeAuto = 24
                        textColorInt = R.color.hint_text_color
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36)
                        topMargin = autoSize(30)
                    }
                }.lparams(autoSize(225), autoSize(97)) {}
            }.lparams(matchParent, autoSize(97)) {}

            // The builder lambda stores the status layout and the swipe layout in the lateinit
            // fields; the emptyView lambda supplies the page that showEmpty() displays.
            statusLayout({
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // With load-more off, scrolling to the end of the list starts no request; only
                    // pull-to-refresh queries from here.
                    setEnableLoadMore(false)
                    // Repeats the query with the current date range; the observer below ends the
                    // refresh animation once the result arrives.
                    setOnRefreshListener {
                        viewModel.queryErmcpHisTradeDetails(startTime.value ?: "", endTime.value ?: "")
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = historyCommissionedAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent) {}

            // 监听成交记录列表
            viewModel.dealOrderHistoryList.bindOptional(context) { list ->
                if ((list?.isEmpty() == true)
                    || list?.size == 0) {
                    // 没有数据的时候设置为空
                    if (swipeToLayout.isRefreshing) {
                        // Example: a range with no deals yields an empty list, so the spinner
                        // stops and the empty page replaces the list, while the adapter keeps its
                        // previous rows because setList is not called.
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The refresh indicator is closed for both empty and non-empty lists. A null
                    // list also lands in this branch, because both empty checks are false for
                    // null.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // Switches back to the list after an earlier empty result had shown the empty
                    // page.
                    statusLayout.showSuccess()
                    // 有数据正常显示列表
                    historyCommissionedAdapter.setList(list)
                }
            }
        }
    }

    /**
     * Sets the default range; called from init, and calling it again resets both dates without
     * issuing a query.
     */
    fun initTime() {
        // The values are set synchronously, so startTime.value is readable straight after this.
        // Readers still fall back to an empty string when a side is unset.
        startTime.value = GlobalDataCollection.getInstance()?.oneMonth() ?: ""
        // Today's date in the yyyy-MM-dd pattern, a ten-character year-month-day string.
        endTime.value = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
    }

    /**
     * Public entry for re-running the query with the current range; unlike pull-to-refresh, it
     * does not start the refresh animation.
     */
    fun onRefrash() {
        viewModel.queryErmcpHisTradeDetails(startTime.value ?: "", endTime.value ?: "")
    }
}
