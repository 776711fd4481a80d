/*
 * Builds a pricing report screen in code: a row for choosing the report period and trade date, a
 * contract-number search row, a header whose first title stays fixed while the rest scroll
 * sideways, and a pull-to-refresh list. Queries go out through ReportQueryViewModel, and the
 * results come back through its pricingTitleList and pricingDataList LiveData, which the views
 * bind to. Sideways scrolling is kept in step. The header scroll view's offset is stored in the
 * content adapter and applied to each cached row. Touches on rows are passed back to the header
 * through onScroll. The whole layout, and the first queries, are created when the class is
 * constructed.
 */
package cn.taldevan.rma.view.base.report

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createCommonBottomRoundBg
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryViewModel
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
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Acts as the content adapter's scroll listener (registered further down), so that row touches can
 * drive the header scroll view.
 */
class PricingReportUI(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel) : PricingReportContentAdapter.OnContentScrollListener {
    val topAdapter: TopTabAdpater by lazy {
        TopTabAdpater(activity)
    }
    val contentAdapter: PricingReportContentAdapter by lazy {
        PricingReportContentAdapter(activity)
    }
    /**
     * Selected report period. Search and refresh map its id to a query code: "1" to "0", "2" to
     * "1", "3" to "4".
     */
    val dateType = MutableLiveData<SelectData>()
    lateinit var recyclerView: RecyclerView
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    lateinit var tradedatetextview: TextView
    /**
     * Defaults to the day before now: the current time minus 86,400,000 ms, formatted yyyy-MM-dd.
     * Queries send it with the dashes removed.
     */
    var tradedate: String = TimeUtils.millis2String(TimeUtils.getNowMills() - 24 * 60 * 60 * 1000, SimpleDateFormat("yyyy-MM-dd"))
    lateinit var contract_number: EditText //合同输入框
    lateinit var horScrollview: CustomHorizontalScrollView

    /**
     * Built in a property initializer, so it relies on the properties declared above it (dateType,
     * tradedate, the adapters) already being initialized. Moving it above them would break the
     * initial queries.
     */
    val root = _FrameLayout(activity).apply {
        viewModel.queryContract()
        // postValue delivers later on the main thread, so dateType.value can still be null right
        // after construction. The label therefore also sets its text directly.
        dateType.postValue(SelectData("1", "日报表"))
        verticalLayout {
            // Requests the column titles for the daily report code "0", using the default trade
            // date in yyyyMMdd form.
            viewModel.queryPricingTitle("table_mobile_report_pricing", tradedate.replace("-", ""), "0")
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //日期类型
                linearLayout {
                    onThrottleFirstClick {
                        // The chosen period is posted to dateType, which updates the label through
                        // its binding, and its id is handed to the adapter.
                        creatBottomSheetDialog(activity, "请选择报表周期", viewModel.getSelectDateType()) {
                            dateType.postValue(it)
                            contentAdapter.setTimeType(it.id)

                        }
                    }
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Rebinds the label to whatever period is later posted. A null value
                        // clears the text.
                        dateType.bindOptional(context) { data -> text = data?.value }
                        text = "日报表"
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)

                    }.lparams(wrapContent, wrapContent) { marginStart = 18.autoSize() }
                    emptyView()

                }.lparams(0, 67.autoSize(), 1f) {
                    marginStart = 36.autoSize()
                }

