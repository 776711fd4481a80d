/*
 * Builds, with Anko, a buy-listing form inside root: an account row, a basis input, a listing
 * quantity with a slider, a start quantity, the estimated price and amount, the available funds,
 * and buy and cancel buttons. Three MutableLiveData fields connect these parts. Basis edits and
 * quote updates post listed_price as the basis plus the current quote price, and the estimate rows
 * observe listed_price. maxlistedNumber sets the slider's end label and scales the quantity the
 * slider writes. Quantity edits repost the current listed_price so the estimates are recomputed
 * for the new count.
 */
package cn.taldevan.rma.view.base.tjmd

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
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import org.jetbrains.anko._FrameLayout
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

/**
 * type is not read anywhere in this class, while data and tag are passed on to the account,
 * observer and order-click helpers. All views are built in init, so the lateinit view fields are
 * assigned as soon as construction returns.
 */
class FloatBuyListedUI(
    val activity: AppCompatActivity,
    val viewModel: TjmdMarketViewModel,
    type: String,
    data: ListedData,
    tag: String
) {
    /**
     * A _FrameLayout holding a single vertical layout with the whole form; callers attach it to
     * their dialog or container.
     */
    val root: _FrameLayout
    /**
     * Posted once during init from the global account data, and again by the account picker; the
     * account label row observes it.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Stays empty until something posts to it; while it is null, moving the slider leaves the
     * quantity unchanged.
     */
    val maxlistedNumber = MutableLiveData<Int>()
    /**
     * Always holds the basis plus the quote price, never the basis alone, unless the quote price
     * is missing, in which case 0.0 is added.
     */
    val listed_price = MutableLiveData<Double>()
    lateinit var one_delisting_amount: TextView        //挂牌金额
    lateinit var basisInputEdittext: MangeNumberEditText3        //基差
    /**
     * Filled by setMarginValue before any view is built, and 0.0 when the global trade config has
     * no buy margin value.
     */
    var marginValue = 0.0
    /**
     * Starts false and becomes true only after basisInputEdittext is assigned. The quote observer
     * checks it first, so that observer never reads the lateinit field before it exists.
     */
    var isdefineByBasis = false

    lateinit var oneNumberInputEdittext: MangeNumberEditText2        //单个挂牌数量
    lateinit var startInputNumber: EditText        //起摘数量
    lateinit var float_total_amount: TextView        //估算价
    lateinit var float_delisting_amount: TextView        //估算金额
    lateinit var seekBar: SeekBar

    init {
        root = _FrameLayout(activity).apply {
            //修改根布局的背景颜色
            verticalLayout {
                // 行情变化时按基差重新计算挂牌价
                bindOptional(viewModel.quoteDayData, context) { dayData ->
                    if (isdefineByBasis) {
                        // A lone "-" appears while a negative basis is being typed; it and an
                        // empty field are skipped, so listed_price keeps its last value.
                        if (!basisInputEdittext.text.toString().isNullOrEmpty() && basisInputEdittext.text.toString() != "-") {
                            // For example, a basis of -20 with a quote price of 3500 posts 3480.0.
                            // postValue delivers the value on the main thread later, not at once.
                            basisInputEdittext.text.toString().toDoubleOrNull()?.let { listed_price.postValue(it + (dayData?.price ?: 0.0)) }
                        }
                    }
                }

                // Runs before any observer is bound, so the price observers always see the
                // configured margin rather than the 0.0 default.
                setMarginValue()
                // Posts the account that is already selected, so the label row shows it without a
                // user click; a null instance posts null.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                // Rounded white background with radius 24 for the whole form.
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                //选择账户
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The account picker posts the chosen account to selectAccountData.
                    onThrottleFirstClick(onClick = FloatBuyListedUIAccountDialogLambda(this@FloatBuyListedUI, data, tag))
                    linearLayout {
                        textView("交易账户") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) { marginStart = autoSize(36) }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        // The label is filled only through selectAccountData, so it stays blank
                        // until the first post arrives.
                        bindOptional(selectAccountData, context, FloatBuyListedUIAccountLabelObserver(this))
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(36), height = autoSize(36))
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()

                //基差
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "基        差"
                        }.lparams(width = wrapContent, height = wrapContent) { marginStart = autoSize(36) }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    // Built with theme 0 and no attribute set, so all of its styling comes from
                    // the calls below.
                    ankoView({ MangeNumberEditText3(it, null) }, theme = 0) {
                        // The basis starts at "0", so the first listed price equals the quote
                        // price.
                        text = "0"
                        basisInputEdittext = this
                        // Set here rather than at construction so the quote observer registered
                        // earlier stays inert until this field exists.
                        isdefineByBasis = true
                        // The basis range follows the quote's preclose and the market's basis ratios.
                        bindOptional(viewModel.quoteDayData, context, FloatBuyListedUIRangeObserver(this))
                        // Only user edits and programmatic text changes reach this listener; a new
                        // quote alone is handled by the observer near the top of init.
                        setOnTextChangeListener { _, value ->
                            if (value.isNotEmpty() && value != "-") {
                                // Reads the quote's current value instead of a cached copy, so the
                                // price follows the latest quote; for example, basis 15 with price
                                // 2000 gives 2015.0.
                                value.toDoubleOrNull()?.let { listed_price.postValue(it + (viewModel.quoteDayData.value?.price ?: 0.0)) }
                            }
                        }
                    }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                        marginEnd = autoSize(110)
                    }
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()

                //挂牌数量
                linearLayout {
                    //文字布局
                    verticalLayout {
                        textView {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "挂牌数量"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = autoSize(290))
                    //输入布局
                    verticalLayout {
                        //竖向
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            //横向
                            ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                // Assigned first so the slider listener can write into this field.
                                oneNumberInputEdittext = this
                                // Starts at the standard's minivalue; if the standard or that
                                // value is missing, the text is null.
                                text = data.wrFtWrstandard?.minivalue
                                // Receives minivalue as a Double and falls back to 1.0 when it is
                                // missing.
                                setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                                // Reposts the same listed_price value only to wake its observers,
                                // so the estimated amount is recomputed for the new quantity;
                                // nothing happens while no price has been set.
                                setOnTextChangeListener { _, _ -> listed_price.value?.let { listed_price.postValue(it) } }
                            }.lparams(width = 0, height = autoSize(72), weight = 1f) { marginEnd = autoSize(36) }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams { marginEnd = autoSize(36) }
                        }.lparams(width = matchParent, height = autoSize(143))
                        //滚动条
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            // The range is 10 to 100, so the slider never goes below 10 percent of
                            // maxlistedNumber, even though the left label reads "0".
                            min = 10
                            max = 100
                            // Kept as a field so other code can move the slider or read its
                            // progress.
                            seekBar = this
                            isIndeterminate = false
                            splitTrack = false
                            setPadding(
                                autoSize(30),
                                0,
                                autoSize(30),
                                0
                            )
                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                            thumbOffset = 0
                            progressDrawable = resources
                                .getDrawable(R.drawable.seekbar_bg)
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(
                                    seekBar: SeekBar?,
                                    progress: Int,
                                    fromUser: Boolean
                                ) {
                                    // Writes maxlistedNumber times progress percent, rounded to 0
                                    // places. For example, a maximum of 57 at progress 30 gives
                                    // 17.1, shown as "17". This fires for programmatic progress
                                    // changes as well as user drags. The write goes through the
                                    // quantity's text listener, which reposts listed_price.
                                    maxlistedNumber.value?.let { oneNumberInputEdittext.text = NumberUtils.roundNum(
                                        (it.times(progress / 100.0)).toString(),
                                        0
                                    ) }
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }

                            })
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(20)
                        }
                        //滚动条最小值最大值
                        linearLayout {
                            textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent)
                            emptyView()
                            textView {
                                // Shows the upper bound next to the slider; it updates each time
                                // maxlistedNumber changes.
                                bindOptional(maxlistedNumber, context, FloatBuyListedUINumberTextObserver(this, this@FloatBuyListedUI, data, tag))
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)
                        }
                    }.lparams(width = matchParent, height = autoSize(290))
                }.lparams(width = matchParent, height = autoSize(290))
                itemView()

                //起摘数量
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "起摘数量"
                        }.lparams(width = wrapContent, height = wrapContent) { marginStart = autoSize(36) }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    verticalLayout {
                        linearLayout {
                            editText {
                                // Only stored here; nothing in this class reads or validates the
                                // start quantity.
                                startInputNumber = this
                                hint = "请输入起摘数量"
                                background = null
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = 0, height = autoSize(132), weight = 1f) {
                                topMargin = autoSize(15)
                            }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams { marginEnd = autoSize(36) }
                        }.lparams(width = matchParent, height = autoSize(100))
                        textView {
                            // Joins minivalue and the unit name directly; a missing standard turns
                            // both into the text "null".
                            text = "最小单位${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams { marginStart = autoSize(5) }
                    }.lparams(width = matchParent, height = autoSize(167))
                }.lparams(width = matchParent, height = autoSize(167))

                itemView()

                //评估价
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        text = "估算价"
                    }.lparams(width = autoSize(214), height = wrapContent) { marginStart = autoSize(36) }
                    textView {
                        // Exposed as a field, while its text is set only by the observer bound
                        // below.
                        float_total_amount = this
                        text = "--"
                        // Shows the listed price rounded to 2 places and recomputes the maximum
                        // listing quantity from the available funds and the margin.
                        bindOptional(listed_price, context, FloatBuyListedUIMaxNumberObserver(this, this@FloatBuyListedUI, data, tag))
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))

                itemView()
                //估算金额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        text = "估算金额"
                    }.lparams(width = autoSize(214), height = wrapContent) { marginStart = autoSize(36) }
                    textView {
                        float_delisting_amount = this
                        text = "--"
                        // Gets the form itself, data and tag, so it can read marginValue and the
                        // quantity fields when a new price arrives.
                        bindOptional(listed_price, context, FloatBuyListedUIMarginTextObserver(this, this@FloatBuyListedUI, data, tag))
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                textView {
                    // Shows the available funds of viewModel.usedAccountData. It is
                    // indented to 250 so it lines up under the input column.
                    bindOptional(viewModel.usedAccountData, context, FloatBuyListedUIAvailableFundsObserver(this))
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = autoSize(20)
                    marginStart = autoSize(250)
                }
                // Fills the free space so the button row sits at the bottom of the form.
                verticalEmptyView()
                //确认取消
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // The click handler gets the form, data and tag, so it can read the
                        // current field values when the order is placed. The throttled click drops
                        // quick repeat taps.
                        onThrottleFirstClick(onClick = FloatBuyListedUIOrderClickListener(this@FloatBuyListedUI, data, tag))
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        text = "买入"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(24)
                    }

                    textView {
                        onThrottleFirstClick {
                            // Only posts a request; closing the dialog is left to whoever observes
                            // controlDialogDisappear.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(13)
                    }
                }.lparams(width = matchParent, height = autoSize(144)) { gravity = Gravity.BOTTOM }
            }
        }
    }

    /**
     * Builds a protobuf goods record from the listing. Only the ID and code come from data; the
     * price factor, price move and weight ratio are fixed at 1.0. The form's state is neither read
     * nor changed.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        val wrTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        // A null goodsId becomes 0.
        wrTradeGoods.goodsID = data.goodsId?.toInt() ?: 0
        wrTradeGoods.goodsCode = data.goodsCode
        wrTradeGoods.priceFactor = 1.0
        wrTradeGoods.priceMove = 1.0
        wrTradeGoods.weightRatio = 1.0
        return wrTradeGoods.build()
    }

    /**
     * Reads the buy margin from the global trade config each time it is called, so calling it
     * again picks up a changed config.
     */
    fun setMarginValue() {
        // For example, a missing global instance, config or buymarginvalue gives 0.0.
        marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }
}
