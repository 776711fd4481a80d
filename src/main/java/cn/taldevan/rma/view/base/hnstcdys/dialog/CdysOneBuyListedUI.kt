/*
 * Builds, in code, the form of a buy-listing dialog and connects its inputs to live data and to
 * the view model's listing request. Constructing the class creates the whole view tree in `root`,
 * reads the buy margin ratio and posts the current account. After that, the price, quantity and
 * seekbar listeners keep the maximum quantity and the amount label in step. A price change
 * recomputes `maxlistedNumber` from available funds, price and margin; the seekbar turns a
 * percentage of that maximum into quantity text; either text change rewrites the amount and its
 * required margin. The buy button checks the inputs in a fixed order, sends one request and, in
 * its callback, posts the dialog-close signal, which cancel also posts.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Everything is built during construction through the `root` initializer. `data` supplies the
 * goods standard (unit name, minimum value, standard id), the delivery goods id, the delivery
 * month and the factory items used by the form and the request.
 */
class CdysOneBuyListedUI constructor(
    private val activity: AppCompatActivity,
    private val viewModel: HnstcdysViewModel,
    private val type: String,
    data: ListedData,
) {
    /**
     * Assigned while `root` is being built; its listener writes into the quantity field.
     */
    lateinit var seekBar: SeekBar
    /**
     * Holds the minimum pick quantity, typed as digits only; it is parsed as a Long when the buy
     * request is sent.
     */
    lateinit var startInputNumber: EditText
    /**
     * Amount label. It is assigned near the bottom of the tree but written only by the price and
     * quantity listeners, which run after construction has finished.
     */
    lateinit var one_delisting_amount: TextView
    /**
     * Buy margin ratio, used both for the maximum quantity and for the required margin shown next
     * to the amount. It stays 0.0 when the global config has no value, and that skips the
     * maximum-quantity calculation.
     */
    var marginValue = 0.0
    /**
     * Currently chosen trading account; it drives the account label and supplies the account id of
     * the order.
     */
    val selectAccountData = MutableLiveData<AccountData?>()
    /**
     * Largest quantity the available funds can cover at the current price. It is empty until a
     * non-zero price is typed, and it is the 100% end of the seekbar.
     */
    val maxlistedNumber = MutableLiveData<Int>()
    /**
     * Properties are initialized in declaration order, so `marginValue` and the live data above
     * already exist when this block runs.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Read here, before any listener is attached, so the first price change already uses
            // the configured ratio.
            setMarginValue()
            //交易账号
            selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the account row opens a sheet listing the global accounts, or an empty
                // list if none are loaded. A choice is first applied to the view model and then
                // posted, so the label updates.
                onThrottleFirstClick {
                    creatAccountDataSheetDialog(
                        activity,
                        "请选择资金账号",
                        GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf()
                    ) {
                        viewModel.resetAccountDataBySelect(it)
                        selectAccountData.postValue(it)
                    }
                }
                linearLayout {
                    textView {
                        text = "交易账户"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), wrapContent)
                textView {
                    // Shows "id   name"; if the posted account is null, both parts render through
                    // the string template as "null".
                    selectAccountData.bindOptional(context) { accountData ->
                        text = "${accountData?.accountid}   ${accountData?.accountname}"
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(36.autoSize(), 36.autoSize())
            }.lparams(matchParent, 143.autoSize())
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "挂牌价格"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), wrapContent)
                // Price field, starting at 1. Because setText runs before the listener is
                // attached, that initial value computes neither a maximum quantity nor an amount.
                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    setText("1")
                    setOnTextChangeListener { _, s ->
                        if (!s.isNullOrEmpty()) {
                            // 按可用资金、价格和保证金比例计算最大可挂数量
                            if (s.toDouble() != 0.0 && marginValue != 0.0) {
                                // Maximum = available funds / price / margin, truncated to Int;
                                // e.g. 10000 / 50 / 0.2 = 1000. The zero checks prevent a division
                                // by zero. If there is no used account, the posted value is null.
                                maxlistedNumber.postValue(viewModel.usedAccountData.value?.run { canUserAmount / s.toString().toDouble() / marginValue }
                                    ?.toInt())
                            }

                            // The amount is refreshed only when the quantity field holds text.
                            // Example: price 50 and quantity 10 give 500; with margin 0.2, the
                            // label adds a required margin of 100. A zero product shows only the
                            // rounded number, without the margin note.
                            if (oneNumberInputEdittext.text.toString().isNotEmpty()) {
                                val num = s.toString().toDouble()*oneNumberInputEdittext.text.toString().toDouble()
                                if (num == 0.0){
                                    one_delisting_amount.setText(NumberUtils.roundNum(num.toString(), 2))
                                }else{
                                    one_delisting_amount.setText(
                                        "${NumberUtils.roundNum(num.toString(),2)}(需履约保证金${NumberUtils.roundNum(num*marginValue,2)})"
                                    )
                                }
                            }
                        }
                    }

                }.lparams(0, 72.autoSize(), 1f) {
                    marginEnd = 110.autoSize()
                }
            }.lparams(matchParent, 143.autoSize())
            itemView()
            linearLayout {
                verticalLayout {
                    textView {
                        text = "挂牌数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                        topMargin = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 290.autoSize())
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // Quantity field. It starts at the standard's minimum value and uses that
                        // value as the step of its change control, falling back to 1.0 when there
                        // is none.
                        oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            setText(data.wrFtWrstandard?.minivalue)
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                            // Uses the price listener's amount formula with the operands swapped,
                            // so typing, stepping or moving the seekbar all update the amount the
                            // same way. It leaves the maximum quantity unchanged.
                            setOnTextChangeListener { view, s ->
                                if (!s.isNullOrEmpty()) {
                                    if (onePriceInputEdittext.text.toString().isNotEmpty()) {
                                        val num = s.toString().toDouble()*onePriceInputEdittext.text.toString().toDouble()
                                        if (num == 0.0){
                                            one_delisting_amount.setText(NumberUtils.roundNum(num.toString(), 2))
                                        }else{
                                            one_delisting_amount.setText(
                                                "${NumberUtils.roundNum(num.toString(),2)}(需履约保证金${NumberUtils.roundNum(num*marginValue,2)})"
                                            )
                                        }
                                    }
                                }
                            }
                        }.lparams(0, 72.autoSize(), 1f) {
                            marginEnd = 36.autoSize()
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(matchParent, 143.autoSize())
                    //挂牌数量seekBar
                    seekBar = (LayoutInflater.from(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
                        .inflate(R.layout.main_seekbar, null) as SeekBar).apply {
                        // Progress from 1 to 100 is read as a percentage of `maxlistedNumber`.
                        min = 1
                        max = 100
                        isIndeterminate = false
                        this.splitTrack = false

                        setPadding(30.autoSize(), 0, 30.autoSize(), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onStartTrackingTouch(p0: SeekBar?) {}
                            override fun onStopTrackingTouch(p0: SeekBar?) {}
                            // Writes a rounded share of the maximum into the quantity field; e.g.
                            // a maximum of 1000 at progress 25 gives 250. Setting that text fires
                            // the quantity listener, which then refreshes the amount.
                            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                                oneNumberInputEdittext.setText(
                                    NumberUtils.roundNum(
                                        (maxlistedNumber.value?.times(progress / 100.0))
                                            .toString(), 0
                                    )
                                )
                            }
                        }
                        )
                    }
                    // The seekbar is inflated from XML rather than built by Anko, so it is added
                    // to this layout by hand before its layout params are set.
                    AnkoInternals.addView(this, seekBar)
                    seekBar.lparams(matchParent, wrapContent) {
                        marginEnd = 110.autoSize()
                        topMargin = 20.autoSize()
                    }

                    linearLayout {
                        textView {
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                        emptyView()
                        textView {
                            // Right-hand end of the seekbar scale; shows the current maximum
                            // followed by the unit name.
                            maxlistedNumber.bindOptional(context) { t ->
                                text = "$t${data.wrFtWrstandard?.enumdicname}"
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = 110.autoSize()
                        topMargin = 10.autoSize()
                    }
                }.lparams(matchParent, 290.autoSize())
            }.lparams(matchParent, 290.autoSize())
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "起摘数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), wrapContent)
                verticalLayout {
                    linearLayout {
                        // Minimum pick quantity. Here it is checked only for being non-empty when
                        // buying, not against the listing quantity or the minimum unit.
                        startInputNumber = editText {
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, 132.autoSize(), 1f) {
                            topMargin = 15.autoSize()
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            marginEnd = 36.autoSize()
                        }

                    }.lparams(matchParent, 100.autoSize())
                    textView {
                        // Shows the standard's minimum unit and unit name as a hint.
                        text = "最小单位${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, 167.autoSize())
            }.lparams(matchParent, 167.autoSize())
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "挂牌金额"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(214.autoSize(), wrapContent) {
                    marginStart = 36.autoSize()
                }
                // Shows "--" until a listener writes an amount.
                one_delisting_amount = textView {
                    text = "--"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 143.autoSize())
            textView {
                // Follows the view model's used account, not `selectAccountData`.
                viewModel.usedAccountData.bindOptional(context) { accountData ->
                    text = "可用资金" + NumberUtils.roundNum(accountData?.canUserAmount.toString(), 2)
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 20.autoSize()
                marginStart = 250.autoSize()
            }
            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL


                textView {
                    // Checks run in this order: price present, price non-zero, quantity present,
                    // quantity non-zero, pick quantity present. The first failure shows a toast
                    // and stops the click.
                    onThrottleFirstClick {
                        if (onePriceInputEdittext.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入挂牌价格")
                            return@onThrottleFirstClick
                        }
                        if (onePriceInputEdittext.text.toString().toDouble() == 0.0){
                            ToastUtils.showLong("挂牌价格不能为零")
                            return@onThrottleFirstClick
                        }
                        if (oneNumberInputEdittext.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入挂牌数量")
                            return@onThrottleFirstClick
                        }
                        if (oneNumberInputEdittext.text.toString().toDouble() == 0.0){
                            ToastUtils.showLong("挂牌数量不能为零")
                            return@onThrottleFirstClick
                        }
                        if (startInputNumber.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入起摘数量")
                            return@onThrottleFirstClick
                        }

                        // Sends the listing order with today's date as yyyyMMdd and the logged-in
                        // user id and selected account id, each 0 when missing. It also passes the
                        // quantity and pick quantity parsed as Long, the price as Double, and the
                        // delivery goods and standard ids converted to Int. The delivery month
                        // (empty when null) and a new mutable list of the factory items follow;
                        // the remaining arguments are fixed values.
                        viewModel.requeryWRListingOrderReq(
                            0,
                            TimeUtils.getNowTime("yyyyMMdd"),
                            0,
                            0,
                            GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0,
                            selectAccountData.value?.accountid ?: 0,
                            0,
                            oneNumberInputEdittext.text.toString().toLong(),
                            data.deliveryGoodsID?.toInt() ?: 0,
                            1,
                            onePriceInputEdittext.text.toString().toDouble(),
                            WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                            0.0,
                            0.0,
                            4,
                            0.0,
                            0,
                            0,
                            1,
                            0,
                            null,
                            null,
                            null,
                            0,
                            1,
                            null,
                            data.deliveryMonth ?: "",
                            0,
                            startInputNumber.text.toString().toLong(),
                            data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                            0,
                            0,
                            0.0,
                            0,
                            data.factoryItems?.toMutableList()
                        ){
                            // Runs as the request's callback and posts true to the view model's
                            // dialog-close live data.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg

                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(419.autoSize(), 119.autoSize()) {
                    marginStart = 24.autoSize()
                }
                textView {
                    onThrottleFirstClick {
                        // Cancel posts to the same live data as a completed buy, without sending
                        // anything.
                        viewModel.controlDialogDisappear.postValue(true)

                    }
                    setGravity(Gravity.CENTER)
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(419.autoSize(), 119.autoSize()) {
                    marginStart = 13.autoSize()
                }

            }.lparams(matchParent, 144.autoSize()) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Declared after `root`, but as lateinit properties with no initializer they keep the values
     * assigned while `root` was built. Each listener reads the other field, so both must exist
     * before the user can type.
     */
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var onePriceInputEdittext: MangeNumberEditText2


    /**
     * Reads the global buy margin value, defaulting to 0.0 when the instance, the config or the
     * value is missing.
     */
    fun setMarginValue() {
        marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }


}