                linearLayout {
                    backgroundResource = R.drawable.rma_time_click_bg
                    gravity = Gravity.CENTER_VERTICAL
                    // The dialog gets the current period id, falling back to "1". The picked
                    // string, the lambda receiver, updates tradedate, the label and the adapter.
                    // No query runs here; the new date applies on the next search or refresh.
                    onThrottleFirstClick { showDataSelectDialog(activity, dateType.value?.id ?: "1") { tradedate = this; tradedatetextview.text = this; contentAdapter.setTime(this) } }
                    textView {
                        tradedatetextview = this
                        // Computes the same day-before default as tradedate, independently of it.
                        text = TimeUtils.millis2String(TimeUtils.getNowMills() - 24 * 60 * 60 * 1000, SimpleDateFormat("yyyy-MM-dd"))
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(31)

                    }.lparams(wrapContent, wrapContent) { marginStart = 18.autoSize() }
                    emptyView()
                    imageView { imageResource = R.mipmap.rma_search_by_time }.lparams(38.autoSize(), 38.autoSize())

                }.lparams(0, 67.autoSize(), 1f) {
                    marginStart = 36.autoSize(); marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 100.autoSize())
            //合同搜索
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    backgroundResource = R.drawable.qyfg_search_item_bg
                    //搜索栏
                    editText {
                        // Kept so that both the search button and pull-to-refresh can read the
                        // typed contract number.
                        contract_number = this
                        hint = "输入合同编号"
                        background = null
                        setHintColorStr("#CCCCCC")
                        setTextSizeAuto(31)
                        setTextColorStr("#333333")

                    }.lparams(matchParent, 90.autoSize()) {
                        marginStart = 20.autoSize()

                    }
                }.lparams(0, 67.autoSize(), 1f) { marginStart = 36.autoSize() }
                //搜索按钮
                textView {
                    backgroundDrawable = createCommonBottomRoundBg("#2481DD", 5)
                    onThrottleFirstClick {
                        // Example: period id "3" with a trade date of the form yyyy-MM-dd sends
                        // yyyyMMdd with query code "4". A null or unknown id matches no branch, so
                        // nothing is queried.
                        when (dateType.value?.id) {
                            "1" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "0", contractno = contract_number.text.toString())
                            "2" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "1", contractno = contract_number.text.toString())
                            "3" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "4", contractno = contract_number.text.toString())
                        }

                    }
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)

                }.lparams(0, 67.autoSize(), 1f) {
                    marginStart = 36.autoSize(); marginEnd = 36.autoSize()

                }

            }.lparams(matchParent, 100.autoSize())
            // Must be registered before rows are bound, so that row touch events reach onScroll.
            contentAdapter.setOnContentScrollListener(this@PricingReportUI)
            //定价数据
            linearLayout {
                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        viewModel.pricingTitleList.bindOptional(context) {
                            // The first title fills the fixed left column. Literal backslash-n
                            // sequences become real line breaks, so "A\nB" shows as two lines. A
                            // null or empty list gives an empty label.
                            text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(SizeUtils.dp2px(135f).autoSize(), 100.autoSize())
                // Inflated from a layout rather than constructed. The reference is kept for
                // onScroll.
                ankoView({ View.inflate(it, R.layout.scrollview, null) as CustomHorizontalScrollView }, theme = 0) {
                    horScrollview = this
                    setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                        //自定义滚动监听
                        override fun onCustomScrollChange(view: CustomHorizontalScrollView?, offestX: Int, scrollX: Int, scrollY: Int, oldX: Int) {
                            // The offset is stored so that rows scrolled into view later can be
                            // aligned to it by the list's scroll listener.
                            contentAdapter.offestX = offestX
                            contentAdapter.viewHolderCacheList?.also { for (list in it) list.horItemScrollview.scrollTo(offestX, 0) }
                        }
                    })
                    relativeLayout {
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // This horizontal manager replaces the vertical one assigned above, so
                            // the header titles lie in one row.
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            background = resources.getDrawable(R.color.white)
                            adapter = topAdapter
                        }
                        viewModel.pricingTitleList.bindOptional(context) {
                            val list = ArrayList<String>()
                            // The first title is skipped with drop(1), since it sits in
                            // the fixed left column. The rest fill the scrolling header in order.
                            it?.drop(1)?.forEach { titles -> list.add(titles.columntitle?.replace("\\n", "\n") ?: "") }
                            // Header titles are the full title list minus the first, matching the
                            // columns that scroll inside each row.
                            topAdapter.setDatas(list)
                        }
                    }

                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, 100.autoSize())
            //列表
            statusLayout({
                // Kept so that the data binding below can switch between list content and the
                // empty view.
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is enabled. The whole report arrives in a single
                    // response, with no paging.
                    setEnableLoadMore(false)
                    // Refresh repeats the search button's query, with the same period-to-code
                    // mapping and the current contract text.
                    setOnRefreshListener {
                        when (dateType.value?.id) {
                            "1" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "0", contractno = contract_number.text.toString())
                            "2" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "1", contractno = contract_number.text.toString())
                            "3" -> viewModel.qrySCMiddleGoodsReport(tradedate.replace("-", ""), "4", contractno = contract_number.text.toString())
                        }
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = contentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            //列表滑动监听
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // A vertical scroll can bring rows into view that were bound
                                // before the last sideways scroll. Reapplying the stored offset to
                                // each cached row keeps them lined up with the header.
                                contentAdapter.viewHolderCacheList?.also { for (list in it) list.horItemScrollview.scrollTo(contentAdapter.offestX, 0) }
                            }
                        })
                    }
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // An empty list stops any running refresh and shows the empty view. Any other value,
            // including null, stops the refresh, shows the content and is passed to setDatas.
            viewModel.pricingDataList.bindOptional(context) { t ->
                if (t?.isEmpty() == true || t?.size == 0) {
                    // finishRefresh is only called when a pull-to-refresh is in progress, so
                    // results from the search button or the first load leave the indicator alone.
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    contentAdapter.setDatas(t)
                }
            }
        }

    }

    /**
     * Feeds a row's touch event into the header scroll view. Its scroll listener then moves every
     * cached row, so dragging one row scrolls all columns together. horScrollview is assigned
     * while root is built, before any row can be touched.
     */
    override fun onScroll(event: MotionEvent?) {
        horScrollview.onTouchEvent(event)

    }
}
