/*
 * Shows a checkout screen for one order and sends the payment by account balance or by Alipay. The
 * order comes either from intent extras (a new order) or, when an orderId extra is given, from a
 * server query held in the view model's lookingforInfo. onCreate first asks the view model for
 * server time and account data, then builds the whole layout with the Anko DSL and binds views to
 * the view model's LiveData. The selectPayType LiveData is shared by the option rows' check marks,
 * the submit button's label and its click handler. A successful balance payment closes the screen,
 * and a successful Alipay result opens PaySuccessActivity.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.iwgang.countdownview.CountdownView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils.date2Millis
import com.blankj.utilcode.util.TimeUtils.getNowString
import com.blankj.utilcode.util.ToastUtils
import com.teldetro.sdk.rxpay.RxPay
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.functions.Consumer
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Everything happens in onCreate. The intent-backed fields are lazy, so each extra is read from
 * the intent once, on first use, and is null when the extra is absent.
 */
class PayActivity : BaseActivity<PayViewModel>(){
    /**
     * Compared against "1" and "2" only. "2" hides the countdown row. The value picks the last
     * argument of getPayInfo and, as an Int, defaults to 1 for balance payment. Any other value
     * makes an Alipay tap send nothing.
     */
    val paytype by lazy {
        intent.getStringExtra("paytype")
    }
    /**
     * Bound to viewModel.loadingDialogStatus in onCreate, so its showing and hiding follow that
     * LiveData and not this class.
     */
    private val dialog by lazy { createLoadingDialog(this, "请求中...") }
    /**
     * Converted with toInt() before the goods lookup on the new-order balance path. A non-numeric
     * value throws NumberFormatException there, and null falls back to id 0.
     */
    val goodsId by lazy {
        intent.getStringExtra("goodsId")//商品Id
    }
    /**
     * Used only on the new-order Alipay path. Null is sent as an empty string.
     */
    val marketId by lazy {
        intent.getStringExtra("marketId")//交易所Id
    }
    /**
     * On the new-order path it is both the Alipay order number and, through toLong(), the
     * balance-payment order number. A null value becomes 0L there.
     */
    val orderNo by lazy {
        intent.getStringExtra("orderNo")//订单流水号
    }
    /**
     * Reformatted with isShowTimeString("yyyy-MM-dd") before it is sent to getPayInfo. A null
     * value is sent as an empty string.
     */
    val orderDate by lazy {
        intent.getStringExtra("orderDate")//支付日期
    }
    /**
     * Shown as the initial amount, compared against the balance to pick the default method, and
     * sent to getPayInfo. A null value counts as 0.0 in the comparison and is sent as "0".
     */
    val totalAmount by lazy {
        intent.getStringExtra("totalAmount")//支付金额
    }
    /**
     * Switches the whole screen into existing-order mode. When it is non-empty, the amount,
     * deadline and payment arguments all come from viewModel.lookingforInfo, and the new-order
     * extras are ignored.
     */
    val orderId by lazy {
        intent.getStringExtra("orderId")//订单Id，有值时查询订单信息
    }
    lateinit var timeText:TextView

