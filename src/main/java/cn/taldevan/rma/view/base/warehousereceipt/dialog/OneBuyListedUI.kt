/*
 * Builds the body of a dialog for placing a buy listing. It has an account picker, a price field,
 * a quantity field with a percentage slider, a field for the minimum quantity taken per delisting,
 * a listed-amount readout, the available funds, and buy and cancel buttons. The class keeps three
 * pieces of state: the selected account, the maximum quantity and the margin ratio. A price edit
 * recomputes the maximum quantity from the available funds. The slider turns a percentage of that
 * maximum into a quantity, and price or quantity edits refresh the amount and margin text. The buy
 * button validates the inputs, sends one listing request through the view model and closes the
 * dialog through the view model's shared flag.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The type argument is only compared with "1" when the request is built. The data argument
 * supplies the standard's minimum unit, unit name and standard id, plus the delivery goods id, the
 * delivery month and the factory items used in the request.
 */
class OneBuyListedUI(
    val activity: AppCompatActivity,
    val viewModel: WarehouseReceiptViewModel,
    val type: String,
    data: ListedData
) {

    /**
     * Seeded from the global account data in init and replaced whenever the sheet dialog picks an
     * account. The confirm click reads it for the account id and falls back to 0 when it holds
     * nothing. It is set through postValue, so its value arrives asynchronously on the main
     * thread.
     */
    private val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Stays empty until a price edit with a nonzero price and a nonzero margin ratio. Until then
     * the slider's progress changes are ignored. It becomes null when the view model has no used
     * account data.
     */
    private val maxlistedNumber = MutableLiveData<Int>()
    /**
     * Ratio applied to the listed amount to show the required margin and used as a divisor for the
     * maximum quantity. While it is 0.0, the maximum is never computed.
     */
    private var marginValue = 0.0

    /**
     * These lateinit views are assigned while root is built. Their text listeners are registered
     * after the initial setText calls, so the initial values do not run the listeners that read
     * the other lateinit fields.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var seekBar: SeekBar
    lateinit var startInputNumber: EditText
    lateinit var one_delisting_amount: TextView

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this runs before root
     * is built. That means the margin ratio is in place before any listener can read it.
     */
    init {
        setMarginValue()
        val instance = GlobalDataCollection.getInstance()
        selectAccountData.postValue(instance?.accountData)
    }

    /**
     * A single view tree built once at construction; callers embed it in the dialog.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            background = createRoundRectDrawable("#ffffff",24)

            /*交易账户*/
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                // Tapping the whole account row opens the account sheet. An absent global list
                // gives an empty sheet. The chosen account goes to the view model and to the local
                // LiveData, and the local LiveData drives the row text and the request's account
                // id.
                onThrottleFirstClick {
                    val accountDataList = GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf()
                    creatAccountDataSheetDialog(activity, "请选择资金账号", accountDataList) {
                        viewModel.resetAccountDataBySelect(it)
                        selectAccountData.postValue(it)
                    }
                }
                val textView1 = linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }
                // Replaces the wrapper's layout params with a fixed width of 250, matching the
                // label column of the rows below.
                textView1.layoutParams = LinearLayout.LayoutParams(autoSize(250), wrapContent)
                textView {
                    // Re-renders the account id and name each time a new selection is posted.
                    selectAccountData.bindOptional(context) {
                        text = "${it?.accountid}   ${it?.accountname}"
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

                emptyView()

                imageView {
                    setImageResource(R.mipmap.rma_more)
                }.lparams(autoSize(36), autoSize(36))

            }.lparams(matchParent, autoSize(143))

            /*挂牌价格*/
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("挂牌价格") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                // Price input, starting at "1". Its listener updates both the maximum quantity and
                // the amount text.
                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    setText("1")
                    setOnTextChangeListener(object :
                        MangeNumberEditText2.OnTextChangeListener {
                        override fun onTextChange(view: View?, s: String?) {     //监听输入的数字变化
                            if (s.isNullOrEmpty()) return
                            // The maximum quantity is funds / price / margin ratio, truncated. For
                            // example, 10000 available, price 50 and ratio 0.2 give 10000 / 50 =
                            // 200, then 200 / 0.2 = 1000. The zero checks keep this division from
                            // producing Infinity.
                            if (s.toDouble() != 0.0 && marginValue != 0.0) {
                                maxlistedNumber.postValue(
                                    viewModel.usedAccountData.value?.let { (it.canUserAmount / s.toDouble() / marginValue).toInt() }
                                )
                            }

                            // With no quantity entered, only the maximum is refreshed and the
                            // amount text keeps its old value.
                            if (oneNumberInputEdittext.text.toString().isNullOrEmpty()) return
                            // The amount is price × quantity. Price 50 and quantity 20 give 1000
                            // with margin 1000 × 0.2 = 200. Each value is rounded to two places by
                            // NumberUtils.roundNum, and the margin is appended in parentheses.
                            val delisting_amount =
                                s.toDouble() * oneNumberInputEdittext.text.toString().toDouble()
                            // A zero amount is shown alone, without the margin suffix.
                            if (delisting_amount == 0.0) {
                                one_delisting_amount.text =
                                    NumberUtils.roundNum(delisting_amount.toString(), 2)
                            } else {
                                one_delisting_amount.text =
                                    NumberUtils.roundNum(
                                        delisting_amount.toString(),
                                        2
                                    ) + "(需履约保证金${
                                        NumberUtils.roundNum(
                                            delisting_amount * marginValue,
                                            2
                                        )
                                    })"
                            }
                        }
                    })
                }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(matchParent, autoSize(143))

            /*挂牌数量*/
            itemView()
            linearLayout {
                verticalLayout {
                    textView("挂牌数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // Quantity input, starting at the standard's minimum value. The same
                        // value, or 1.0 when it is missing, is passed to the widget through
                        // setChangeValue.
                        oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            setText(data.wrFtWrstandard?.minivalue)
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                            setOnTextChangeListener(object :
                                MangeNumberEditText2.OnTextChangeListener {
                                // Mirrors the price listener's amount calculation but leaves the
                                // maximum quantity untouched, since the maximum depends only on
                                // price, funds and ratio.
                                override fun onTextChange(view: View?, s: String?) {     //监听输入的数字变化
                                    if (s.isNullOrEmpty()) return
                                    if (onePriceInputEdittext.text.toString().isNullOrEmpty()) return
                                    val delisting_amount =
                                        s.toDouble() * onePriceInputEdittext.text.toString()
                                            .toDouble()
                                    if (delisting_amount == 0.0) {
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(delisting_amount.toString(), 2)
                                    } else {
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(
                                                delisting_amount.toString(),
                                                2
                                            ) + "(需履约保证金${
                                                NumberUtils.roundNum(
                                                    delisting_amount * marginValue,
                                                    2
                                                )
                                            })"
                                    }
                                }
                            })
                        }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                            marginEnd = autoSize(36)
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))

                    // The slider is inflated from a layout rather than built by the DSL, which is
                    // why it is attached with addView below. Its range of 1 to 100 is used as a
                    // percentage of the maximum quantity.
                    seekBar = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null) as SeekBar
                    seekBar.min = 1
                    seekBar.max = 100
                    seekBar.isIndeterminate = false
                    seekBar.setSplitTrack(false)
                    seekBar.setPadding(autoSize(30), 0, autoSize(30), 0)
                    seekBar.apply {
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                    }
                    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Returns until a maximum has been computed. Programmatic progress
                                // changes are treated the same as user drags, because fromUser is
                                // not checked.
                                val amount = maxlistedNumber.value ?: return
                                // Quantity = maximum × progress / 100, rounded to no decimals. For
                                // example, a maximum of 1000 at progress 25 gives 250.
                                oneNumberInputEdittext.setText(NumberUtils.roundNum((amount?.times(progress / 100.0)).toString(),0))
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        })
                    addView(seekBar,LinearLayout.LayoutParams(matchParent,wrapContent).apply {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    })

                    // Scale labels under the slider, with 0 on the left and the current maximum
                    // with its unit name on the right.
                    linearLayout {
                        textView("0") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)

                        emptyView()

                        textView {
                            // Follows every post to the maximum quantity, so the right-hand label
                            // changes after each qualifying price edit.
                            maxlistedNumber.bindOptional(context){
                                text = "${it.toString()}${data.wrFtWrstandard?.enumdicname}"
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent){
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(matchParent, autoSize(290))
            }.lparams(matchParent, autoSize(290))

            /*起摘数量*/
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("起摘数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                verticalLayout {
                    linearLayout {
                        // Minimum quantity per delisting. The numeric input type allows digits
                        // only, and the confirm click requires a value here and parses it as a
                        // Long.
                        startInputNumber = editText{
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, autoSize(132), 1f) {
                            topMargin = autoSize(15)
                        }
                        textView{
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent){
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(100))
                    textView {
                        // Shows the standard's minimum value and unit as guidance for the
                        // quantities entered above.
                        text = "最小单位${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(167))
            }.lparams(matchParent, autoSize(167))

            /*挂牌金额*/
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }

                // The amount text starts as the minimum value times 1, which matches the starting
                // price of 1 and the starting quantity. It stays in this unrounded form, without
                // the margin suffix, until the first edit.
                one_delisting_amount = textView {
                    val delisting_amount: Double? = data.wrFtWrstandard?.minivalue?.toDouble()?.times(1)
                    text = delisting_amount.toString()
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(143))
            textView {
                // Available funds come from the view model's used account data. The price listener
                // divides the same value to get the maximum quantity.
                viewModel.usedAccountData.bindOptional(context) {
                    text = "可用资金${NumberUtils.roundNum(it?.canUserAmount.toString(), 2)}"
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }

            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // Checks run in a fixed order: price empty, price zero, quantity empty,
                        // quantity zero, minimum quantity empty. The first failure shows a toast
                        // and stops the click.
                        if (onePriceInputEdittext.text.toString().isNullOrEmpty()) {
                            ToastUtils.showLong("请输入挂牌价格")
                            return@onThrottleFirstClick
                        }
                        if (onePriceInputEdittext.text.toString().toDouble() == 0.0) {
                            ToastUtils.showLong("挂牌价格不能为零")
                            return@onThrottleFirstClick
                        }

                        if (oneNumberInputEdittext.text.toString().isNullOrEmpty()) {
                            ToastUtils.showLong("请输入挂牌数量")
                            return@onThrottleFirstClick
                        }
                        if (oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
                            ToastUtils.showLong("挂牌数量不能为零")
                            return@onThrottleFirstClick
                        }
                        if (startInputNumber.text.toString().isNullOrEmpty()) {
                            ToastUtils.showLong("请输入起摘数量")
                            return@onThrottleFirstClick
                        }

                        // Only the type string "1" counts as true here.
                        val isBuy = type == "1"
                        val factoryItems = data.factoryItems
                        // The trade date is today's date formatted as yyyyMMdd.
                        val day = TimeUtils.getNowTime("yyyyMMdd")
                        val userId = GlobalDataCollection.getInstance()?.loginRsp?.userID
                        val accountId = selectAccountData.value?.accountid ?: 0L
                        // Both the quantity and the minimum quantity are sent as whole numbers,
                        // while the price is sent as a Double.
                        val number = oneNumberInputEdittext.text.toString().toLong()
                        val deliveryGoodsId = data.deliveryGoodsID?.toInt() ?: 0
                        val price = onePriceInputEdittext.text.toString().toDouble()
                        val wrGoodsInfo =
                            WarehouseTradeMI1.WRGoodsInfo.newBuilder().build()
                        val deliveryMonth = data.deliveryMonth ?: ""
                        val warehouseNum = startInputNumber.text.toString().toLong()
                        val wrStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0

                        // The request is the same as the sell listing's (ConfirmClick), as a buy
                        // (0) with no spot receipt; type "1" sends hasWr 1, any other type 0.
                        viewModel.requeryWRListingOrderReq(
                            0L, day, 0L, 0L, userId ?: 0, accountId, 0,
                            number, deliveryGoodsId, 1,
                            price, wrGoodsInfo,
                            0.0, 0.0, 4, 0.0, 0L, 0, 1, 0, null, null,
                            null, 0L, 1, null,
                            deliveryMonth, if (isBuy) 1 else 0,
                            warehouseNum,
                            wrStandardID, 0, 0, 0.0, 0, factoryItems
                        ) {
                            // The trailing lambda closes the dialog by posting true to the view
                            // model's shared flag. The view model decides when to invoke it.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)){
                    marginStart = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        // Cancel posts the same close flag without sending any request.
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
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers can observe it or post a different account.
     */
    fun getSelectAccountData() = selectAccountData

    /**
     * Returns the mutable LiveData itself, so callers can observe the computed maximum or post
     * their own.
     */
    fun getMaxlistedNumber()= maxlistedNumber

    fun getMarginValue() = marginValue

    /**
     * Overrides the ratio directly. The maximum quantity and the amount text keep their old values
     * until the next price or quantity edit.
     */
    fun setMarginValue(marginValue: Double) {
        this.marginValue = marginValue
    }

    /**
     * Reads the buy margin ratio from the global market trade config. A missing config or value
     * gives 0.0, which turns off the maximum-quantity calculation and shows a zero margin.
     */
    fun setMarginValue() {
        this.marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }

}
