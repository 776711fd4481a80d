/*
 * Builds an Anko sell-listing form for warehouse receipts and keeps its estimates in step with the
 * market quote. Construction lays out account, basis, receipt, listing quantity with a percentage
 * slider, minimum delisting quantity, estimated price and amount, available funds and a
 * sell/cancel bar inside root. The listed price is the basis plus the current quote price,
 * refreshed when either changes. The price and amount labels observe it, and the quantity field
 * recomputes the amount itself. The margin rate is read once, by type, before any view is built,
 * and the selection LiveData are shared with the listener classes that receive this form.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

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
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Takes the activity as layout context and the view model whose quote, account and dialog-control
 * LiveData it binds to. The type string picks the margin rate and the amount format. The listing
 * data supplies the unit name and minimum quantity and is handed, with the tag, to the row click
 * listeners. The tag also names the quote subscription removed on cancel.
 */
class FloatSellListedUI(
    val activity: AppCompatActivity,
    val viewModel: WarehouseReceiptViewModel,
    val type: String,
    data: ListedData,
    tag: String
) {
    /**
     * 选择的现货仓单
     */
    val selectSpotDetailsData = MutableLiveData<HoldLBData>()

    /**
     * 交易账户
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * 挂牌价格：基准差价修改时动态变化
     */
    val listed_price = MutableLiveData<Double>()
    /**
     * Assigned while the basis row is built. The quote observer reads it only once isdefineByBasis
     * is true, and that flag is set inside the same build step.
     */
    lateinit var basisInputEdittext: MangeNumberEditText3

    /**
     * 基准差价
     */
    var isdefineByBasis = false

    //挂牌数量输入框
    lateinit var listednumberEdittext: MangeNumberEditText2

    //最大挂牌数量
    lateinit var max_number: TextView

    //起摘数量输入框
    lateinit var startInputNumber: EditText

    //估算价
    lateinit var float_total_amount: TextView

    //估算金额
    lateinit var float_delisting_amount: TextView
    /**
     * Margin rate applied to the estimated amount. It stays 0.0 when the global trade config lacks
     * the value, and then the quantity listener shows the amount without a margin part.
     * setMarginValue sets it before any view exists.
     */
    var marginValue = 0.0

    /**
     * The whole form tree is built when the object is constructed. The lateinit view fields are
     * assigned in layout order, so listeners that reference fields created later rely on being
     * called only after construction finishes.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs first so that marginValue is ready before any amount can be computed.
            setMarginValue()
            // Posting the current global account lets the account row's text binding, registered
            // further down, pick it up, since LiveData hands its latest value to observers
            // attached later.
            selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            //行情变化执行挂牌价动态变化
            bindOptional(viewModel.quoteDayData, context) { quoteDay ->
                if (isdefineByBasis) {
                    // Reads the basis text as typed rather than a cached number, so the listed
                    // price follows each new quote. Example: basis -20 and quote 3500 give 3480.
                    val sequence: String = basisInputEdittext.text.toString()
                    // An empty field or a lone minus sign cannot be parsed as a number, so in
                    // those states the listed price is left unchanged.
                    if (sequence.isNotEmpty() && sequence != "-") {
                        // A missing quote counts as 0.0, so the listed price equals the basis
                        // until a quote arrives.
                        listed_price.postValue(sequence.toDouble() + (quoteDay?.price ?: 0.0))
                    }
                }
            }

            //交易账户
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the row hands this form, the listing data and the tag to
                // AccountSelectClickListener.
                onThrottleFirstClick { AccountSelectClickListener(this@FloatSellListedUI, data, tag).invoke(it) }
                linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        marginStart = autoSize(36)
                    }
                }.lparams(
                    width = autoSize(250),
                    height = wrapContent
                )

                textView {
                    // AccountTextUpdater fills the account name from selectAccountData.
                    bindOptional(selectAccountData, context, AccountTextUpdater(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(
                    width = wrapContent,
                    height = wrapContent
                )

                emptyView()

                imageView(R.mipmap.rma_more).lparams(
                    width = autoSize(36),
                    height = autoSize(36),
                )
            }.lparams(
                width = matchParent,
                height = autoSize(143)
            ) {
            }
            itemView()
            //基准差价
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("基        差") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        marginStart = autoSize(36)
                    }
                }.lparams(
                    width = autoSize(250),
                    height = wrapContent
                )

                // Created through ankoView so that the custom MangeNumberEditText3 joins this
                // LinearLayout like the built-in widgets.
                basisInputEdittext = ankoView({ MangeNumberEditText3(it, null) }, 0) {
                    // The same quote LiveData also drives QuoteRangeUpdater on this field.
                    bindOptional(viewModel.quoteDayData, context, QuoteRangeUpdater(this))
                    //基差输入框默认设置为0，如果默认为-，则执行条件为逻辑符号部分不包含-的筛选
                    isdefineByBasis = true
                    // The default basis is set before the text listener is attached, so this
                    // initial 0 does not post a price. The first listed price then comes from the
                    // quote observer or from an edit.
                    setText("0")
                    setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                        override fun onTextChange(view: View, charSequence: String) {
                            // Applies the same parse guard as the quote observer, but reads the
                            // quote from the view model's current value. Example: basis 15 and
                            // quote 3500 make the listed price 3515.
                            if (charSequence.isNotEmpty() && charSequence != "-") {
                                listed_price.postValue(charSequence.toDouble() + (viewModel.quoteDayData.value?.price
                                    ?: 0.0))
                            }
                        }
                    })
                }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(
                width = matchParent,
                height = autoSize(143)
            )
            itemView()
            //现货仓单
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the row hands this form, the listing data and the tag to
                // SpotDetailSelectClickListener.
                onThrottleFirstClick { SpotDetailSelectClickListener(this@FloatSellListedUI, data, tag).invoke(it) }
                linearLayout {
                    textView("现货仓单") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        marginStart = autoSize(36)
                    }
                }.lparams(
                    width = autoSize(250),
                    height = wrapContent
                )

                textView("请选择现货仓单") {
                    // LadingBillTextUpdater replaces the placeholder from selectSpotDetailsData.
                    // That LiveData's accountid also gates both amount calculations below.
                    bindOptional(selectSpotDetailsData, context, LadingBillTextUpdater(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(
                    width = wrapContent,
                    height = wrapContent
                )

                emptyView()

                imageView(R.mipmap.rma_more).lparams(
                    width = autoSize(36),
                    height = autoSize(36),
                )
            }.lparams(
                width = matchParent,
                height = autoSize(143)
            ) {
            }
            itemView()

            /**
             * -------挂牌数量------
             */
            linearLayout {
                verticalLayout {
                    textView("挂牌数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(
                    width = autoSize(250),
                    height = autoSize(290)
                )

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        //挂牌数量输入框
                        listednumberEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // Starts at the standard's minimum unit. Because it is set before the
                            // listener is attached, this default does not trigger an amount
                            // calculation.
                            setText(data.wrFtWrstandard?.minivalue)
                            //数量输入框控制步长
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                            // Recomputes the estimated amount on every quantity edit. This runs
                            // independently of the listed-price observer on the amount label,
                            // which handles price changes.
                            setOnTextChangeListener(object :
                                MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View, charSequence: String) {
                                    if (charSequence.isNotEmpty()) {
                                        // No amount is shown until a receipt with an account id is
                                        // selected; until then the amount label keeps its previous
                                        // text.
                                        if (selectSpotDetailsData.value?.accountid.isNullOrEmpty()) return
                                        // Null while no listed price has been posted, and then
                                        // nothing is written.
                                        val price: Double? =
                                            listed_price.value?.times(charSequence.toDouble())
                                        // A zero product is skipped too, so a quantity or price of
                                        // 0 leaves the old amount in place.
                                        if (price != null && price != 0.0) {
                                            // Unlike the price observer, this path checks only
                                            // marginValue, not type. Example: listed price 3480
                                            // and quantity 10 give 34800 at two decimals. With
                                            // marginValue 0.2, the suffix shows a margin of 6960.
                                            if (marginValue == 0.0) {
                                                float_delisting_amount.text =
                                                    NumberUtils.roundNum(
                                                        price ?: 0.0,
                                                        2
                                                    )
                                            } else {
                                                float_delisting_amount.text =
                                                    "${
                                                        NumberUtils.roundNum(
                                                            price ?: 0.0,
                                                            2
                                                        )
                                                    }(需履约保证金${
                                                        NumberUtils.roundNum(
                                                            (price?.times(marginValue)) ?: 0.0,
                                                            2
                                                        )
                                                    })"
                                            }
                                        }
                                    }
                                }
                            })
                        }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                            marginEnd = autoSize(36)
                        }
                        // Unit name from the receipt standard, shown after the quantity field.
                        textView(data.wrFtWrstandard?.enumdicname) {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(
                        width = matchParent,
                        height = autoSize(143)
                    )

                    // The slider is inflated from the main_seekbar layout without a parent, then
                    // configured in code and added to this column below.
                    val seekbarView =
                        LayoutInflater.from(context).inflate(R.layout.main_seekbar, null) as SeekBar
                    seekbarView.apply {
                        //最小值
                        min = 10
                        //最大值
                        max = 100
                        //关闭不确定模式
                        isIndeterminate = false
                        //确定滑块是否应放置在滚动条之间的凹槽内，或者与其边界重合。
                        splitTrack = false
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        thumbOffset = 0
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        // The listener is attached after min and max are set, so setting up the
                        // range does not write a quantity.
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: SeekBar,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Progress is a percentage of the number in the maximum-quantity
                                // label, rounded to whole units and written into the quantity
                                // field. Example: maximum 50 and progress 30 give 15. Because min
                                // is 10, the slider never goes below 10 percent.
                                listednumberEdittext.setText(
                                    NumberUtils.roundNum(
                                        (max_number.text.toString()
                                            .toDouble() * (progress.toDouble() / 100)),
                                        0
                                    )
                                )
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {

                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar) {
                            }

                        })
                    }

                    // The bar is added without parameters; the lparams call that follows applies
                    // LinearLayout width, height and margins to it.
                    addView(seekbarView)
                    seekbarView.lparams(
                        width = matchParent,
                        height = wrapContent
                    ) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }

                    linearLayout {
                        textView("0") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        )
                        emptyView()
                        // Holds the maximum listable quantity as text, which the slider parses as
                        // a number. It starts at 1, and EnableQtyTextUpdater rewrites it from the
                        // selected receipt.
                        max_number = textView {
                            bindOptional(selectSpotDetailsData, context, EnableQtyTextUpdater(this))
                            text = "1"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        )
                    }.lparams(
                        width = matchParent,
                        height = wrapContent
                    ) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(
                    width = matchParent,
                    height = autoSize(290)
                )
            }.lparams(width = matchParent, height = autoSize(290))
            itemView()
            //----------------起摘数量---------------

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("起摘数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent
                    ) {
                        marginStart = autoSize(36)
                    }
                }.lparams(
                    width = autoSize(250),
                    height = wrapContent
                )
                verticalLayout {
                    linearLayout {
                        // TYPE_CLASS_NUMBER limits the minimum delisting quantity to digits, with
                        // no sign or decimal point.
                        startInputNumber = editText {
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(width = 0, height = autoSize(132), weight = 1f) {
                            topMargin = autoSize(15)
                        }

                        textView() {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(
                            width = wrapContent,
                            height = wrapContent
                        ) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(width = matchParent, height = autoSize(100))
                    textView() {
                        // Hint built from the standard's minimum value followed by its unit name.
                        text = "最小单位${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(
                        width = wrapContent,
                        height = wrapContent,
                    )
                }.lparams(width = matchParent, height = autoSize(167))
            }.lparams(width = matchParent, height = autoSize(167))
            itemView()

            /**
             * ----------估算价：
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("估算价") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = autoSize(214), height = wrapContent) {
                    marginStart = autoSize(36)
                }
                // Shows the listed price rounded to two decimals, or -- when it is null or 0.0.
                float_total_amount = textView("--") {
                    bindOptional(listed_price, context) {
                        text = if (it == null || it == 0.0) {
                            "--"
                        } else {
                            NumberUtils.roundNum(it, 2)
                        }
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(143))
            itemView()

            /**
             * ----------估算金额：
             */
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("估算金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = autoSize(214), height = wrapContent) {
                    marginStart = autoSize(36)
                }
                // Recomputed only when the listed price changes. Quantity edits reach this label
                // through the listener on the quantity field instead.
                float_delisting_amount = textView("--") {
                    bindOptional(listed_price, context) {
                        // Shows -- if the price is null or zero, no receipt account is chosen, or
                        // the quantity text does not parse as a number.
                        text = if (it == null || it == 0.0 ||
                            selectSpotDetailsData.value?.accountid.isNullOrEmpty() ||
                            listednumberEdittext.getText().toString().toDoubleOrNull() == null
                        ) {
                            "--"
                        } else {
                            // When the price changes, the amount is recomputed from the current
                            // quantity text. Type "2", or a non-zero margin, appends the margin
                            // part. Otherwise just price × quantity rounded to 2 decimals is shown.
                            if (type == "2" || marginValue != 0.0) {
                                "${
                                    NumberUtils.roundNum(
                                        (it
                                                * (listednumberEdittext.getText().toString()
                                            .toDouble())), 2
                                    )
                                }(需履约保证金${
                                    NumberUtils.roundNum(
                                        ((it
                                                * (listednumberEdittext.getText().toString()
                                            .toDouble())) * (marginValue)), 2
                                    )
                                })"
                            } else {
                                // Reached only when type is not 2 and marginValue is 0, for
                                // example type 1 with no sellmarginvalue configured. Price 3480
                                // times quantity 10 then shows 34800.
                                NumberUtils.roundNum(
                                    (it
                                            * (listednumberEdittext.getText().toString()
                                        .toDouble())), 2
                                )
                            }
                        }
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(143))

            textView() {
                // AvailableFundsObserver fills this line from the view model's usedAccountData.
                bindOptional(viewModel.usedAccountData, context, AvailableFundsObserver(this))
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }

            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // The checks and the listing request are in ListingSubmitClickListener.
                    onThrottleFirstClick { ListingSubmitClickListener(this@FloatSellListedUI, data, tag).invoke(it) }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.qhj_main_blue_bg)
                    text = "卖出"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(
                    width = autoSize(419),
                    height = autoSize(119)
                ) {
                    marginStart = autoSize(24)
                }

                //取消弹窗
                textView {
                    // Removes the quote subscription registered under this tag first, then posts
                    // the close signal through controlDialogDisappear.
                    onThrottleFirstClick { view ->
                        viewModel.removeSubscriptQuote(tag)
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.hnxt_cancel_bg)
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(
                    width = autoSize(419),
                    height = autoSize(119)
                ) {
                    marginStart = autoSize(13)
                }
            }.lparams(width = matchParent, height = autoSize(144)) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Builds the protobuf goods info for a trade from the listing data. The id becomes an Int, or
     * 0 when goodsId is null, and the code is copied. Price factor, price move and weight ratio
     * are fixed at 1.0.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        val newBuilder = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        newBuilder.goodsID = data.goodsId?.toInt() ?: 0
        newBuilder.goodsCode = data.goodsCode
        newBuilder.priceFactor = 1.0
        newBuilder.priceMove = 1.0
        newBuilder.weightRatio = 1.0
        return newBuilder.build()
    }

    /**
     * 根据type确定显示不同的保证金
     */
    fun setMarginValue() {
        // Only "1" selects sellmarginvalue; every other type string, including "2", uses
        // sellmarginvalue2. A missing config instance or value yields 0.0.
        if (type == "1") {
            marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue
                ?.toDouble() ?: 0.0
        } else {
            marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2
                ?.toDouble() ?: 0.0
        }
    }
}