    /**
     * Read only when orderId is empty, and parsed with the pattern "yyyy-MM-dd HH:mm:ss", so it
     * must be in that format.
     */
    val paylimitedtime by lazy {
        intent.getStringExtra("paylimitedtime")//支付截止时间
    }
    /**
     * The single record of the chosen method. The id is "1" for balance, "2" for Alipay and "3"
     * for WeChat, and the value is the label the submit button shows. Every check mark and the
     * submit handler read it.
     */
    val selectPayType = MutableLiveData<SelectData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        // Requested before any view exists. The countdown binding set up further down is what
        // turns the returned server time into a running timer.
        viewModel.getServerTime()
        verticalLayout {

            // Loads the balance shown in the balance row. It is called again after an order query
            // returns, so that the default choice can use that order's amount.
            viewModel.setAccountData()
            if (!orderId.isNullOrEmpty())
                viewModel.queryPayOrder(orderId?:"")
            // Starts with Alipay. postValue delivers on a later main-thread pass, so
            // selectPayType.value stays null until then, and a tap in that window gets the "choose
            // a payment method" toast.
            selectPayType.postValue(SelectData("2","支付宝支付"))
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            // The header block has a fixed height of 360 scaled units. It holds the title bar, the
            // status label and the countdown row.
            verticalLayout {
                backgroundResource = R.mipmap.qhj_pay_bg
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The back arrow only finishes this activity. Throttled clicks ignore quick
                    // repeated taps.
                    imageView(R.mipmap.back){
                        onThrottleFirstClick { finish() }
                    }.lparams{
                        width = autoSize(48)
                        height = autoSize(48)
                        marginStart = autoSize(36)
                    }
                    // The empty views on both sides of the title, together with the blank view of
                    // the same size as the back arrow, keep the title centred.
                    emptyView()
                    textView {
                        text = "收银台"
                        setTextSizeAuto(43)
                        setTextColorInt(R.color.white)

                    }.lparams{
                        width = wrapContent
                        height = wrapContent

                    }
                    emptyView()
                    view{

                    }.lparams{
                        width = autoSize(48)
                        height = autoSize(48)
                        marginEnd = autoSize(36)
                    }
                }.lparams{
                    width = matchParent
                    height = autoSize(120)
                    // Pushes the title bar below the status bar, which the translucent status bar
                    // call in onCreate lets the layout draw under.
                    topMargin = QMUIStatusBarHelper.getStatusbarHeight(context)
                }
                textView {
                    text = "待付款"
                    setTextSizeAuto(60)
                    setTextColorInt(R.color.white)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(35)
                }
                linearLayout {
                    // Hidden for paytype "2", but the countdown binding below still runs and
                    // starts the timer.
                    if (paytype == "2") {
                        visibility = View.GONE
                    }
                    textView {
                        text = "剩余支付时间："
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.white)

                    }.lparams{
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                    }

                    // CountdownView has no Anko builder. It is inflated from XML with the DSL's
                    // wrapped context and added to this row by hand with AnkoInternals.addView,
                    // and only then given layout params.
                    val layout = LayoutInflater.from(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
                        .inflate(R.layout.view_countdowntime, null) as CountdownView
                    // Runs each time the server time arrives and restarts the countdown with
                    // deadline minus server time. For example, a deadline of "2024-01-01 12:30:00"
                    // against a server time of "2024-01-01 12:00:00" gives 1,800,000 ms. Using
                    // server time means the device clock does not affect the countdown. Without
                    // orderId, the intent's paylimitedtime must be non-empty.
                    viewModel.systemTime.bindOptional(layout.context){
                        // With neither a deadline extra nor an orderId, the server time is ignored
                        // and the countdown never starts.
                        if (!paylimitedtime.isNullOrEmpty() || !orderId.isNullOrEmpty()) {
                            if (orderId.isNullOrEmpty()) {
                                val startTimeStamp = date2Millis(
                                        TimeUtils.stringToDate(
                                                paylimitedtime,
                                                "yyyy-MM-dd HH:mm:ss"
                                        )
                                )
                                val endTimeStamp = date2Millis(
                                        TimeUtils.stringToDate(
                                                it,
                                                "yyyy-MM-dd HH:mm:ss"
                                        )
                                )
                                layout.start((startTimeStamp - endTimeStamp))
                            } else {
                                // For an existing order, the deadline comes from the queried
                                // order, converted by covnDate before parsing. If that query has
                                // not returned when the server time arrives, the countdown starts
                                // with the server time fetched again once the order arrives.
                                if (viewModel.lookingforInfo.value?.paylimitedtime?.isNotEmpty() == true) {
                                    val startTimeStamp = date2Millis(
                                        TimeUtils.stringToDate(
                                            TimeUtils.covnDate(viewModel.lookingforInfo.value?.paylimitedtime),
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                    )
                                    val endTimeStamp = date2Millis(
                                        TimeUtils.stringToDate(
                                            it,
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                    )
                                    layout.start((startTimeStamp - endTimeStamp))
                                }
                            }
                        }
                    }
                    // The view has to be attached to this LinearLayout before lparams, so that it
                    // gets LinearLayout margins.
                    AnkoInternals.addView(this, layout)
                    layout.lparams{
                        width = wrapContent
                        height = wrapContent
                        marginEnd = autoSize(36)
                        topMargin = autoSize(10)
                    }

                }.lparams{
                    width = matchParent
                    height = wrapContent
                }
            }.lparams{
                width = matchParent
                height = autoSize(360)
            }
            // Amount row. It starts with the intent amount and is rewritten when a queried order
            // arrives.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "支付金额"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_zhushi_text_color)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(35)
                }
                textView {
                    // roundNum formats to 2 decimals. In existing-order mode this text is replaced
                    // once lookingforInfo delivers the order's payamount.
                    text = "¥" + NumberUtils.roundNum(totalAmount,2)
                    viewModel.lookingforInfo.bindOptional(context){
                        // In new-order mode an order delivery changes nothing here, so the intent
                        // amount stays on screen.
                        if (!orderId.isNullOrEmpty()) {
                            text = "¥" + NumberUtils.roundNum(it?.payamount,2)
                            // The balance choice and the countdown need the queried order, so both
                            // are fetched again once it has arrived.
                            viewModel.setAccountData()
                            viewModel.getServerTime()
                        }
                    }
                    setTextSizeAuto(55)
                    setTextColorInt(R.color.rma_red_color)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(30)
                }
            }.lparams{
                width = matchParent
                height = autoSize(144)
            }
            view{
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams{
                width = matchParent
                height = autoSize(24)
            }
            // Tapping anywhere in the balance row selects balance payment. No check of the balance
            // against the amount is made at selection time.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    selectPayType.postValue(SelectData("1","余额支付"))

                }
                imageView(R.mipmap.qhj_balance_icon){

                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginStart = autoSize(36)
                }
                textView {
                    text = "余额支付"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(36)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(25)
                }
                textView {
                    // Selection starts as Alipay. It switches to balance only when the balance is
                    // strictly greater than the amount due, so an equal balance keeps Alipay. A
                    // missing amount counts as 0.0, so any positive balance selects balance
                    // payment. With orderId, nothing is chosen before the queried order arrives.
                    viewModel.accountData.bindOptional(context){
                        (it?.currentbalance?:0.0).apply {
                            if ((orderId.isNullOrEmpty() || viewModel.lookingforInfo.value != null) && this > ((if (orderId.isNullOrEmpty()) totalAmount else viewModel.lookingforInfo.value?.payamount)?.toDouble()?:0.0)){
                                selectPayType.postValue(SelectData("1","余额支付"))

                            }
                        }
                        // Shows the balance through doubleDistortion. A missing balance passes
                        // null into it, while the comparison above uses 0.0.
                        text = "(可用${NumberUtils.doubleDistortion(it?.currentbalance?.toString())}元）"

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.hint_text_color)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(10)
                }
                emptyView()
                textView {
                    visibility = View.GONE
                    text = "余额不足"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.hint_text_color)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginEnd = autoSize(35)
                }
                imageView(){
                    visibility = View.GONE
                    // The check mark follows selectPayType. Only the row whose id matches is
                    // visible, so exactly one of the three marks shows once a selection exists.
                    selectPayType.bindOptional(context){
                        if (it?.id  == "1"){
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }
                    imageResource = R.mipmap.qhj_pay_select
                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }

            }.lparams{
                width = matchParent
                height = autoSize(144)
            }
            itemView()

            // The WeChat row is built with id "3" but starts GONE, and nothing shown makes it
            // visible, so it cannot be tapped.
            linearLayout {
                visibility = View.GONE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    selectPayType.postValue(SelectData("3","微信支付"))

                }
                imageView(R.mipmap.wechat_pay_icon){

                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginStart = autoSize(36)
                }
                textView {
                    text = "微信支付"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(36)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(25)
                }
                emptyView()
                imageView(){
                    visibility = View.GONE
                    selectPayType.bindOptional(context){
                        if (it?.id  == "3"){
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }
                    imageResource = R.mipmap.qhj_pay_select
                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }

            }.lparams{
                width = matchParent
                height = autoSize(144)
            }
            itemView()
            // Alipay row. Tapping it sets the same SelectData("2", …) that onCreate posts as the
            // default.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick {
                    selectPayType.postValue(SelectData("2","支付宝支付"))
                }
                imageView(R.mipmap.alipay_icon){

                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginStart = autoSize(36)
                }
                textView {
                    text = "支付宝支付"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(36)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                }.lparams{
                    width = wrapContent
                    height = wrapContent
                    marginStart = autoSize(25)
                }
                emptyView()
                imageView(){
                    visibility = View.GONE
                    selectPayType.bindOptional(context){
                        if (it?.id  == "2"){
                            visibility = View.VISIBLE
                        }else{
                            visibility = View.GONE
                        }
                    }
                    imageResource = R.mipmap.qhj_pay_select
                }.lparams{
                    width = autoSize(48)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }
            }.lparams{
                width = matchParent
                height = autoSize(144)
            }
            // A spacer with zero height and weight 1. It takes the leftover vertical space so that
            // the submit bar sits at the bottom of the screen.
            view{

            }.lparams{
                width = matchParent
                height = 0
                weight = 1f
            }
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // Reads the current selection at tap time, so a postValue that has not
                        // been delivered yet is not seen.
                        val id = selectPayType.value?.id
                        if (id.isNullOrEmpty()){
                            ToastUtils.showLong("请选择支付方式")
                            return@onThrottleFirstClick
                        }
                        // In new-order mode every payment argument comes from the intent extras.
                        // Otherwise it comes from the queried order.
                        if (orderId.isNullOrEmpty()) {
                            if (selectPayType.value?.id == "1") {//余额支付

                                // The goods record is read synchronously from the local database
                                // on the click thread and passed whole to balancePaymentReq. The
                                // account id falls back to 0L when GlobalDataCollection has no
                                // instance.
                                val instance = GlobalDataCollection.instance
                                val goodsInfo =
                                    DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId?.toInt() ?: 0)
                                // The lambda runs only on success. It shows a toast and finishes
                                // the screen without opening PaySuccessActivity, unlike the Alipay
                                // path.
                                viewModel.balancePaymentReq(
                                    instance?.accountId ?: 0L,
                                    orderNo?.toLong() ?: 0L,
                                    goodsInfo,
                                    paytype?.toInt() ?: 1
                                ) {
                                    ToastUtils.showLong("支付成功")
                                    finish()
                                }
                            } else if (selectPayType.value?.id == "2") {
                                if (paytype == "1") {
                                    // getPayInfo returns nothing here. Its result arrives later
                                    // through viewModel.payInfoRequest, whose binding at the end
                                    // of onCreate starts the Alipay SDK. The two calls differ only
                                    // in the last argument, which follows paytype.
                                    viewModel.getPayInfo(
                                        marketId ?: "",
                                        orderNo ?: "",
                                        orderDate?.isShowTimeString("yyyy-MM-dd") ?: "",
                                        totalAmount ?: "0",
                                        "9",
                                        "1"
                                    )
                                } else if (paytype == "2") {
                                    viewModel.getPayInfo(
                                        marketId ?: "",
                                        orderNo ?: "",
                                        orderDate?.isShowTimeString("yyyy-MM-dd") ?:"",
                                        totalAmount ?: "0",
                                        "9",
                                        "2"
                                    )
                                }
                            }
                        } else {
                            // Without a tradeid on the queried order, for example when the query
                            // has not returned yet, the tap does nothing and shows no message.
                            if (!viewModel.lookingforInfo.value?.tradeid.isNullOrEmpty()) {
                                if (selectPayType.value?.id == "1") {//余额支付
                                    val instance = GlobalDataCollection.instance
                                    // For an existing order the goods id and order number come
                                    // from the queried order's goodsid and tradeid, not from the
                                    // intent. A null goodsid falls back to id 0, and a null
                                    // tradeid to 0L.
                                    val goodsInfo = DataBase.getInstance().goodsInfoDao()
                                        .getGoodsInfo(viewModel.lookingforInfo.value?.goodsid?.toInt()?:0)
                                    viewModel.balancePaymentReq(
                                        instance?.accountId ?: 0L,
                                        viewModel.lookingforInfo.value?.tradeid?.toLong()?:0L,
                                        goodsInfo,
                                        paytype?.toInt() ?: 1
                                    ){
                                        ToastUtils.showLong("支付成功")
                                        finish()
                                    }
                                } else if (selectPayType.value?.id == "2") {
                                    if (paytype == "1") {
                                        // Same request as the new-order path, but marketid,
                                        // tradeid, tradedate and payamount come from
                                        // lookingforInfo. Missing fields are sent as an empty
                                        // string, or "0" for the amount.
                                        viewModel.getPayInfo(
                                            viewModel.lookingforInfo.value?.marketid?:"",
                                            viewModel.lookingforInfo.value?.tradeid?:"",
                                            viewModel.lookingforInfo.value?.tradedate?.isShowTimeString(
                                                "yyyy-MM-dd"
                                            ) ?: "",
                                            viewModel.lookingforInfo.value?.payamount?:"0",
                                            "9",
                                            "1"
                                        )
                                    } else if (paytype == "2") {
                                        viewModel.getPayInfo(
                                            viewModel.lookingforInfo.value?.marketid?:"",
                                            viewModel.lookingforInfo.value?.tradeid?:"",
                                            viewModel.lookingforInfo.value?.tradedate?.isShowTimeString(
                                                "yyyy-MM-dd"
                                            ) ?: "",
                                            viewModel.lookingforInfo.value?.payamount?:"0",
                                            "9",
                                            "2"
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The button label follows the selection's display text, for example "支付宝支付"
                    // for id "2".
                    selectPayType.bindOptional(context){
                        text = it?.value
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "微信支付"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams{
                    width = matchParent
                    height = autoSize(119)
                    marginStart = autoSize(59)
                    marginEnd = autoSize(59)
                }
            }.lparams{
                width = matchParent
                height = autoSize(144)
                gravity = Gravity.BOTTOM
            }
            // Each payment string delivered here, with null turned into an empty string, is passed
            // to RxPay's requestAlipay. A true result opens PaySuccessActivity with type "1" and
            // finishes this screen. A false result leaves the screen open, and errors are only
            // logged.
            viewModel.payInfoRequest.bindOptional(context){
                LogUtils.eTag("asdhasgfjahsdha",it)
                // The subscription's Disposable is not kept, so leaving the screen does not cancel
                // a pending Alipay callback.
                RxPay(this@PayActivity).requestAlipay(it?:"").subscribe(Consumer { // 支付结果回调
                    if (it){
                        val intent = Intent().apply {
                            putExtra("type","1")
                            setClass(context, PaySuccessActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                        finish()
                    }

                }, Consumer<Throwable> { LogUtils.e(it) })
            }
        }
    }
    fun update(){
        mutableMapOf<String, Any>().run {
            put("accoundId",GlobalDataCollection.instance?.accountId?:0)
            put("accountName", GlobalDataCollection.instance?.userAccountData?.accountname?:"")
            put("marketId",69201)
            put("orderNo","2011613819351030007")
            put("payType",4)
            put("orderDate",getNowString())
            put("totalAmout",450)
            put("msgType","9")
            this
        }
    }
}
