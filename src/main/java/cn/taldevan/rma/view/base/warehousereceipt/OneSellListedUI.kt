/*
 * Builds a form for listing a warehouse receipt for sale as an Anko view tree held in root, with
 * rows for account, performance template, price, receipt, quantity, minimum pick quantity, listed
 * amount and available funds, followed by sell and cancel buttons. Choices arrive through
 * LiveData: this class's account and receipt holders and the view model's template, position
 * summary and account data, each bound to the text that shows it. The price and quantity fields
 * recompute the listed amount and required margin from each other and from marginValue, which
 * setMarginValue fills at the start of building. Clicks on the account, template, receipt and sell
 * rows pass this instance and the order data to separate listener classes, and cancel posts to the
 * view model's controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt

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
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.lifecycle.bindOptional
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
 * The constructor's data supplies the minimum unit and unit name shown in the quantity rows, and
 * it is passed to each click listener and to the position and receipt text observers; type chooses
 * the margin setting and, when it is "2", hides the receipt row.
 */
class OneSellListedUI(val activity: AppCompatActivity,
    val viewModel: BusinessHallViewModel,
                      val type: String,
                      data: OrderQuoteData) {
    //    选择挂牌仓单
    val selectSpotDetailsData = MutableLiveData<HoldLBData>()

    //    选择账户
    val selectAccountData = MutableLiveData<AccountData>()

    //       挂牌价格
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    // 挂牌数量
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    //   起摘数量
    lateinit var startInputNumber: EditText
    //    挂牌金额
    lateinit var one_delisting_amount: TextView
    //    保证金比例
    var marginValue = 0.0

    /**
     * Property initializers run in declaration order, so the LiveData holders and marginValue must
     * stay above root: the builder binds to the holders and calls setMarginValue, and a
     * marginValue initializer placed below root would reset the ratio to 0.0 after building. The
     * lateinit view fields are assigned inside this block, so their listeners must not run before
     * the builder has assigned one_delisting_amount.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs before any text listener is attached, so the first amount computed already uses
            // the ratio for this type.
            setMarginValue()
            // postValue delivers the value on the main thread after this builder returns, so the
            // account text bound below still receives it; a null global account is posted as null.
            selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //选择交易账户
                onThrottleFirstClick { SelectAccountClickListener(this@OneSellListedUI, data).invoke(it) }

                linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                textView {
                    // A null account or a null accountid shows an empty string, not "null".
                    selectAccountData.bindOptional(context) { _, account ->
                        text = account?.accountid?.toString() ?: ""
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36))
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Here, this is the row itself, passed together with the UI instance and the order
                // data.
                onThrottleFirstClick { SelectTemplateClickListener(this, this@OneSellListedUI, data).invoke(it) }

                textView("履约模版") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // A null template leaves the current text in place, so the placeholder stays
                    // until a template is chosen.
                    viewModel.selectPerformanceStepData.bindOptional(context) { _, step ->
                        step?.let { text = it.templatename }
                    }
                    text = "请选择履约模版"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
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
                // ankoView places the custom field in the Anko layout, and weight 1 with width 0
                // lets it fill the space left in the row.
                ankoView({ MangeNumberEditText2(it, null) }, 0) {
                    // The value is set before the listener below is attached, so this initial 0
                    // does not compute an amount.
                    this.setText("0")
                    onePriceInputEdittext = this
                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {

                        override fun onTextChange(editTextLastText: View?, text: String?) {
                            if (!text.isNullOrEmpty()) {
                                if (oneNumberInputEdittext.text.toString().isNotEmpty()) {
                                    val price = text.toDouble() * oneNumberInputEdittext.text.toString()
                                        .toDouble()
                                    // A zero product shows only the rounded amount, with no margin
                                    // note. Otherwise the margin is the amount times marginValue.
                                    // Example: price 12.5 and quantity 4 give 50.0, and with
                                    // marginValue 0.1 the text is the rounded 50 followed by the
                                    // 需履约保证金 note holding the rounded 5.
                                    if (price == 0.0) {
                                        one_delisting_amount.setText(
                                            NumberUtils.roundNum(price.toString(), 2)
                                        )
                                    } else {
                                        one_delisting_amount.setText(
                                            NumberUtils.roundNum(
                                                price.toString(), 2
                                            ) + "(需履约保证金" + NumberUtils.roundNum(
                                                price * marginValue,
                                                2
                                            ) + ")"
                                        )

                                    }
                                }

                            }
                        }
                    })
                    setTextColor(R.color.buy_hall_color)
                }.lparams(0, autoSize(72), 1f) {
                    marginEnd = autoSize(110)
                }

            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {

                // Only type "2" hides the receipt row; every other type shows it.
                visibility = if (type == "2") {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL
                // The handler is on the whole row, so it cannot be reached when the row is hidden
                // for type "2".
                onThrottleFirstClick { SelectSpotDetailClickListener(this@OneSellListedUI, data).invoke(it) }

                linearLayout {

                    textView("现货仓单") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                textView {
                    text = "请选择现货仓单"
                    // The placeholder is set before binding, and a null receipt keeps whatever
                    // text is already there.
                    selectSpotDetailsData.bindOptional(context) { _, spot ->
                        spot?.let { text = it.wrstandardname }
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36))
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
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
                        ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // A new position summary writes its creditenableqty into the quantity
                            // field; a null summary or a null quantity leaves the field unchanged.
                            viewModel.summaryWrPositionDataByDialog.bindOptional(context) { _, position ->
                                position?.creditenableqty?.let { setText(it) }
                            }
                            // Starts at the order's minimum unit and is set before the listener is
                            // attached.
                            setText(data.minivalue)
                            // 步进值取最小单位，未配置时为1
                            setChangeValue(data.minivalue?.toDouble() ?: 1.0)
                            // The price listener reads this field, so it can work only after
                            // building has reached this assignment.
                            oneNumberInputEdittext = this
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {

                                override fun onTextChange(editTextLastText: View?, text: String?) {
                                    if (!text.isNullOrEmpty()) {
                                        if (onePriceInputEdittext.text.toString().isNotEmpty()) {
                                            // Mirrors the price listener with the operands
                                            // swapped: the same amount and margin text, and the
                                            // same rule that both fields must be non-empty.
                                            val price = onePriceInputEdittext.text.toString()
                                                .toDouble() * text.toDouble()
                                            if (price == 0.0) {
                                                one_delisting_amount.setText(
                                                    NumberUtils.roundNum(price.toString(), 2)
                                                )
                                            } else {
                                                one_delisting_amount.setText(
                                                    NumberUtils.roundNum(
                                                        price.toString(), 2
                                                    ) + "(需履约保证金" + NumberUtils.roundNum(
                                                        price * marginValue,
                                                        2
                                                    ) + ")"
                                                )
                                            }
                                        }
                                    }
                                }
                            })
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(0, autoSize(72), 1f) {
                            marginEnd = autoSize(36)
                        }
                        textView {
                            text = data.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))
                    // The seek bar is inflated from main_seekbar so that its XML style applies,
                    // and then it is configured in code.
                    ankoView({ ctx ->
                        LayoutInflater.from(ctx).inflate(R.layout.main_seekbar, null) as SeekBar
                    }, 0) {
                        // Progress is read as a percentage, and with min 1 the lowest fill is 1%
                        // of the available quantity, never 0.
                        min = 1
                        max = 100
                        isIndeterminate = false
                        splitTrack = false
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            // 按可用数量的百分比填入挂牌数量
                            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                                // Nothing is written until the summary has a non-empty accountid,
                                // so dragging before a position is loaded leaves the quantity as
                                // it is.
                                val value = viewModel.summaryWrPositionDataByDialog.value
                                if (!value?.accountid.isNullOrEmpty()) {
                                    // Dividing by 100.0 keeps the ratio fractional, where integer
                                    // division would give 0. Example: creditenableqty 250 at
                                    // progress 40 gives 250 × 0.4 = 100.0, which is rounded to 0
                                    // places and written into the quantity field.
                                    val number = viewModel.summaryWrPositionDataByDialog.value
                                        ?.creditenableqty?.let { it.toDouble() * (p1 / 100.0) }
                                    oneNumberInputEdittext.setText(NumberUtils.roundNum(number.toString(), 0))
                                }
                            }

                            override fun onStartTrackingTouch(p0: SeekBar?) {}

                            override fun onStopTrackingTouch(p0: SeekBar?) {}
                        })
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }
                    linearLayout {
                        textView("0") {
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                        emptyView()
                        textView {
                            // The upper bound: the summary's quantity for type "2", the chosen
                            // receipt's for type "1".
                            viewModel.summaryWrPositionDataByDialog.bindOptional(context, PositionTextObserver(this, this@OneSellListedUI, data))
                            selectSpotDetailsData.bindOptional(context, SpotDetailTextObserver(this, this@OneSellListedUI, data))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }
                }.lparams(matchParent, autoSize(290))

            }.lparams {
                width = matchParent
                height = autoSize(290)
            }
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

                        editText {
                            // Prefilled with the minimum unit. TYPE_CLASS_NUMBER without the
                            // decimal flag allows only whole numbers to be typed.
                            setText(data.minivalue)
                            startInputNumber = this
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, autoSize(132), 1f)
                        textView {
                            text = data.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(100))
                    textView {
                        // Kotlin string templates print a null minivalue or enumdicname as "null".
                        text = "最小单位${data.minivalue}${data.enumdicname}"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(167))
            }.lparams {
                width = matchParent
                height = autoSize(167)
            }
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                textView("--") {
                    // Kept in a field so that both text listeners can write here; "--" stays until
                    // one of the fields first has a non-empty change.
                    one_delisting_amount = this
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams {
                width = matchParent
                height = autoSize(143)

            }
            textView {
                // AvailableFundsObserver fills this text from the view model's usedAccountData,
                // and nothing else in this builder writes to it.
                viewModel.usedAccountData.bindOptional(context, AvailableFundsObserver(this))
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
                    // The checks and the listing request are in PledgeClickListener.
                    onThrottleFirstClick { PledgeClickListener(this@OneSellListedUI, data).invoke(it) }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "卖出"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        // Cancel only posts true. Closing is left to whatever observes
                        // controlDialogDisappear.
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart = autoSize(13)
                }
            }.lparams(matchParent, autoSize(144)) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    // 按挂牌类型取卖方履约保证金比例
    fun setMarginValue() {
        // Type "1" reads sellmarginvalue, and every other type, "2" included, reads
        // sellmarginvalue2.
        marginValue = if (type == "1") {
            GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue?.toDouble() ?: 0.0
        } else {
            // Same fallback to 0.0 as the branch above.
            GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue2?.toDouble() ?: 0.0
        }
    }

}
