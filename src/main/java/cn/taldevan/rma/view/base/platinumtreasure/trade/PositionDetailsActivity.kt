/*
 * Shows the details of one held position passed in through the intent, with the whole view tree
 * built in code through Anko. On creation it registers with EventBus, asks the view model for the
 * position's trade detail records, and lays out labelled rows for name, quantities, prices and
 * profit, followed by a header and a list of detail records. Quote pushes reach
 * onQuoteMessageEvent, which finds the matching day quote and posts it to quoteDayData. The
 * current-price and market-value rows observe that LiveData and recompute on each post. The
 * current-price observer also writes the floating profit into proportion_Text, which is assigned
 * further down in the same layout block, so it must be set before the first quote reaches that
 * observer.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Screen for a single position; it relies on the view model from BaseActivity for the detail query
 * and its result list.
 */
class PositionDetailsActivity : BaseActivity<PlatinumTradeViewModel>() {

    /**
     * Read once, on first access, from the "data" extra. The non-null cast throws if the extra is
     * missing, so the activity has to be started with it.
     */
    internal val data by lazy {
        intent.getParcelableExtra<ContractTradePositionData>("data") as ContractTradePositionData
    }

    /**
     * The holder factory ignores context and viewType, so every row is the same holder type and
     * receives this activity and the shared view model.
     */
    private val positionDetailsAdapter = BaseAdapter<ContractTradeDetailData, PositionDetailsVIewHolder>(
        { context, viewType ->
            PositionDetailsVIewHolder(this, viewModel)
        })

    /**
     * Both lateinit views are assigned inside the statusLayout builder in onCreate and are first
     * read by the detail-list observer registered after that builder.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Written only by onQuoteMessageEvent through postValue and observed by the current-price and
     * market-value rows.
     */
    val quoteDayData=MutableLiveData<QuoteDayData>()

