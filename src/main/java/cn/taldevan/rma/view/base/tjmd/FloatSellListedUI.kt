/*
 * Builds the form of a float sell listing dialog as an Anko view tree, with an account row, a
 * basis input, a warehouse receipt row, a listed quantity with slider, a start quantity, the
 * estimated price and amount, the available funds, and sell and cancel buttons. The LiveData
 * fields are the shared state. The basis text plus the quote price is posted to listed_price, and
 * observers turn that into the price and amount texts. Edits to the listed quantity recompute the
 * amount using marginValue. The init block runs before root is built, so the margin ratio and the
 * account are set before any view binds to them.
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
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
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
 * type chooses which margin ratio setMarginValue reads, data supplies the goods standard and ids,
 * and tag is handed to the click lambdas and to removeSubscriptQuote on cancel.
 */
class FloatSellListedUI(val activity: AppCompatActivity, val viewModel: TjmdMarketViewModel, private val type: String, data: ListedData, tag: String){
    val selectSpotDetailsData: MutableLiveData<HoldLBData> = MutableLiveData()
    val  selectAccountData: MutableLiveData<AccountData> = MutableLiveData()
    /**
     * Holds basis plus quote price, and has two writers: the quote observer and the basis text
     * listener.
     */
    val listed_price: MutableLiveData<Double> = MutableLiveData()
    /**
     * Set once by setMarginValue during init. A value of 0.0 means the amount text shows no margin
     * part.
     */
    var marginValue = 0.0  // 保证金系数
    lateinit var startInputNumber: EditText
    lateinit var basisInputEdittext: MangeNumberEditText3
    /**
     * Becomes true inside the basis field's builder, so the quote observer only recomputes the
     * price once that field has been created.
     */
    var isdefineByBasis = false
    lateinit var listednumberEdittext: MangeNumberEditText2
    lateinit var max_number: TextView
    lateinit var float_delisting_amount: TextView
    lateinit var float_total_amount: TextView

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this runs before root
     * below is built. postValue delivers the account later on the main thread, after the account
     * text observer has been bound.
     */
    init {
        setMarginValue()
        selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
    }

