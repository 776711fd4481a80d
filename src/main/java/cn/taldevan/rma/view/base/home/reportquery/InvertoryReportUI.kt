/*
 * Builds an inventory report screen in code for an activity and connects it to a
 * ReportQueryViewModel. The screen has filter buttons for report period, trade date, spot variety
 * and category, a query button, a header row and a refreshable list of report rows. The chosen
 * filters are held here as LiveData plus the tradedate string, and both the query button and
 * pull-to-refresh read them at the moment of the call. The view model replies through
 * inventoryRecordTitle, which fills the header, and inventoryDetailsDataList, which fills the list
 * and switches the status layout. The horizontal position is shared through
 * exposureContentAdapter.offestX, which the header scroll view writes, the list scroll listener
 * reapplies and row touches feed back into through onScroll.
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
import cn.taldevan.rma.view.base.procurement.TopTabAdpater
import cn.taldevan.rma.lifecycle.bindOptional
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko._FrameLayout

/**
 * Property initializers and both init blocks run in declaration order. That means tradedate and
 * the filter LiveData exist before the layout reads them, and root and the lateinit views are set
 * once the constructor returns. It implements the adapter's content scroll callback so that
 * horizontal drags on a row reach the header scroll view.
 */
class InvertoryReportUI(private val activity: AppCompatActivity,private val viewModel:ReportQueryViewModel):InventoryRecordAdapter.OnContentScrollListener{
    /**
     * Assigned while root is built, before the list observer at the end of the layout is
     * registered, so that observer can read isRefreshing from it.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Adapter for the horizontally scrolling column titles. It receives every title except the
     * first, which sits in the fixed left cell.
     */
    val topAdapter by lazy {
        TopTabAdpater(activity)
    }
    /**
     * Adapter for the report rows. It also carries offestX and viewHolderCacheList, the shared
     * horizontal offset and the row holders that header scrolling moves. setTimeType and setTime
     * keep its period and date in step with the pickers.
     */
    val exposureContentAdapter by lazy {
        InventoryRecordAdapter(activity, 1)
    }
    /**
     * Chosen spot variety, shown on the third filter button and sent as the variety id argument of
     * every report query. It starts with an empty id and the all-varieties label.
     */
    private val selectdeliverygoodsData =
        MutableLiveData<SelectData>().apply {
            this.value = SelectData("", "全部现货品种")
        }
    /**
     * Chosen category, sent as the category id argument of every report query. It is reset to its
     * default whenever a new spot variety is picked, because the category list is reloaded for
     * that variety.
     */
    private val selectWrStandModel =
        MutableLiveData<SelectData>().apply {
            this.value = SelectData("", "全部品类")
        }
    /**
     * Chosen report period. Its id selects the query arguments: "1", "2" and "3" each map to a
     * fixed set. Any other id, or a null value, matches no branch, so no query is sent.
     */
    val dateType = MutableLiveData<SelectData>()
    /**
     * Trade date in yyyy-MM-dd form, starting at the current time minus 86400000 ms, which is 24
     * hours earlier. Queries strip the dashes, so the value goes out in yyyyMMdd form.
     */
    var tradedate: String = TimeUtils.millis2String(TimeUtils.getNowMills() - 86400000L, SimpleDateFormat("yyyy-MM-dd"))
    /**
     * Runs before the layout is built. postValue delivers the day-report period later on the main
     * thread, so dateType.value is null until that post is handled. The two view model calls start
     * the variety and category queries.
     */
    init {
        dateType.postValue(SelectData("1","日报表"))
        viewModel.queryDeliveryGoods()
        viewModel.queryGoodsWrstandard()
    }
    /**
     * Set when the date button's text view is created. The date picker callback writes the chosen
     * date into it.
     */
    lateinit var tradedatetextview: TextView
    private lateinit var statusLayout: StatusLayout
    /**
     * The header's scrolling part. onScroll forwards row touches to it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView
    lateinit var recyclerView: RecyclerView
    /**
     * The whole screen, built by the next init block; this is the view callers attach.
     */
    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
                verticalLayout {

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        linearLayout {
                            // Period picker. The chosen item becomes dateType, and the binding
                            // below updates the label from it. Its id is also passed to the row
                            // adapter.
                            onThrottleFirstClick {
                                creatBottomSheetDialog(
                                    this@InvertoryReportUI.activity,
                                    "请选择报表周期",
                                    viewModel.getSelectDateType()
                                ) {
                                    dateType.postValue(it)
                                    exposureContentAdapter.setTimeType(it.id)
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            backgroundResource = R.drawable.rma_time_click_bg
                            textView {
                                // Once dateType holds a value, its label replaces the fixed
                                // day-report text set below. Unlike the other filters, the colour
                                // stays the hint colour.
                                bindOptional(dateType, this.context) {
                                    text = it?.value
                                }
                                text = "日报表"
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = 18.autoSize()
                            }
                            emptyView()
                            imageView(R.mipmap.rma_down) {

                            }.lparams {
                                width = 25.autoSize()
                                height = 25.autoSize()
                                marginEnd = 10.autoSize()
                            }
                        }.lparams {
                            width = 264.autoSize()
                            height = 67.autoSize()
                            marginStart = 36.autoSize()
                        }
                        linearLayout {
                            // Date picker, opened in the mode given by isselectSpotMonthOrDay. The
                            // chosen date arrives as the receiver this and replaces tradedate, the
                            // adapter's date and the visible text. No query is sent until the user
                            // taps the query button or pulls to refresh.
                            onThrottleFirstClick {
                                showDataSelectDialog(
                                    this@InvertoryReportUI.activity,
                                    "${viewModel.isselectSpotMonthOrDay.value}"
                                ) {
                                    tradedate = this
                                    exposureContentAdapter.setTime(this)
                                    tradedatetextview.text = this
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            backgroundResource = R.drawable.rma_time_click_bg
                            textView {
                                tradedatetextview = this
                                // Shows the same 24-hours-earlier date that tradedate starts with,
                                // computed again here rather than read from tradedate.
                                text = TimeUtils.millis2String(
                                    TimeUtils.getNowMills() - 86400000L,
                                    SimpleDateFormat("yyyy-MM-dd")
                                )
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = 18.autoSize()
                            }
                            emptyView()
                            imageView(R.mipmap.rma_search_by_time) {

                            }.lparams {
                                width = 38.autoSize()
                                height = 38.autoSize()
                                marginEnd = 10.autoSize()
                            }
                        }.lparams {
                            width = 264.autoSize()
                            height = 67.autoSize()
                            marginStart = 12.autoSize()
                        }
                        linearLayout {
                            // Picking a variety reloads the categories for its id and resets the
                            // category to its default. This way a category chosen under the
                            // previous variety is never sent with the new one.
                            onThrottleFirstClick {
                                creatBottomSheetDialog(
                                    this@InvertoryReportUI.activity,
                                    "请选择现货品种",
                                    viewModel.getDeliverySelectData()
                                ) {
                                    viewModel.queryGoodsWrstandard(it.id)
                                    selectdeliverygoodsData.postValue(it)
                                    selectWrStandModel.postValue(SelectData("", "全部品类"))
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            backgroundResource = R.drawable.rma_time_click_bg
                            textView {
                                // Once a selection is bound, the text takes its label and switches
                                // from the hint colour to the normal text colour.
                                bindOptional(selectdeliverygoodsData, this.context) {
                                    text = it?.value
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                text = "现货品种"
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = 18.autoSize()
                            }
                            emptyView()
                            imageView(R.mipmap.rma_down) {

                            }.lparams {
                                width = 38.autoSize()
                                height = 38.autoSize()
                                marginEnd = 10.autoSize()
                            }
                        }.lparams {
                            width = 264.autoSize()
                            height = 67.autoSize()
                            marginStart = 12.autoSize()
                        }


                    }.lparams {
                        width = matchParent
                        height = 100.autoSize()
                    }


                    //品类选择和查询
                    linearLayout {

                        linearLayout {
                            // Category picker, offering the view model's current category list.
                            // The choice is only stored here and takes effect on the next query or
                            // refresh.
                            onThrottleFirstClick {
                                creatBottomSheetDialog(
                                    this@InvertoryReportUI.activity,
                                    "请选择品类",
                                    viewModel.getGoodsWrstandardSelectList()
                                ) {
                                    selectWrStandModel.postValue(it)
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            backgroundResource = R.drawable.rma_time_click_bg
                            textView {
                                bindOptional(selectWrStandModel, this.context) {
                                    text = it?.value
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                text = "品类"
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = 18.autoSize()
                            }
                            emptyView()
                            imageView(R.mipmap.rma_down) {

                            }.lparams {
                                width = 38.autoSize()
                                height = 38.autoSize()
                                marginEnd = 10.autoSize()
                            }
                        }.lparams {
                            // Zero width with weight 1 makes this button take whatever width the
                            // 122-unit query button and the margins leave.
                            width = 0
                            height = 67.autoSize()
                            weight = 1f
                            marginStart = 12.autoSize()
                        }

                        textView {
                            // Reads all filters at tap time. Period "1" sends "1","1,2","0";
                            // period "2" sends "2","1,2","1"; period "3" sends "1","1,2","4". For
                            // example, period "2" with tradedate in yyyy-MM-dd form sends yyyyMMdd
                            // with "2" and "1". isFrashByUser = true marks this as a button query,
                            // unlike the refresh listener.
                            onThrottleFirstClick {
                                if(dateType.value?.id=="1"){
                                    viewModel.queryAreaStockReport(
                                        "table_mobile_report_wrstandstock",
                                        tradedate.replace("-",""),
                                        "1","1,2",
                                        "0",
                                        selectdeliverygoodsData.value?.id ?: "",
                                        selectWrStandModel.value?.id ?: "",
                                        isFrashByUser = true
                                    )
                                }else if(dateType.value?.id=="2"){
                                    viewModel.queryAreaStockReport(
                                        "table_mobile_report_wrstandstock",
                                        tradedate.replace("-",""),
                                        "2","1,2",
                                        "1",
                                        selectdeliverygoodsData.value?.id ?: "",
                                        selectWrStandModel.value?.id ?: "",
                                        isFrashByUser = true
                                    )
                                }else if(dateType.value?.id=="3"){
                                    viewModel.queryAreaStockReport(
                                        "table_mobile_report_wrstandstock",
                                        tradedate.replace("-",""),
                                        "1","1,2",
                                        "4",
                                        selectdeliverygoodsData.value?.id ?: "",
                                        selectWrStandModel.value?.id ?: "",
                                        isFrashByUser = true
                                    )
                                }

                            }
                            gravity = Gravity.CENTER
                            backgroundDrawable = createCommonBottomRoundBg("#2481DD",5)
                            text = "查询"
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.white)
                        }.lparams {
                            width = 122.autoSize()
                            height = 67.autoSize()
                            marginStart = 12.autoSize()
                        }
                    }.lparams {
                        width = matchParent
                        height = 100.autoSize()
                    }

                    // Asks for the column titles once, while the layout is built, using the
                    // starting trade date and the arguments "1","1,2". No call shown here repeats
                    // it when the filters change.
                    viewModel.queryInventoryTitle(
                        "table_mobile_report_wrstandstock",
                        tradedate.replace("-",""),
                        "1","1,2"
                    )
                    // Row touches come back through onScroll, which uses horScrollview. That field
                    // is assigned further down in this block, before the list observer can give
                    // any rows to the adapter.
                    exposureContentAdapter.setOnContentScrollListener(this@InvertoryReportUI)
                    linearLayout {
                        linearLayout {
                            // Fixed left cell of the header, 250 units wide. It does not scroll
                            // sideways.
                            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                            textView {
                                bindOptional(viewModel.inventoryRecordTitle, this.context) {
                                    // The title at index 0 labels the fixed first column. A title
                                    // containing a backslash followed by n, as two characters, is
                                    // split into two lines there. A null or empty list leaves the
                                    // cell blank.
                                    text = it?.getOrNull(0)?.columntitle?.replace("\\n", "\n") ?: ""

                                }
                                setTextColorStr("#AAAAAA")
                                setTextSizeAuto(24)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = 30.autoSize()
                            }
                        }.lparams {
                            width = 250.autoSize()
                            height = 100.autoSize()

                        }

                        // Inflated from XML and cast, so R.layout.scrollview must have a
                        // CustomHorizontalScrollView as its root. It holds the scrolling titles to
                        // the right of the fixed cell.
                        ankoView({ ctx ->
                            LayoutInflater.from(ctx).inflate(R.layout.scrollview, null) as CustomHorizontalScrollView
                        }, 0) {
                                horScrollview = this
                                // 表头横向滚动时，同步列表各行的横向位置
                                setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener {
                                    override fun onCustomScrollChange(
                                        view: CustomHorizontalScrollView,
                                        offestX: Int,
                                        oldX: Int,
                                        oldy: Int,
                                        oldMaxX: Int
                                    ) {

                                        // Stores the offset so that rows bound later can be moved
                                        // to it, then scrolls each cached row holder to match. For
                                        // example, scrolling the header to x = 300 moves every
                                        // cached row's inner scroll view to x = 300, y = 0.
                                        exposureContentAdapter.offestX = offestX
                                        exposureContentAdapter.viewHolderCacheList?.let {
                                            for (viewHolder in it) {
                                                viewHolder.exposure_horItemScrollview.scrollTo(
                                                    offestX,
                                                    0
                                                )

                                            }
                                        }
                                    }
                                })
                                relativeLayout {
                                    ankoView({ RecyclerView(it) }, 0) {
                                        this.layoutManager = LinearLayoutManager(context)
                                        this.itemAnimator = NoAlphaItemAnimator()
                                        layoutManager = LinearLayoutManager(context).apply {
                                            orientation = LinearLayoutManager.HORIZONTAL
                                        }
                                        background = resources.getDrawable(R.color.white)
                                        adapter = topAdapter
                                    }
                                    // Titles after the first become header cells in the same
                                    // order, and a null title becomes an empty cell. A null list
                                    // skips the loop, so the header is given an empty list.
                                    bindOptional(
                                        viewModel.inventoryRecordTitle,
                                        this.context
                                    ) {
                                        val list = ArrayList<String>()
                                        it?.drop(1)?.forEach {
                                            list.add(it.columntitle?.replace("\\n","\n") ?: "")
                                        }
                                        topAdapter.setDatas(list)
                                    }
                                }
                            }.lparams {
                            width = matchParent
                            height = matchParent
                        }

                    }.lparams {
                        width = matchParent
                        height = 100.autoSize()
                    }


                    // Shows either the refreshable list or the no-data view. The list observer
                    // below chooses between them with showSuccess and showEmpty.
                    statusLayout({

                        statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, 0) {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                            setOnRefreshListener(object : OnRefreshListener {
                                // Uses the same period-to-argument mapping as the query button,
                                // but with isFrashByUser = false, and reads the filters as they
                                // stand at refresh time.
                                override fun onRefresh(refreshLayout: RefreshLayout) {
                                    if (dateType.value?.id=="1") {
                                        viewModel.queryAreaStockReport(
                                            "table_mobile_report_wrstandstock",
                                            tradedate.replace("-",""),
                                            "1","1,2",
                                            "0",
                                            selectdeliverygoodsData.value?.id ?: "",
                                            selectWrStandModel.value?.id ?: "",
                                            isFrashByUser = false
                                        )
                                    }else if(dateType.value?.id=="2"){
                                        viewModel.queryAreaStockReport(
                                            "table_mobile_report_wrstandstock",
                                            tradedate.replace("-",""),
                                            "2","1,2",
                                            "1",
                                            selectdeliverygoodsData.value?.id ?: "",
                                            selectWrStandModel.value?.id ?: "",
                                            isFrashByUser = false
                                        )
                                    }else if(dateType.value?.id=="3"){
                                        viewModel.queryAreaStockReport(
                                            "table_mobile_report_wrstandstock",
                                            tradedate.replace("-",""),
                                            "1","1,2",
                                            "4",
                                            selectdeliverygoodsData.value?.id ?: "",
                                            selectWrStandModel.value?.id ?: "",
                                            isFrashByUser = false
                                        )
                                    }
                                }
                            })
                            setEnableScrollContentWhenLoaded(false)

                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, 0) {
                                this.layoutManager = LinearLayoutManager(context)
                                this.itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = exposureContentAdapter
                                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    // Rows bound during vertical scrolling start at their own
                                    // position. Each scroll event therefore reapplies the stored
                                    // offestX to every cached holder, keeping new rows aligned
                                    // with the header.
                                    override fun onScrolled(
                                        recyclerView: RecyclerView,
                                        dx: Int,
                                        dy: Int
                                    ) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        exposureContentAdapter.viewHolderCacheList?.let {
                                            for (viewHolder in it) {
                                                viewHolder.exposure_horItemScrollview.scrollTo(
                                                    exposureContentAdapter.offestX,
                                                    0
                                                )
                                            }
                                        }
                                    }
                                })

                            }

                        }
                    }, emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams {
                        width = matchParent
                        height = matchParent
                    }
                    bindOptional(viewModel.inventoryDetailsDataList, context) {
                        // Any running refresh is ended. An empty list swaps in the "no data" view.
                        // A non-empty list shows the content and hands the rows to the adapter.
                        if (it?.isEmpty() == true || it?.size == 0) {
                            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                            statusLayout.showEmpty()
                        } else {
                            if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                            // A null list also reaches this branch, because neither test is true
                            // for null. It is then passed to setDatas unchanged.
                            statusLayout.showSuccess()
                            exposureContentAdapter.setDatas(it)

                        }
                    }
                }
        }
    }

    /**
     * Called by the adapter with a row's touch event. Feeding it to the header scroll view scrolls
     * the header, whose listener then moves every cached row. Dragging any row therefore drags the
     * whole table sideways.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }

}