    /**
     * Delivered on the main thread. Any push whose goods id list holds this position's id triggers
     * a fresh lookup of its day quote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // The goods id is stored as a string and converted to Int for the match, so a non-numeric
        // id throws NumberFormatException here.
        if (quoteMessageEvent.goodsid.contains(data.goodsid?.toInt())) {
            LogUtils.eTag("dasjhdkjagfkask", "行情推送${data.goodsid}")
            // Maps the numeric id to a goods code through the database, then matches that code,
            // upper-cased, against outgoodscode in the global quote list. A null at any step
            // leaves singleQuota null.
            val goodsIdinfo= DataBase.getInstance().goodsInfoDao().getGoodsInfo(data?.goodsid?.toInt()?:0)
            val allInfoQuote = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
            val singleQuota = allInfoQuote?.find { it.outgoodscode == goodsIdinfo?.goodscode?.toUpperCase() }
            val value =singleQuota?.quoteDayData
            // With no quote found nothing is posted, so the rows keep showing the last value they
            // received.
            value?.let {
                quoteDayData.postValue(value)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // finished activity.
        EventBus.getDefault().unregister(this)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is built. Posts made by the handler still reach the
        // observers only after they are attached below.
        EventBus.getDefault().register(this)
        verticalLayout {
            // The query is issued once per creation. A missing direction is sent as "1" and a
            // missing goods id as an empty string, and the result arrives through
            // contractPositionTradeDetailDataList.
            viewModel.queryPositionContractTradeDetail(data.buyorsell
                ?: "1", data.goodsid ?: "")
            // Title bar with a divider line along its bottom edge
            ankoView({ QMUITopBar(it) }, 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at 120 auto-sized units. The divider child above sits at
                // its bottom edge.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "持仓详情" }
            }
            // Each info row uses a fixed 220-unit label column with a 36-unit start margin, so all
            // values line up in one column at the same x position. Every row is 95 units high.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("商品名称") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                // Values from the position data are shown as received, with no rounding or
                // formatting.
                textView(data.goodsname) {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("持有数量") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                textView(data.curpositionqty) {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("可用数量") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                textView(data.enableqty) {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("成本价") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                textView(data.averageprice) {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("现价") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Runs on every posted quote. It reads the goods' decimal places from the
                    // database each time and formats the bid to that precision.
                    quoteDayData.bindOptional(context) { quote ->
                        val data1 = DataBase.getInstance().goodsInfoDao().getGoodsInfo(data.goodsid?.toInt() ?: 0)
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(quote?.bid?.toString()), data1.decimalplace)
                        // This is the per-unit difference between bid and cost price, negated for a
                        // sell position. A missing cost counts as 0.0, and a null quote gives 0.0.
                        val proportion = if (quote != null) (quote.bid-(data.averageprice?.toDouble()?:0.0)) * (if (data.buyorsell == "1") -1 else 1) else 0.0
                        // Buy example: bid 105.5, cost 100, quantity 10 gives proportion 5.5, so
                        // the price shows red and profit 55. With buyorsell "1" the same numbers
                        // give -5.5, so it shows green and profit -55.
                        when {
                            proportion > 0 -> {
                                setTextColorInt(R.color.rma_red_color)
                                proportion_Text.setTextColorInt(R.color.rma_red_color)
                                // Profit is the per-unit difference times the held quantity,
                                // rounded to 2 places. A missing quantity counts as 0.0.
                                val d=proportion*(data.curpositionqty?.toDouble()?:0.0)
                                proportion_Text.text=NumberUtils.roundNum(d.toString(), 2)
                            }
                            proportion < 0 -> {
                                setTextColorInt(R.color.rma_green_color)
                                proportion_Text.setTextColorInt(R.color.rma_green_color)
                                val d=proportion*(data.curpositionqty?.toDouble()?:0.0)
                                proportion_Text.text=NumberUtils.roundNum(d.toString(), 2)
                            }
                            else -> {
                                setTextColorInt(R.color.rma_black_33)
                                proportion_Text.setTextColorInt(R.color.rma_black_33)
                                proportion_Text.text="0.0"
                            }
                        }
                    }
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("市值") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                textView {
                    // Market value uses the ask price, not the bid, times the held quantity. For
                    // example, ask 106 with quantity 10 gives 1060, rounded to 2 places.
                    quoteDayData.bindOptional(context) { quote ->
                        DataBase.getInstance().goodsInfoDao().getGoodsInfo(data?.goodsid?.toInt() ?: 0)
                        val it=quote?.ask?.times(data?.curpositionqty?.toDouble()?:0.0)
                        text = NumberUtils.roundNum(NumberUtils.doubleDistortion(it.toString()), 2)
                    }
                    text = "233.09"
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("浮盈") {
                    gravity = Gravity.LEFT
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = autoSize(220)) {
                    marginStart = autoSize(36)
                }
                // Assigns the lateinit field that the current-price observer writes profit text
                // and colour into. Red is only the starting colour; the observer replaces it on
                // each quote.
                proportion_Text=textView {
                    setTextSizeAuto(36)
                    setTextColorInt(R.color.rma_red_color)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(95))
            // A 24-unit band in the item background colour separates the position summary from the
            // record list.
            view {
                background = resources.getDrawable(R.color.rma_item_bg)
            }.lparams(matchParent, autoSize(24))
            // The list header splits its width by weights 2:1:1, with type and time on the left,
            // price and quantity in the middle, and amount on the right.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView("变动类型") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(5)
                        marginStart = autoSize(36)
                    }
                    textView("变动时间") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(width = 0, height = autoSize(96)) {
                    weight = 2f
                }
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView("价格") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(5)
                    }
                    textView("数量") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = 0, height = autoSize(96)) {
                    weight = 1f
                }
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView("金额") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(30)
                        marginEnd = autoSize(36)
                    }
                }.lparams(width = 0, height = autoSize(96)) {
                    weight = 1f
                }
            }.lparams(matchParent, autoSize(96))
            // statusLayout switches between the list content and the no-data empty view. The retry
            // action does nothing.
            statusLayout({
                statusLayout = this
                setRetryAction {
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Refresh and load-more are both turned off, so the list is filled only by the
                    // single query issued at the top of onCreate.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        background = resources.getDrawable(R.color.white)
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator =
                            NoAlphaItemAnimator()
                        adapter = positionDetailsAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            // An empty result shows the empty view. Otherwise the list goes to the adapter, and
            // any refresh in progress is finished first.
            viewModel.contractPositionTradeDetailDataList.bindOptional(context) { list ->
                if (list?.isEmpty() == true || list?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing()) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    positionDetailsAdapter.setList(list)
                }

            }
        }
    }

    /**
     * Assigned in onCreate at the profit row. It is read by the current-price observer, which must
     * not run before that assignment.
     */
    lateinit var proportion_Text: TextView

}
