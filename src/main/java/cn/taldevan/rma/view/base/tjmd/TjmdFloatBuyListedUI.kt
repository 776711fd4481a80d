/*
 * Builds the form for a basis-priced buy listing as a rounded card of labelled rows held in root,
 * and turns its inputs into observable values. The listed price is the typed basis plus the
 * current quote price from the view model's quoteDayData. It is posted to listed_price whenever
 * either one changes, and the total-price and total-amount rows follow it through their observers.
 * The seek bar scales maxlistedNumber into the per-listing quantity field, and editing that field
 * re-posts the price so the totals recompute. The buy button hands off to a submit handler, while
 * the cancel button only asks the view model to close the dialog.
 */
package cn.taldevan.rma.view.base.tjmd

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
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The constructor's data and tag go to the click handlers and observers created inside root.
 * marginValue and selectAccountData are filled in init, so both are seeded before any view in root
 * exists.
 */
class TjmdFloatBuyListedUI(
    val activity: AppCompatActivity,
    val viewModel: TjmdMarketViewModel,
    type: String,
    data: ListedData,
    tag: String
) {
    /**
     * Changed only by setMarginValue, which init calls once. It stays 0.0 when the configured buy
     * margin is missing.
     */
    var marginValue: Double = 0.0

    lateinit var basisInputEdittext: MangeNumberEditText3

    //起摘数量
    lateinit var startInputNumber: EditText

    //单次挂牌数量
    lateinit var oneNumberInputEdittext: MangeNumberEditText2

    //最大挂牌数量
    val maxlistedNumber = MutableLiveData<Int>()

    //单次摘牌数量
    lateinit var one_delisting_amount: TextView

    //定价
    val listed_price = MutableLiveData<Double>()

    //是否按照基差定价
    var isdefineByBasis = false

    /**
     * Both estimate labels start as "--" and change only through their listed_price observers.
     */
    lateinit var float_total_amount: TextView
    lateinit var float_delisting_amount: TextView
    /**
     * Progress runs from 10 to 100 and is read as a percentage of maxlistedNumber.
     */
    lateinit var seekBar: SeekBar

    /**
     * Account shown in the header row. init seeds it from the global account data, and the account
     * picker replaces it.
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this block runs
     * before root is built and basisInputEdittext is not yet assigned. The isdefineByBasis guard
     * keeps the observer from touching that field until root has set both of them.
     */
    init {
        bindOptional(viewModel.quoteDayData, activity) { r ->
            if (isdefineByBasis) {
                if (basisInputEdittext.text.toString().isNotEmpty() && basisInputEdittext.text.toString() != "-") {
                    // Example: a basis of -5 with a quote price of 3200 posts 3195. A missing
                    // quote price counts as 0.0, so the basis alone becomes the price.
                    listed_price.postValue(basisInputEdittext.text.toString().toDouble() + (r?.price?.toDouble() ?: 0.0))
                }

            }
        }

        // Runs before root is created, so marginValue already holds the configured margin when the
        // views are built.
        setMarginValue()
        // postValue delivers later on the main thread. LiveData keeps the value, so the header's
        // observer, bound inside root, still receives it.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
    }

    /**
     * The whole dialog content. Each labelled row has a fixed scaled height and a first column 250
     * wide, and itemView calls sit between the rows.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the account row opens the account picker; the pick is posted to
                // selectAccountData.
                onThrottleFirstClick(onClick = AccountSheetClick(this@TjmdFloatBuyListedUI, data, tag))
                linearLayout {
                    textView {
                        text = "交易账户"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                textView {
                    bindOptional(selectAccountData, context, AccountTextObserver(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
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
                        text = "基        差"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                // Starts at "0", so the first computed price equals the quote price.
                ankoView({ MangeNumberEditText3(it, null) }, 0) {
                    setText("0")
                    basisInputEdittext = this
                    // Set here rather than at declaration so that init's quote observer stays
                    // inert until basisInputEdittext exists.
                    isdefineByBasis = true
                    // Restores "0" on every quote update if the user has cleared the field, so the
                    // basis never stays empty across a new quote.
                    bindOptional(viewModel.quoteDayData, context) { _ ->
                        if (text.toString().isEmpty()) {
                            setText("0")
                        }
                    }
                    // The basis range follows the quote's preclose and the market's basis ratios.
                    bindOptional(viewModel.quoteDayData, context, QuoteRangeObserver(this))
                    this.setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                        override fun onTextChange(view: View, s: String) {
                            // Reacts to typing and adds the latest quote value directly. init's
                            // observer computes the same sum on quote changes, so the price stays
                            // current whichever side moves.
                            if (s.isNotEmpty() && s != "-") {
                                listed_price.postValue(s.toDouble() + (viewModel.quoteDayData.value?.price?.toDouble() ?: 0.0))
                            }
                        }

                    })
                }.lparams(0, autoSize(72)) {
                    marginEnd = autoSize(110)
                    weight = 1f
                }
            }.lparams(matchParent, autoSize(143))

            itemView()

            linearLayout {
                verticalLayout {
                    textView {
                        text = "挂牌数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // Prefilled with the goods' minimum unit. setChangeValue receives the
                            // same number, or 1.0 when the standard or its minimum is missing.
                            setText(data.wrFtWrstandard?.minivalue)
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble()?:1.0)
                            oneNumberInputEdittext = this
                            // Posting the unchanged price again still makes LiveData notify the
                            // listed_price observers, so the totals recompute for the new
                            // quantity. Nothing is posted while no price has been set yet.
                            setOnTextChangeListener { _, _ -> listed_price.value?.let { listed_price.postValue(it) } }
                        }.lparams(0, autoSize(72)) {
                            marginEnd = autoSize(36)
                            weight = 1f
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))
                    // Inflated from a layout without a parent, then attached to this column by
                    // ankoView.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                        seekBar = this
                        // With max at 100, progress reads directly as a percentage. min at 10
                        // keeps the slider from going below a tenth of the maximum.
                        seekBar.max = 100
                        seekBar.min = 10

                        seekBar.isIndeterminate = false
                        seekBar.splitTrack = false
                        seekBar.setPadding(autoSize(30), 0, autoSize(30), 0)
                        seekBar.thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        seekBar.thumbOffset = 0
                        seekBar.progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)

                        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                                // Example: a maximum of 250 at progress 40 gives 250 × 0.4 = 100.
                                // That value is written into the per-listing field, which in turn
                                // re-posts the price. The fromUser flag is not checked, so
                                // progress set from code writes the field too. Before
                                // maxlistedNumber has a value, moving the slider changes nothing.
                                maxlistedNumber.value?.let { oneNumberInputEdittext.setText(NumberUtils.roundNum((it.times((i.toDouble() / 100))).toString(), 0)) }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {

                            }
                        })
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }
                    linearLayout {
                        textView("0") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams()
                        emptyView()
                        textView {
                            // Right end of the slider scale, kept in step with maxlistedNumber by
                            // its observer.
                            bindOptional(maxlistedNumber, context, NumberUnitObserver(this, this@TjmdFloatBuyListedUI, data, tag))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams()
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(matchParent, autoSize(290))
            }.lparams(matchParent, autoSize(290))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView {
                        text = "起摘数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                verticalLayout {
                    linearLayout {
                        editText {
                            // A plain text field with no number handling of its own. It is kept in
                            // startInputNumber so that code holding this class can read the
                            // entered amount.
                            startInputNumber = this
                            hint = "请输入起摘数量"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, autoSize(132))
                        {
                            weight = 1f
                            topMargin = autoSize(15)
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(100))
                    textView {
                        text = "最小单位" + data.wrFtWrstandard?.minivalue + data.wrFtWrstandard?.enumdicname
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(5)
                    }
                }.lparams(matchParent, autoSize(167))
            }.lparams(matchParent, autoSize(167))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算总价"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214),wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    text="--"
                    // The listed price, rounded; it also sets the maximum listing quantity.
                    bindOptional(listed_price, context, MaxListedObserver(this, this@TjmdFloatBuyListedUI, data, tag))

                    float_total_amount = this
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                }
            }.lparams(matchParent, autoSize(143))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "估算总额"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214),wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    text="--"
                    // price × quantity, with the margin when the goods has one
                    bindOptional(listed_price, context, AmountTextObserver(this, this@TjmdFloatBuyListedUI, data, tag))

                    float_delisting_amount = this
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{ }
            }.lparams(matchParent, autoSize(143))
            textView {
                // A start margin of 250 places the available-funds line under the input column
                // rather than under the labels.
                bindOptional(viewModel.usedAccountData, context, AvailableFundsObserver(this))
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                //买入
                textView {
                    // Checks basis and quantities, sends the float listing, then drops this
                    // dialog's quote subscription and closes it.
                    onThrottleFirstClick(onClick = ListedSubmitClick(this@TjmdFloatBuyListedUI, data, tag))
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart =autoSize(24)
                }
                //取消
                textView {
                    onThrottleFirstClick {
                        // Only signals the view model. Closing is left to whatever observes
                        // controlDialogDisappear, and no input is checked or sent.
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart =autoSize(13)
                }
            }.lparams(matchParent, autoSize(144))
            {
                // Pins the button bar to the bottom of its parent.
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Builds a goods descriptor from the listing data. goodsId is parsed as an Int and defaults to
     * 0 when absent, goodsCode is copied, and the price factor, price move and weight ratio are
     * all fixed at 1.0.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        val wrTradeBuilder = WarehouseTradeMI1.WRGoodsInfo.newBuilder().apply {
            goodsID = data.goodsId?.toInt()?:0
            goodsCode = data.goodsCode
            priceFactor = 1.0
            priceMove = 1.0
            weightRatio = 1.0
        }
        return wrTradeBuilder.build()
    }

    /**
     * Re-reads the buy margin from the global trade config, and any null along that chain gives
     * 0.0. init calls it once, so a config change made later is only picked up if this is called
     * again.
     */
    fun setMarginValue() {
        marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }
}