    val root: _FrameLayout = _FrameLayout(activity).apply {
        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            // Keeps the listed price following the quote. For example, basis -20 and a quote price
            // of 3000 post 2980. A null quote price counts as 0.0, so the price then equals the
            // basis.
            viewModel.quoteDayData.bindOptional(context) { quote ->
                if (isdefineByBasis) {
                    if (basisInputEdittext.text.toString().isNotEmpty() && basisInputEdittext.text.toString() != "-" ) {
                        basisInputEdittext.text.toString().toDoubleOrNull()?.let { listed_price.postValue(it + (quote?.price?:0.0)) }
                    }
                }
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The whole account row is the click target, with rapid repeat taps throttled.
                onThrottleFirstClick(onClick = ShowAccountDialogLambda(this@FloatSellListedUI, data, tag))
                linearLayout {
                    textView {
                        text = "交易账户"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(width = autoSize(250)) {

                }
                textView {
                    // The account name text is filled by AccountTextLambda whenever
                    // selectAccountData changes.
                    selectAccountData.bindOptional(context, AccountTextLambda(this))
                    textSizeAuto = 34; textColorInt = R.color.rma_black_33
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = autoSize(36), height = autoSize(36))
            }.lparams(width = matchParent, height = autoSize(143)) {

            }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "基        差"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(width = autoSize(250)) {

                }
                // ankoView builds the custom field with null attributes and adds it to the current
                // layout; the reference is stored only after the builder block returns.
                basisInputEdittext = ankoView({ MangeNumberEditText3(it, null) }, theme = 0) {
                    // For a non-negative price, the upper bound is 30% of the larger of price and
                    // preclose, and the lower bound is minus 30% of the smaller. For example,
                    // price 3000 and preclose 3200 give max 960 and min -900.
                    // The basis range follows the quote's preclose and the market's basis ratios.
                    viewModel.quoteDayData.bindOptional(context, QuoteDayLimitLambda(this))
                    isdefineByBasis = true
                    // Starts the basis at zero, so the first listed price equals the quote price.
                    setText("0")
                    setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                        override fun onTextChange(view: View?, content: String) {
                            // "-" alone is an unfinished negative number
                            if (content.isNotEmpty() && content != "-") {
                                // Reads the quote's latest value directly, because this listener
                                // has no quote parameter; the formula is the same as in the quote
                                // observer.
                                content.toDoubleOrNull()?.let { listed_price.postValue(it + (viewModel.quoteDayData.value?.price ?: 0.0)) }
                            }
                        }
                    })
                }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(width = matchParent, height = autoSize(143)) {}
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The receipt row is clickable as a whole and handled by
                // ShowSpotDetailDialogLambda.
                onThrottleFirstClick(onClick = ShowSpotDetailDialogLambda(this@FloatSellListedUI, data, tag))
                linearLayout {
                    textView {
                        text = "现货仓单"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(width = autoSize(250)) {

                }
                textView {
                    text = "请选择现货仓单"
                    // Replaces the placeholder once a receipt is chosen.
                    selectSpotDetailsData.bindOptional(context, HoldLBTextLambda(this))
                    textSizeAuto = 34; textColorInt = R.color.rma_black_33
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = autoSize(36), height = autoSize(36))
            }.lparams(width = matchParent, height = autoSize(143)) {

            }
            itemView()

            linearLayout {
                verticalLayout {
                    textView {
                        text = "挂牌数量"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(width = autoSize(250), height = autoSize(290)) {

                }
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        listednumberEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            // Defaults the quantity to the standard's minivalue. The step falls
                            // back to 1 when minivalue is null, as the string "1" parses to 1.0.
                            setText(data.wrFtWrstandard?.minivalue)
                            changeValue = "${data.wrFtWrstandard?.minivalue ?: 1}".toDouble()
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, content: String?) {
                                    if (content.isNullOrEmpty().not()) {
                                        // The amount is only recomputed after a receipt with a
                                        // non-empty accountid has been selected.
                                        if (selectSpotDetailsData.value?.accountid.isNullOrEmpty().not()) {
                                            // pass is null while no listed price exists, and is
                                            // then shown as 0. For example, price 2980 times
                                            // quantity 10 gives 29800, and a margin of 0.1 shows
                                            // "29800.00(需履约保证金2980.00)".
                                            val pass = listed_price.value?.times(content.toString().toDouble())
                                            // A product of zero leaves the previous amount text in
                                            // place.
                                            if (pass != 0.0) {
                                                if (marginValue == 0.0) {
                                                    float_delisting_amount.text = NumberUtils.roundNum(pass ?: 0.0, 2)
                                                } else {
                                                    float_delisting_amount.text = "${NumberUtils.roundNum(pass ?: 0.0, 2)}(需履约保证金${NumberUtils.roundNum(pass?.times(marginValue) ?: 0.0, 2)})"
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                        }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                            marginEnd = autoSize(36)
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = matchParent, height = autoSize(143))
                    // Inflated without a parent and configured in code; a minimum of 10 keeps the
                    // slider from going below 10% of the maximum.
                    val seekbar = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null) as SeekBar
                    seekbar.min = 10 //最小值
                    seekbar.max = 100 //最大值
                    seekbar.isIndeterminate = false //关闭不确定进度模式
                    seekbar.splitTrack = false //滑块绘制期间，是否允许两端出现间隙
                    seekbar.setPadding(autoSize(30), 0, autoSize(30), 0) // 设置两端的空白处间隙
                    seekbar.thumb = seekbar.resources.getDrawable(R.mipmap.hnst_seekbar) //设置滑块
                    seekbar.thumbOffset = 0 //设置滑块偏移量
                    seekbar.progressDrawable = seekbar.resources.getDrawable(R.drawable.seekbar_bg) //设置进度条
                    seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Sets the quantity to the given percent of max_number, rounded to 0
                            // places. For example, a maximum of 50 at progress 30 gives 15.
                            // Because fromUser is not checked, changes to the progress made in
                            // code also rewrite the quantity.
                            listednumberEdittext.setText(NumberUtils.roundNum(max_number.text.toString().toDouble() * (progress.toDouble() / 100.0), 0))
                        }

                        override fun onStartTrackingTouch(p0: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(p0: SeekBar?) {
                        }

                    })
                    // The inflated bar is not created by the DSL, so it is added by hand and its
                    // layout params are set after it is attached.
                    addView(seekbar)
                    seekbar.lparams(width = matchParent, height = wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }
                    linearLayout {

                        textView {
                            text = "0"; textSizeAuto = 29; textColorInt = R.color.rma_gray_color
                        }.lparams {
                        }
                        emptyView()
                        // Shows the selected receipt's enableqty. The slider uses this text as
                        // its 100% value.
                        max_number = textView {
                            selectSpotDetailsData.bindOptional(context, EnableQtyTextLambda(this))
                            // "1" is the slider's maximum until a receipt supplies enableqty.
                            text = "1"; textSizeAuto = 29; textColorInt = R.color.rma_gray_color
                        }.lparams()
                    }.lparams(width = matchParent, height = wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(width = matchParent, height = autoSize(290)) {

                }
            }.lparams(width = matchParent, height = autoSize(290)) {

            }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "起摘数量"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(width = autoSize(250)) {

                }
                verticalLayout {
                    linearLayout {
                        // TYPE_CLASS_NUMBER alone allows neither a sign nor a decimal point, so
                        // only whole, non-negative start quantities can be typed.
                        startInputNumber = editText {
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            textSizeAuto = 31
                            setTextColorStr("#333333")
                        }.lparams(width = 0, height = autoSize(132), weight = 1f){
                            topMargin = autoSize(15)
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname; textSizeAuto = 31; textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = matchParent, height = autoSize(100)) {
                    }
                    textView {
                        // Shows the minimal unit and its unit name from the goods standard, so the
                        // user knows the granularity of quantities.
                        text = "最小单位${"${data.wrFtWrstandard?.minivalue}"}${data.wrFtWrstandard?.enumdicname}"; textSizeAuto = 29; textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                    }
                }.lparams(width = matchParent, height = autoSize(167)) {
                }
            }.lparams(width = matchParent, height = autoSize(167)) {}
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算价"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(width = autoSize(214), height = wrapContent) {
                    marginStart = autoSize(36)
                }
                float_total_amount = textView {
                    text = "--"
                    // RoundedNumTextLambda shows each new listed price; "--" stays until one is
                    // posted.
                    listed_price.bindOptional(context, RoundedNumTextLambda(this))
                    textSizeAuto = 29; textColorInt = R.color.rma_black_33
                }.lparams()
            }.lparams(width = matchParent, height = autoSize(143)) {
            }
            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算金额"; textSizeAuto = 34; textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(width = autoSize(214), height = wrapContent) {
                    marginStart = autoSize(36)
                }
                float_delisting_amount = textView {
                    text = "--"
                    // price × listed quantity, with the margin when the goods has one
                    listed_price.bindOptional(context, UpdateAmountTextLambda(this, this@FloatSellListedUI, data, tag))
                    textSizeAuto = 29; textColorInt = R.color.rma_black_33
                }.lparams()
            }.lparams(width = matchParent, height = autoSize(143)) {
            }
            textView {
                // The line under the amount follows viewModel.usedAccountData through
                // FloatSellAvailableFundsObserver.
                viewModel.usedAccountData.bindOptional(context, FloatSellAvailableFundsObserver(this))
                textSizeAuto = 29; textColorInt = R.color.rma_black_33
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // Checks receipt, quantities and basis, then sends the float sell listing.
                    onThrottleFirstClick(onClick = SubmitListingOrderLambda(this@FloatSellListedUI, data, tag))
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "卖出"; textSizeAuto = 38; textColorInt = R.color.white
                }.lparams(width = autoSize(419), height = autoSize(119)) {
                    marginStart = autoSize(24)
                }
                textView {
                    // Cancels the quote subscription under this tag first, then posts the flag the
                    // dialog host observes to close.
                    onThrottleFirstClick {
                        viewModel.removeSubscriptQuote(tag)
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"; textColorInt = R.color.white; textSizeAuto = 38
                }.lparams(width = autoSize(419), height = autoSize(119)) {
                    marginStart = autoSize(13)
                }
            }.lparams(width = matchParent, height = autoSize(144)) {
                // Pins the button bar to the bottom of its parent; verticalEmptyView above fills
                // the space between.
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * 设置保证金系数
     */
    fun setMarginValue() {
        // Type "1" uses sellmarginvalue and any other type uses sellmarginvalue2. A missing
        // instance, config or value falls back to 0.0, which hides the margin in the amount text.
        if (type == "1") {
            marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.let {
                it.sellmarginvalue?.toDouble()
            } ?: 0.0
        } else {
            marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.let {
                it.sellmarginvalue2?.toDouble()
            } ?: 0.0
        }
    }

    /**
     * Builds the goods info message for a trade request. A null goodsId becomes 0, and the price
     * factor, price move and weight ratio are always 1.0. For example, goodsId "12" gives goodsID
     * 12.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo =
            WarehouseTradeMI1.WRGoodsInfo.newBuilder().also { it ->
                it.goodsID = data.goodsId?.toInt() ?: 0
                it.goodsCode = data.goodsCode
                it.priceFactor = 1.0
                it.priceMove = 1.0
                it.weightRatio = 1.0
            }.build()
}
