/*
 * Builds the trade form for PlatinumTradeActivity in code with Anko, with the list of held
 * positions below it, and keeps every widget in step with PlatinumTradeViewModel LiveData.
 * Building root lays out the views, assigns the lateinit fields, calls initData to post defaults
 * and start the view-model queries, and attaches a binder or observer to each widget. The buy,
 * financing-buy and sell buttons first require agreement confirmation, then check a minimum amount
 * in amount mode, then open an order details dialog. EventBus handlers and refresh reload data or
 * repaint position rows when trade, account or quote events arrive.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import cn.taldevan.rma.view.eventbus.TradeMessageEvent

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView

/**
 * The constructor values stay fixed for the life of the form. type "1" shows the buy group and
 * type "2" shows the sell button and hides the pay-type arrow. goodsId and outGoodsCode only seed
 * the first load, and later loads take ids from TradeMessageEvent. thisTag is used only when
 * initData calls queryQuoteDay.
 */
class PlatinumBuyOrSellUI(internal val activity: PlatinumTradeActivity, internal val viewModel: PlatinumTradeViewModel, internal val goodsId: String, internal val outGoodsCode:String,private val thisTag:String, internal val type: String) {
    /**
     * Both layouts are assigned inside the statusLayout block while root is built, and the
     * position-list observer at the end of root depends on them already being set.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Holds the mode of the second input. initData posts id "1" labelled "数量" on every load. Id
     * "2" makes both buy buttons check a minimum amount, and a null id is sent to the order dialog
     * as "1".
     */
    val selectPayType = MutableLiveData<SelectData>()
    /**
     * Declared before root because the RecyclerView inside root attaches it during construction.
     * Each row gets a new PositionViewHolder built from the activity and viewModel, and both
     * lambda arguments are ignored.
     */
    private val positionAdapter = BaseAdapter<ContractTradePositionData, PositionViewHolder>({ _, _ ->
        PositionViewHolder(activity as AppCompatActivity, viewModel)
    })
    /**
     * Assigned while root is built and reachable by any code holding this instance, such as the
     * observers constructed with it. Reading it before root finishes throws
     * UninitializedPropertyAccessException. Its raw text becomes the order price.
     */
    lateinit var trade_price_edittext: cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
    /**
     * Its text is parsed as a Double for the minimum-amount check. Unparsable text counts as 0.0.
     */
    lateinit var trade_number_or_amount:  cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
    /**
     * Shows "0" until AskPriceObserver receives quoteDayData.
     */
    lateinit var sell_price: TextView
    /**
     * Shows "0" until BidPriceObserver receives quoteDayData.
     */
    lateinit var buy_price: TextView

