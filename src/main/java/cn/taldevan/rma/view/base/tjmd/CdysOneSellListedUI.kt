/*
 * Builds, with Anko, a form for listing a warehouse-receipt sell order at one fixed price, and
 * places it in the `root` frame. The form has an account picker, price and quantity inputs, a
 * quantity slider, a minimum delisting quantity, a computed listing amount with its margin, and
 * sell and cancel buttons. Price and quantity edits both feed the `one_delisting_amount` text, and
 * `marginValue` scales that amount into the margin. Position data in
 * `viewModel.summaryWrPositionDataByDialog` caps the quantity, drives the slider and gates
 * submission. A valid submit calls `viewModel.requeryWRListingOrderReq`, whose callback posts
 * `controlDialogDisappear`.
 */
package cn.taldevan.rma.view.base.tjmd

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Holds the form's views and the state they share. `type` picks which margin ratio applies, and
 * `data` supplies the delivery goods, month, receipt standard and factory items used in the layout
 * and in the order request.
 */
class CdysOneSellListedUI(
    internal val activity: AppCompatActivity,
    internal val viewModel: TjmdMarketViewModel,
    private val type: String,
    data: ListedData
){
    /**
     * Outer container built once in `init`, holding the whole vertical form. It is the only view
     * handed out, so callers attach this to their dialog.
     */
    val root: _FrameLayout
    /**
     * Ratio that multiplies the listing amount to give the margin shown next to it. It stays 0.0
     * until `setMarginValue` runs at the start of layout.
     */
    var marginValue = 0.0

    /**
     * Reads the margin ratio from the global trade config. It is called inside `init` before any
     * input listener is set, so every later amount calculation sees the chosen ratio.
     */
    fun setMarginValue(){
        // `type` "1" selects `sellmarginvalue` and any other value selects `sellmarginvalue2`. A
        // missing config or field gives 0.0, which makes the displayed margin 0.00.
        marginValue = if (type == "1") {
            //卖平保证金
            GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue?.toDouble() ?: 0.0
        }else{
            //卖平保证金2
            GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2?.toDouble() ?: 0.0
        }
    }

    /**
     * Account the order is placed for. Its `accountid` becomes `AccountID` in the request, or 0 if
     * no account was ever posted.
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * Views are assigned during `init` and read by listeners and the submit handler. The price
     * listener reads `oneNumberInputEdittext`, which is assigned further down, so it depends on no
     * text change reaching it before that view exists.
     */
    lateinit var onePriceInputEdittext : MangeNumberEditText2
    lateinit var oneNumberInputEdittext : MangeNumberEditText2
    lateinit var startInputNumber : EditText
    /**
     * Shows the listing amount. Both input listeners write to it; it reads "--" until both fields
     * hold text.
     */
    lateinit var one_delisting_amount : TextView

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                setMarginValue()
                // `postValue` delivers asynchronously, so the account label bound below is filled
                // on a later main-thread pass, not during this `init`.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

                //选择交易账户
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    onThrottleFirstClick {
                        // The sheet lists the global account list, or nothing if it is null. A
                        // pick updates the view model first and then the local LiveData, so the
                        // label and the request `AccountID` follow the choice.
                        creatAccountDataSheetDialog(activity,"请选择资金账号", GlobalDataCollection.instance?.accountDataList
                            ?: arrayListOf()) {
                            viewModel.resetAccountDataBySelect(it)
                            selectAccountData.postValue(it)
                        }
                    }

                    linearLayout {
                        textView {
                            text = "交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    textView {
                        // Re-renders on every account change. A null account shows the text "null"
                        // for both parts, because string templates print nulls.
                        selectAccountData.bindOptional(context) {
                            text = "${it?.accountid}   ${it?.accountname}"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                    emptyView()

                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(143))

                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text = "挂牌价格"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    // Starts at "0". The listener is attached after `setText`, so, going by the
                    // call order, the initial value does not trigger an amount recalculation.
                    onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                        setText("0")
                        setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                            override fun onTextChange(view: View?, s: String?) {
                                // Recalculates only when both price and quantity hold text.
                                // Clearing either field leaves the last amount showing. Example:
                                // price 12.5 and quantity 40 give 500.0; with `marginValue` 0.1
                                // the text becomes "500.00(需履约保证金50.00)".
                                if (!s.isNullOrEmpty() && !oneNumberInputEdittext.getText().toString().isEmpty()) {
                                    val delistingAmount =
                                        s.toDouble() * oneNumberInputEdittext.getText().toString().toDouble()
                                    // A zero amount, such as the starting price of 0, shows only
                                    // the rounded amount without the margin suffix.
                                    if (delistingAmount == 0.0) {
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(delistingAmount.toString(), 2)
                                    } else {
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(delistingAmount.toString(), 2) + "(需履约保证金${
                                                NumberUtils.roundNum(
                                                    delistingAmount * marginValue,
                                                    2
                                                )
                                            })"
                                    }
                                }
                            }
                        })
                    }.lparams(0, autoSize(72), 1f){
                        marginEnd = autoSize(110)
                    }
                }.lparams(matchParent, autoSize(143))

                itemView()

                linearLayout {
                    verticalLayout {
                        textView {
                            text = "挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(290))
                    verticalLayout {

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                //输入框：最小单位
                                setText(data.wrFtWrstandard?.minivalue)
                                setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble()  ?: 1.0)

                                // Each position update resets the field's maximum to
                                // `creditenableqty`. If there is no position or no quantity, the
                                // maximum is 1.0.
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context) {
                                    setMax(it?.creditenableqty?.toDouble() ?: 1.0)
                                }

                                // Same calculation as the price listener, with the roles of the
                                // two fields swapped. Any change to the amount or margin format
                                // must be made in both listeners.
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(view: View?, s: String?) {
                                        if (!s.isNullOrEmpty() && !onePriceInputEdittext.getText().toString().isEmpty()) {
                                            val delistingAmount = s.toDouble() * onePriceInputEdittext.getText().toString().toDouble()
                                            if (delistingAmount == 0.0) {
                                                one_delisting_amount.text = NumberUtils.roundNum(delistingAmount.toString(), 2)
                                            }else {
                                                one_delisting_amount.text = NumberUtils.roundNum(delistingAmount.toString(), 2) + "(需履约保证金${NumberUtils.roundNum(
                                                    delistingAmount * marginValue, 2)})"
                                            }
                                        }
                                    }
                                })
                            }.lparams(0, autoSize(72), 1f){
                                marginEnd = autoSize(36)
                            }

                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))

                        // The bar comes from the `main_seekbar` layout and is then styled in code.
                        // Its range is 10..100, so it cannot select below 10% of the available
                        // quantity.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                            min = 10
                            max = 100
                            isIndeterminate = false
                            splitTrack = false// 分割进度条
                            setPadding(autoSize(30), 0, autoSize(30), 0)
                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                            progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                    // A move does nothing until position data with an account id
                                    // has arrived. Otherwise the quantity becomes `creditenableqty
                                    // × progress/100`, rounded to 0 decimals: 250 at progress 40
                                    // gives 100.
                                    if (!viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                                        // The quantity field's own listener then recalculates the
                                        // listing amount, so dragging the slider also updates the
                                        // amount text.
                                        oneNumberInputEdittext.setText(
                                            NumberUtils.roundNum(
                                                (viewModel.summaryWrPositionDataByDialog.value?.creditenableqty?.toDouble()?.times(
                                                    progress / 100.0
                                                )).toString(), 0
                                            )
                                        )
                                    }
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                            })
                        }.lparams(matchParent, wrapContent){
                            topMargin = autoSize(20)
                            marginEnd = autoSize(110)
                        }

                        linearLayout {
                            textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                            emptyView()
                            textView {
                                // Right-hand label of the slider scale. It shows the available
                                // quantity joined directly to its unit name, while the left label
                                // is fixed at "0".
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context) {
                                    text = it?.creditenableqty + it?.enumdicname
                                }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = autoSize(10)
                            marginEnd = autoSize(110)
                        }
                    }.lparams(matchParent, autoSize(290))
                }.lparams(matchParent, autoSize(290))

                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        //起摘数量
                        textView {
                            text = "起摘数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    verticalLayout {
                        linearLayout {
                            // Minimum quantity a counterparty must take. `TYPE_CLASS_NUMBER` keeps
                            // it to digits, so the `toLong` at submit works on what the keyboard
                            // allows. This field only accepts input: unlike the price and quantity
                            // fields, nothing here recalculates the amount.
                            startInputNumber = editText {
                                hint = "请输入起摘数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(132), 1f){
                                topMargin = autoSize(15)
                            }

                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(wrapContent, wrapContent){
                                    marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(100))

                        textView {
                            // Built but always hidden; no code here makes it visible.
                            visibility = View.GONE
                            text = "最小单位"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(167))
                }.lparams(matchParent, autoSize(167))

                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        //挂牌金额
                        text = "挂牌金额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent) {
                        marginStart = autoSize(36)
                    }

                    one_delisting_amount = textView {
                        text = "--"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))

                textView {
                    //可用资金
                    viewModel.usedAccountData.bindOptional(context) {
                        text = "可用资金${NumberUtils.roundNum(it?.canUserAmount.toString(), 2)}"
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    topMargin = autoSize(20)
                    marginStart = autoSize(250)
                }

                verticalEmptyView()

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    //卖出
                    textView {
                        onThrottleFirstClick {
                            // Checks run in order and the first failure shows a toast and stops.
                            // The order is: position data present, price entered, price non-zero,
                            // quantity entered, quantity non-zero, minimum quantity entered. The
                            // minimum is not compared with the quantity here.
                            if (viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                                ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
                            }else if (onePriceInputEdittext.getText().toString().isEmpty()) {
                                ToastUtils.showLong("请输入挂牌价格")
                            }else if (onePriceInputEdittext.getText().toString().toDouble() == 0.0) {
                                ToastUtils.showLong("挂牌价格不能为零")
                            }else if (oneNumberInputEdittext.getText().toString().isEmpty()) {
                                ToastUtils.showLong("请输入挂牌数量")
                            }else if (oneNumberInputEdittext.getText().toString().toDouble() == 0.0) {
                                ToastUtils.showLong("挂牌数量不能为零")
                            }else if (startInputNumber.getText().toString().isEmpty()) {
                                ToastUtils.showLong("请输入起摘数量")
                            }else{
                                // The price is sent as a Double, and the quantity is cut to a Long
                                // by truncation, so 12.9 becomes 12. `TradeDate` is today's date
                                // formatted yyyyMMdd. `UserID` and `AccountID` fall back to 0 when
                                // login or account data is missing. The remaining fixed arguments
                                // are passed as written, with an empty `WRGoodsInfo`.
                                viewModel.requeryWRListingOrderReq(0L, TradeDate = TimeUtils.getNowTime("yyyyMMdd"), SubNum = 0L, WRFactorTypeId = 0L, UserID = GlobalDataCollection.instance?.loginRsp?.userID ?: 0, AccountID = selectAccountData.value?.accountid ?: 0L, IsSpecified = 0, OrderQty = oneNumberInputEdittext.getText().toString().toDouble().toLong(),
                                    DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0, WRPriceType = 1, FixedPrice = onePriceInputEdittext.getText().toString().toDouble(), WRTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                                    TimevalidType = 4, FirstRatio = 0.0, PerformanceTemplateID = 0L, BuyOrSell = 1, PriceDisplayMode = 1, CanBargain = 0,
                                    ApplyID = 0L, CanPart = 1,
                                    DeliveryMonth = data.deliveryMonth ?: "", HasWr = 0, DelistMinQty = startInputNumber.getText().toString().toLong(),
                                    WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0, FactoryItems =  data.factoryItems){
                                    // Runs when the request callback fires and asks the view
                                    // model's observer to close the dialog, the same signal the
                                    // cancel button sends.
                                    viewModel.controlDialogDisappear.postValue(true)
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        text = "卖出"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(autoSize(419), autoSize(119)){
                        marginStart = autoSize(24)
                    }

                    //取消
                    textView {
                        onThrottleFirstClick {
                            // Closing only posts the flag. Typed values are not cleared here, and
                            // the dialog's dismissal is left to whoever observes
                            // `controlDialogDisappear`.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419), autoSize(119)){
                        marginStart = autoSize(13)
                    }
                }.lparams(matchParent, autoSize(144)){
                    // Pins the button row to the bottom of its parent. The `verticalEmptyView`
                    // above it takes up the remaining space between the form and the buttons.
                    gravity = Gravity.BOTTOM
                }
            }
        }
    }
}