    // The form's handlers and binders are the listener and observer classes of this package.
    private val priceChangeListener get() = NumberTextChangeNoOp
    /**
     * These custom getters are evaluated on every access, so no field is stored.
     */
    private val amountChangeListener get() = AmountTextChangeNoOp
    /**
     * Handed to the swipe layout even though refresh is switched off there.
     */
    private val refreshListener get() = NoOpRefreshListener
    /**
     * Passed to statusLayout as the view shown in the empty state.
     */
    private val statusLayoutInit get() = EmptyStatusLayoutProvider
    /**
     * Builds a GoodsSelectClickListener for this form and invokes it at once with the clicked
     * view, so a new listener object runs on each click.
     */
    private fun View.goodsRowClick() = GoodsSelectClickListener(this@PlatinumBuyOrSellUI)(this)
    /**
     * Works the same way as goodsRowClick, building and invoking a PayTypeClickListener on each
     * click.
     */
    private fun View.payTypeClick() = PayTypeClickListener(this@PlatinumBuyOrSellUI)(this)
    /**
     * The same text view is passed both to the constructor and to the call.
     */
    private fun fixedInvestClick(textView: TextView) = AddCastSurelyClickListener(textView, this)(textView)
    /**
     * Each binder extension wraps its receiver view in a new object, which is then handed to
     * bindOptional to tie it to a LiveData within the view's context.
     */
    private fun TextView.goodsNameBinder() = GoodsNameBinder(this)
    private fun TextView.payTypeBinder() = SelectDataTextBinder(this)
    private fun TextView.sellPriceBinder() = AskPriceObserver(this, this@PlatinumBuyOrSellUI)
    private fun TextView.buyPriceBinder() = BidPriceObserver(this, this@PlatinumBuyOrSellUI)
    private fun TextView.fixedInvestBinder() = RegularBuyVisibilityBinder(this)
    private fun _LinearLayout.goodsExBinder() = FinanceVisibilityBinder(this)
    private fun MangeNumberEditText2.priceBinder() = NumberEditTextRangeBinder(this)
    /**
     * The price field has two sources: goodsInfoData feeds priceBinder and quoteDayData feeds this
     * observer.
     */
    private fun MangeNumberEditText2.quoteDayPriceBinder() = TradePriceQuoteObserver(this, this@PlatinumBuyOrSellUI)
    private fun MangeNumberEditText2.amountBinder() = AmountDecimalBinder(this)
    /**
     * The amount field is also bound to goodsInfoData twice, through amountBinder and this
     * observer.
     */
    private fun MangeNumberEditText2.amountQuoteBinder() = GoodsMinStepObserver(this, this@PlatinumBuyOrSellUI)
    /**
     * Builds the content that creatAgreementDialog hands to createCustomDialog.
     */
    private fun agreementDialogContent(type: String, dataList: List<UserNodeCfgAndStatusData>) = AgreementDialogLayout(this, type, dataList)
    /**
     * The parameters run type, goodsInfo, orderPrice, selectPayType, which is a different order
     * from creatOrderDetailsDialog's. Both are passed by position, so keep them aligned when
     * editing either method.
     */
    private fun orderDetailsDialogContent(type: String, goodsInfo: GoodsInfo, orderPrice: String, selectPayType: String) =
        CreatOrderDetailsDialogLambda(this, type, goodsInfo, orderPrice, selectPayType)
    /**
     * Property initializers run in declaration order, and this one reads selectPayType,
     * positionAdapter and the listener getters. It must therefore stay below them, or it would see
     * uninitialized fields. Constructing the UI also starts the first data load.
     */
    val root = _FrameLayout(activity).apply {
            verticalLayout {
                // The loading dialog, titled "请求中...", shows and hides as
                // viewModel.loadingDialogStatus changes.
                activity.createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
                // The first load uses the constructor's ids and passes isShowLoading = false
                // through to queryQuoteDay.
                initData(goodsId, outGoodsCode, isShowLoading = false)
                background = resources.getDrawable(R.color.main_hit_bg_color)
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    // A tap anywhere on the goods row opens goods selection.
                    onThrottleFirstClick { goodsRowClick() }
                    gravity = Gravity.CENTER_VERTICAL
                    textView("商品") {
                        textColorInt = R.color.rma_gray_color
                        textSizeAuto = 36
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(31)
                    }
                    textView {
                        // Until goodsNameBinder gets goods info, the row shows the placeholder set
                        // on the next lines.
                        viewModel.goodsInfoData.bindOptional(context, goodsNameBinder())
                        text = "请选择交易品种"
                        textColorInt = R.color.rma_black_33
                        textSizeAuto = 36
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(35)
                    }
                    emptyView()
                    imageView(R.mipmap.qhj_select_goods) {

                    }.lparams(autoSize(48), autoSize(48)) {
                        marginEnd = autoSize(31)
                    }
                }.lparams(matchParent, autoSize(107))
                itemView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView("价格") {
                                textSizeAuto = 36
                                textColorInt = R.color.rma_gray_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(30)
                            }
                            // This field is built with apply rather than an Anko factory, so the
                            // lines below add it to the row by hand and then set its params.
                            trade_price_edittext = cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2(context,null).apply {
                                setOnTextChangeListener(priceChangeListener)
                                text = "0"
                                // goodsInfoData feeds priceBinder and quoteDayData feeds
                                // quoteDayPriceBinder.
                                viewModel.goodsInfoData.bindOptional(context, priceBinder())
                                viewModel.quoteDayData.bindOptional(context, quoteDayPriceBinder())
                            }
                            addView(trade_price_edittext)
                            trade_price_edittext.lparams(matchParent, autoSize(88)) {
                                marginStart = autoSize(30)
                                marginEnd = autoSize(18)
                            }
                        }.lparams(autoSize(547), autoSize(106))
                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Tapping anywhere on this row opens pay-type selection, and the label
                            // text follows selectPayType.
                            onThrottleFirstClick { payTypeClick() }
                            textView {
                                selectPayType.bindOptional(context, payTypeBinder())
                                textSizeAuto = 36
                                textColorInt = R.color.rma_gray_color
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(30)
                            }
                            imageView(R.mipmap.qhj_trade_numberamout_select) {
                                // With type "2" the arrow is GONE and takes no space, while the
                                // row itself stays clickable.
                                if (type == "2") {
                                    visibility = View.GONE
                                }
                            }.lparams(autoSize(14), autoSize(14)) {
                                marginStart = autoSize(8)
                                topMargin = autoSize(20)
                            }
                            // Also built outside the Anko factories, so it too is added by hand
                            // below.
                            trade_number_or_amount = cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2(context,null).apply {
                                setOnTextChangeListener(amountChangeListener)
                                viewModel.goodsInfoData.bindOptional(context, amountBinder())
                                this@apply.text = "0"
                                viewModel.goodsInfoData.bindOptional(context, amountQuoteBinder())
                            }
                            addView(trade_number_or_amount)
                            trade_number_or_amount.lparams(matchParent, autoSize(88)) {
                                marginStart = autoSize(8)
                                marginEnd = autoSize(18)
                            }
                        }.lparams(autoSize(547), autoSize(106))
                    }.lparams(autoSize(547), autoSize(214))
                    // A 1-unit divider separates the 547-unit input column from the 352-unit price
                    // column, and all three are 214 high.
                    view {
                        background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                    }.lparams(autoSize(1), autoSize(214))
                    verticalLayout {
                        gravity = Gravity.CENTER
                        verticalLayout {
                            backgroundResource = R.drawable.qhj_tradeprice_bg
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("销售价") {
                                    textColorInt = R.color.rma_gray_color
                                    textSizeAuto = 34
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(15)
                                }
                                emptyView()
                                // Shows the "销售价" figure from quoteDayData through
                                // AskPriceObserver.
                                sell_price = textView {
                                    viewModel.quoteDayData.bindOptional(context, sellPriceBinder())
                                    text = "0"
                                    textSizeAuto = 41
                                    textColorInt = R.color.rma_black_33
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(15)
                                }
                            }.lparams(autoSize(336), autoSize(96))
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("回购价") {
                                    textColorInt = R.color.rma_gray_color
                                    textSizeAuto = 34
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = autoSize(15)
                                }

                                emptyView()

                                // Shows the "回购价" figure from quoteDayData through
                                // BidPriceObserver.
                                buy_price = textView {
                                    viewModel.quoteDayData.bindOptional(context, buyPriceBinder())
                                    text = "0"
                                    textSizeAuto = 41
                                    textColorInt = R.color.rma_black_33
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(15)
                                }
                            }.lparams(autoSize(336), autoSize(96))
                        }.lparams(autoSize(336), autoSize(192))
                    }.lparams(autoSize(352), autoSize(214))
                }.lparams(matchParent, autoSize(214))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = resources.getDrawable(R.color.white)
                    linearLayout {
                        // The buy group is shown only for type "1". Any other value removes it
                        // from the layout.
                        if (type == "1") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        textView {
                            onThrottleFirstClick {
                                // An agreement that is neither read nor signed must be confirmed before ordering
                                if (!viewModel.buyAgreementDataList.value.isNullOrEmpty() &&
                                        viewModel.isReadBuyAgreement.value != true &&
                                        !viewModel.getSignStatus(viewModel.buyAgreementDataList.value
                                                ?: ArrayList())) {
                                    creatAgreementDialog("1", viewModel.buyAgreementDataList.value
                                            ?: ArrayList())
                                } else {
                                    // In amount mode (id "2"), an input below the goods' minamount
                                    // stops the click with a toast. For example, minamount 100 and
                                    // input "50" shows the toast and returns. With input "abc" and
                                    // no goodsEx data, 0.0 < 0.0 is false and the click proceeds.
                                    if (selectPayType.value?.id=="2"){
                                        var number=trade_number_or_amount.text.toString().toDoubleOrNull()?:0.0
                                        var minamount=(viewModel.goodsExData.value?.minamount)?.toDouble()?:0.0
                                        if (number<minamount){
                                            ToastUtils.showLong("最小交易金额不能小于${viewModel.goodsExData.value?.minamount}")
                                            return@onThrottleFirstClick
                                        }
                                    }
                                    // The price is passed on as unparsed text. When no goods info
                                    // has loaded, an empty GoodsInfo() is sent instead.
                                    val orderPrice = trade_price_edittext.text.toString()
                                    val goodsInfo = viewModel.goodsInfoData.value ?: GoodsInfo()
                                    // This local value shadows the selectPayType property, so from
                                    // here on the name means the id String, and a null id becomes
                                    // "1".
                                    val selectPayType = if (selectPayType.value?.id == null) "1" else selectPayType.value?.id!!
                                    // Dialog type "1" is the plain buy order.
                                    creatOrderDetailsDialog("1", orderPrice, goodsInfo, selectPayType)
                                }
                            }
                            gravity = Gravity.CENTER
                            text = "买入"
                            textSizeAuto = 36
                            textColorInt = R.color.white
                            backgroundDrawable = createRoundRectDrawable("#2794FF", 15)
                        }.lparams(0, autoSize(96), 3F) {
                            marginStart = autoSize(30)
                            marginEnd = autoSize(24)
                        }
                        // The financing-buy button runs the same gate as buy, but with the
                        // financing agreement lists. It opens agreement dialog "2" and then order
                        // dialog "3".
                        verticalLayout {
                            viewModel.goodsExData.bindOptional(context, goodsExBinder())
                            onThrottleFirstClick {
                                if (!viewModel.financingBuyAgreementDataList.value.isNullOrEmpty()&&
                                        viewModel.isReadFinancingBuyAgreement.value != true  &&
                                        !viewModel.getSignStatus(viewModel.financingBuyAgreementDataList.value
                                                ?: ArrayList())) {
                                    creatAgreementDialog("2", viewModel.financingBuyAgreementDataList.value
                                            ?: ArrayList())
                                } else {
                                    if (selectPayType.value?.id=="2"){
                                        var number=trade_number_or_amount.text.toString().toDoubleOrNull()?:0.0
                                        var minamount=(viewModel.goodsExData.value?.minamount)?.toDouble()?:0.0
                                        if (number<minamount){
                                            ToastUtils.showLong("最小交易金额不能小于${viewModel.goodsExData.value?.minamount}")
                                            return@onThrottleFirstClick
                                        }
                                    }
                                    val orderPrice = trade_price_edittext.text.toString()
                                    val goodsInfo = viewModel.goodsInfoData.value?:GoodsInfo()
                                    val selectPayType = if (selectPayType.value?.id == null) "1" else selectPayType.value?.id!!
                                    creatOrderDetailsDialog("3", orderPrice, goodsInfo, selectPayType)
                                }
                            }
                            // Starts GONE. In this file, only the goodsExData binding through
                            // goodsExBinder can change that.
                            visibility = View.GONE
                            backgroundDrawable = createRoundRectDrawable("#FF9536", 15)
                            gravity = Gravity.CENTER_HORIZONTAL
                            textView {
                                text = "融资"
                                textSizeAuto = 31
                                textColorInt = R.color.white
                            }.lparams(wrapContent, wrapContent){
                                topMargin=autoSize(5)
                            }
                            textView {
                                text = "买入"
                                textSizeAuto = 31
                                textColorInt = R.color.white
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(0, autoSize(96), 1F) {
                            marginEnd = autoSize(24)
                        }
                        textView {
                            // A click goes to fixedInvestClick. Visibility starts GONE and is
                            // bound to goodsExData.
                            onThrottleFirstClick { fixedInvestClick(this@textView) }
                            viewModel.goodsExData.bindOptional(context, fixedInvestBinder())
                            visibility = View.GONE
                            gravity = Gravity.CENTER
                            text = "定投"
                            textSizeAuto = 36
                            textColorInt = R.color.rma_blue_color
                            backgroundDrawable = createRoundRectDrawable("#CDE6FC", 15)
                        }.lparams(0, autoSize(96), 1F) {
                            marginEnd = autoSize(30)
                        }
                    }.lparams(matchParent, autoSize(96))
                    // The sell button is shown only for type "2". Unlike the buy buttons it has no
                    // minimum-amount check, and it opens agreement dialog "3" and then order
                    // dialog "2".
                    textView {
                        if (type == "2") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        onThrottleFirstClick {
                            if (!viewModel.sellAgreementDataList.value.isNullOrEmpty() && viewModel.isReadSellAgreement.value != true&&
                                    !viewModel.getSignStatus(viewModel.sellAgreementDataList.value ?: ArrayList())) {
                                creatAgreementDialog("3", viewModel.sellAgreementDataList.value ?: ArrayList())
                            } else {
                                val orderPrice = trade_price_edittext.text.toString()
                                val goodsInfo = viewModel.goodsInfoData.value?:GoodsInfo()
                                val selectPayType = if (selectPayType.value?.id == null) "1" else selectPayType.value?.id!!
                                creatOrderDetailsDialog("2", orderPrice, goodsInfo, selectPayType)
                            }
                        }
                        gravity = Gravity.CENTER
                        text = "卖出"
                        textSizeAuto = 36
                        textColorInt = R.color.white
                        backgroundDrawable = createRoundRectDrawable("#1DC089", 15)
                    }.lparams(matchParent, autoSize(96)) {
                        marginEnd = autoSize(30)
                        marginStart = autoSize(30)
                    }
                }.lparams(matchParent, autoSize(157))

                // A 24-unit gap, then a header of four equal-weight columns over the position
                // list.
                view {
                    background = resources.getDrawable(R.color.rma_item_bg)
                }.lparams(matchParent, autoSize(24))
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    textView("市值") {
                        gravity = Gravity.CENTER
                        textSizeAuto = 30
                        textColorInt = R.color.rma_hint_title_text_color
                    }.lparams(0, autoSize(100), 1F)
                    textView("盈亏") {
                        gravity = Gravity.CENTER
                        textSizeAuto = 30
                        textColorInt = R.color.rma_hint_title_text_color
                    }.lparams(0, autoSize(100), 1F)
                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("持有") {
                            textSizeAuto = 30
                            textColorInt = R.color.rma_hint_title_text_color
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(10)
                        }
                        textView("可用") {
                            textSizeAuto = 30
                            textColorInt = R.color.rma_hint_title_text_color
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1F)
                    verticalLayout {
                        gravity = Gravity.RIGHT
                        textView("成本") {
                            textSizeAuto = 30
                            textColorInt = R.color.rma_hint_title_text_color
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = autoSize(10)
                            marginEnd = autoSize(30)
                        }
                        textView("现价") {
                            textSizeAuto = 30
                            textColorInt = R.color.rma_hint_title_text_color
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(30)
                        }
                    }.lparams(0, autoSize(100), 1F)
                }.lparams(matchParent, autoSize(100))

                //recyclerView
                statusLayout({
                    // Kept so the position observer can switch between the empty and success
                    // states.
                    statusLayout = this
                    // The retry action is NoOpAction.
                    setRetryAction(NoOpAction)
                    ankoView({ SwipeToLoadLayout(it) }, 0) {
                        swipeToLayout = this
                        // Refresh and load-more are both disabled, so the list cannot be pulled.
                        // The refresh listener is still attached.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setOnRefreshListener(refreshListener)
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = positionAdapter
                        }.lparams(matchParent, matchParent)
                    }
                }, emptyView = statusLayoutInit).lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)

            // Registered after the view tree is built, so statusLayout and swipeToLayout are
            // already assigned when it runs. An empty list shows the empty state. Anything else,
            // including a null value (which fails both checks), goes to the else branch and is
            // passed to setList.
            viewModel.buyOrSellTradePositionDataList.bindOptional(context) {
                if (it?.isEmpty() == true || it?.size == 0) {
                    statusLayout.showEmpty()
                } else {
                    // finishRefresh is called only while a refresh is running.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    positionAdapter.setList(it)
                }
            }
    }

    /**
     * Resets the pay type to id "1" on every call, so changing goods also resets the input mode.
     * outGoodsCode defaults to "" when omitted.
     */
    fun initData(goodsId: String, outGoodsCode:String="",buyOrSell:Int = -1, isShowLoading: Boolean = true) {
        selectPayType.postValue(SelectData("1", "数量"))
        // Reads GoodsInfo from the local database on the calling thread and posts it.
        // goodsId.toInt() throws NumberFormatException for a non-numeric id.
        viewModel.goodsInfoData.postValue(DataBase.instance.goodsInfoDao().getGoodsInfo(goodsId.toInt()))
        // Starts the quote, agreement-configuration, position and goods-extension queries. Their
        // results reach the widgets through the LiveData bindings made in root.
        viewModel.queryQuoteDay(thisTag,outGoodsCode,isShowLoading)
        viewModel.queryUserNodeCfgAndStatus(goodsId)
        viewModel.queryContractTradePosition()
        viewModel.queryGoodsEx(goodsId)
    }

    /**
     * Repaints only the position rows whose goods appear in the quote event. For example, with
     * rows for goodsid "5" and "7" and an event carrying "7", find returns the second row and
     * indexOf gives 1, so only that row is rebound. A goods id with no row, or a null list, gives
     * -1 and is skipped. Only the first matching row per id is repainted.
     */
    fun refresh(quoteMessageEvent: QuoteMessageEvent) {
        quoteMessageEvent.goodsid.forEach { quoteGoodsId ->
            val position = viewModel.buyOrSellTradePositionDataList.value?.find {
                it.goodsid?.toInt() == quoteGoodsId.toInt()
            }
            val index = viewModel.buyOrSellTradePositionDataList.value?.indexOf(position) ?: -1
            if (index != -1) {
                positionAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Runs on the main thread once this object is registered with EventBus. A trade event reloads
     * the form with the ids and direction carried by the event, without the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeesageChangeTradeId(tradeMessageEvent: TradeMessageEvent) {
        tradeMessageEvent.run {
            initData(goodsId, outGoodsCode,buyOrSell, isShowLoading = false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only "useraccount" messages trigger a call to queryContractTradePosition. Every other
        // message type is ignored.
        if (messageEvent.messageType == "useraccount") {
            viewModel.queryContractTradePosition()
        }
    }

    /**
     * Shows the agreement dialog. type "1", "2" and "3" match the buy, financing-buy and sell
     * buttons.
     */
    fun creatAgreementDialog(type: String, dataList: List<UserNodeCfgAndStatusData>) {
        createCustomDialog(activity as AppCompatActivity, true, agreementDialogContent(type, dataList)).show()
    }

    /**
     * Shows the order confirmation. type "1" is buy, "3" is financing buy and "2" is sell, and
     * selectPayType is an id String, never null.
     */
    fun creatOrderDetailsDialog(type: String, orderPrice: String, goodsInfo: GoodsInfo, selectPayType: String) {
        createCustomDialog(activity as AppCompatActivity, false, orderDetailsDialogContent(type, goodsInfo, orderPrice, selectPayType)).show()
    }
}
