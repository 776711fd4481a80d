/*
 * Builds, in code with Anko, a form for placing a one-price buy listing, and keeps its numbers in
 * step as the user types. The rows are trading account, performance template, price, quantity with
 * a seek bar, minimum pick-up quantity, computed amount and available funds, followed by buy and
 * cancel buttons. State is shared through LiveData: selectAccountData feeds the account label,
 * maxlistedNumber sets the seek bar's scale, the maximum label and the quantity input's ceiling,
 * and the view model's template and account data feed two more labels. Price and quantity
 * listeners each rebuild the amount text from both inputs, and the seek bar writes into the
 * quantity input, which triggers the same recomputation. Button and row clicks hand this UI and
 * the quote data to the OneBuy click lambdas, while cancel only posts to the view model.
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
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.lifecycle.bindOptional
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

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Holds the listing form for one quote; the quote's minivalue and enumdicname fill the quantity
 * defaults and unit labels, and the whole view tree is built when the instance is constructed.
 */
class OneBuyListedUI(
    val activity: AppCompatActivity,
    val viewModel: BusinessHallViewModel,
    val type: String,
    data: OrderQuoteData
) {
    /**
     * Account shown in the first row, seeded from the global account data and replaced through
     * this LiveData.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Largest quantity the user may list; it scales the seek bar, is shown under it and caps the
     * quantity input, and it is recomputed from funds, price and margin whenever the price
     * changes.
     */
    val maxlistedNumber = MutableLiveData<Int>()
    /**
     * Price input, assigned while root is built; the quantity listener reads its text, so it must
     * be set before any quantity change fires.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    /**
     * Quantity input, assigned while root is built; the price listener and the seek bar both read
     * or write it.
     */
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var seekBar: SeekBar
    lateinit var startInputNumber: EditText
    /**
     * Amount label written by both input listeners, showing the amount and, when non-zero, the
     * margin required.
     */
    lateinit var one_delisting_amount: TextView
    lateinit var performance_bond_textview: TextView
    /**
     * Margin ratio applied to the amount, e.g. amount 1000 × 0.2 gives a margin of 200. This field
     * is declared above root, so its 0.0 initializer runs first and setMarginValue inside root
     * then overwrites it; declaring the field below root would reset the ratio back to 0.0.
     */
    var marginValue1 = 0.0 //保证金
    /**
     * Root view, built eagerly as a property initializer, so every field used inside it must be
     * declared above it or its initializer would run too late.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Loads the margin ratio before any listener is attached, so the first price or
            // quantity change already uses it.
            setMarginValue()
            // postValue delivers on the main thread later, so the account label is filled after
            // construction, not during it.
            selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
            // Starts at 1, so before any price is entered the seek bar maps every position to 1 ×
            // progress/100, which rounds to 0 or 1.
            maxlistedNumber.postValue(1)
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            //交易账户
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The whole row is clickable and opens the account sheet; the chosen account
                // comes back through selectAccountData.
                onThrottleFirstClick { OneBuyAccountClickLambda(this@OneBuyListedUI, data).invoke(it) }
                linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                textView {
                    // Account text is produced by OneBuyAccountTextLambda each time
                    // selectAccountData changes.
                    bindOptional(selectAccountData, OneBuyAccountTextLambda(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)

                }.lparams()
                emptyView()

                imageView(R.mipmap.rma_more).lparams(autoSize(36), autoSize(36))
            }.lparams(matchParent, autoSize(143))
            itemView()
            //履约模板
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick { OneBuyTemplateClickLambda(this, this@OneBuyListedUI, data).invoke(it) }
                textView("履约模板") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = autoSize(36)
                }
                textView {
                    // Shows the chosen template's name, falling back to the placeholder when the
                    // selection is cleared to null.
                    bindOptional(viewModel.selectPerformanceStepData) {
                        if (it != null) {
                            text = it.templatename
                        }else{
                            text =  "请选择履约模板"
                        }
                    }
                    // Set directly as well, so the placeholder shows before the binding first
                    // delivers a value.
                    text = "请选择履约模板"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView(R.mipmap.rma_more).lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(matchParent, autoSize(132))
            itemView()
            //挂牌价格
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("挂牌价格") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                //设置数字文本框
                ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                    // Set before the listener is attached on the next lines, so this initial "0"
                    // does not trigger a recomputation.
                    setText("0")
                    onePriceInputEdittext = this
                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                        override fun onTextChange(view: View?, s: String?) {
                            // Empty text is ignored, so clearing the price leaves the last maximum
                            // and amount in place.
                            if (!s.isNullOrEmpty()) {
                                // The maximum is recomputed only when both price and margin are
                                // non-zero, so neither division divides by zero. Example: funds
                                // 10000 at price 50 and margin 0.2 gives 10000 / 50 / 0.2 = 1000;
                                // toInt truncates, and missing account data posts null, which the
                                // maximum label ignores.
                                if (s.toDouble() != 0.0) {
                                    if (marginValue1 != 0.0) {
                                        val remainAmount =
                                            viewModel.usedAccountData.value?.canUserAmount
                                        //挂牌最大上限=可用资金/挂牌价格/保证金
                                        maxlistedNumber.postValue(
                                            remainAmount?.div(s.toString().toDouble())
                                                ?.div(marginValue1)?.toInt()

                                        )
                                    }
                                }

                                // Amount = price × quantity and is only rebuilt when the quantity
                                // box has text, e.g. price 50 × quantity 20 = 1000, with margin
                                // 1000 × 0.2 = 200 shown in the suffix.
                                if (oneNumberInputEdittext.text.toString().isNotEmpty()) {
                                    //计算一口价
                                    val oneOntractAmount =
                                        s.toDouble() * oneNumberInputEdittext.text.toString()
                                            .toDouble()
                                    // A zero amount shows just the rounded number, with no margin
                                    // suffix.
                                    if (oneOntractAmount == 0.0) {
                                        one_delisting_amount.text = NumberUtils.roundNum(
                                            oneOntractAmount.toString(),
                                            2
                                        )
                                    } else {
                                        val oneOftargin = oneOntractAmount * marginValue1
                                        one_delisting_amount.text =
                                            NumberUtils.roundNum(
                                                oneOntractAmount.toString(),
                                                2
                                            ) + "(需履约保证金" + NumberUtils.roundNum(
                                                oneOftargin,
                                                2
                                            ) + ")"
                                    }


                                }
                            }
                        }

                    })
                    setTextColor(R.color.buy_hall_color)
                }.lparams(0, autoSize(72), 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(matchParent, autoSize(143))
            itemView()
            //挂牌数量

            linearLayout {
                verticalLayout {
                    textView("挂牌数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams() {
                        topMargin = autoSize(36)
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            // The quantity starts at the quote's minimum.
                            setText(data.minivalue)
                            // Passes the quote's minimum, or 1.0 when minivalue is null.
                            setChangeValue(data.minivalue?.toDouble() ?: 1.0)
                            // Assigned before the price listener can first fire, because the price
                            // box only changes after construction.
                            oneNumberInputEdittext = this
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, s: String?) {
                                    if (!s.isNullOrEmpty()) {
                                        // Mirrors the price listener with the operands swapped,
                                        // but it does not recompute maxlistedNumber, and the
                                        // margin passes through doubleDistortion before rounding.
                                        if (onePriceInputEdittext.text.toString()
                                                .isNotEmpty()
                                        ) {
                                            //计算一口价
                                            val oneOntractAmount =
                                                s.toDouble() * onePriceInputEdittext.text.toString()
                                                    .toDouble()
                                            // As for price, a zero amount omits the margin suffix.
                                            if (oneOntractAmount == 0.0) {
                                                one_delisting_amount.text =
                                                    NumberUtils.roundNum(
                                                        oneOntractAmount.toString(),
                                                        2
                                                    )
                                            } else {
                                                val oneOftargin =
                                                    oneOntractAmount * marginValue1
                                                one_delisting_amount.text =
                                                    NumberUtils.roundNum(
                                                        oneOntractAmount.toString(),
                                                        2
                                                    ) + "(需履约保证金" + NumberUtils.roundNum(
                                                        oneOftargin.let {
                                                            NumberUtils.doubleDistortion(
                                                                it.toString()
                                                            )
                                                        },
                                                        2
                                                    ) + ")"
                                            }

                                        }
                                    }
                                }
                            })
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(0, autoSize(72), 1f) {
                            marginEnd = autoSize(36)
                        }

                        textView(data.enumdicname) {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))

                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                        // Range 1 to 100 is read as a percentage of maxlistedNumber.
                        setMin(1)
                        setMax(100)
                        seekBar = this
                        isIndeterminate = false
                        splitTrack = false
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar) //将游标添加到滑动条上面
                        setProgressDrawable(resources.getDrawable(R.drawable.seekbar_bg))
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Sets the quantity to max × progress / 100 rounded to 0 places,
                                // e.g. max 1000 at progress 25 gives 250. It runs for code-driven
                                // changes too, because fromUser is not checked, and it does
                                // nothing while maxlistedNumber is still null. The setText call
                                // fires the quantity listener, which rebuilds the amount text.
                                maxlistedNumber.value?.let { oneNumberInputEdittext.setText(
                                    NumberUtils.roundNum(
                                        (it.times(
                                            progress / 100.0
                                        )).toString(), 0
                                    )
                                ) }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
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
                            // Null values are skipped, so a null posted by the price listener
                            // keeps the previous maximum and ceiling.
                            bindOptional(maxlistedNumber) {
                                if (it != null) {
                                    // The maximum is shown with 0 decimal places after passing
                                    // through doubleDistortion.
                                    text = NumberUtils.roundNum(
                                        (NumberUtils.doubleDistortion(
                                            it.toString()
                                        )).toString(), 0
                                    )
                                    // Caps the quantity input at the new maximum; the second
                                    // argument is the quote's minimum, or 1.0 when it is null.
                                    oneNumberInputEdittext.setMaxValue(
                                        NumberUtils.doubleDistortion(it.toString())
                                        , data.minivalue?.toDouble() ?: 1.0
                                    )
                                }
                            }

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
            //仓单起摘数量
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("起摘数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)

                verticalLayout {
                    linearLayout {
                        // Plain numeric EditText prefilled with the quote's minimum;
                        // TYPE_CLASS_NUMBER allows digits only, with no decimal point or sign.
                        startInputNumber = editText() {
                            setText(data.minivalue)
                            hint = "请输入起摘数量"
                            background = null
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, autoSize(132), 1f) {

                        }
                        textView(data.enumdicname) {
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(100))
                    // Caption built by joining the quote's minimum and its unit name.
                    textView("最小单位" + data.minivalue + data.enumdicname) {
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams()
                }.lparams(matchParent, autoSize(167))
            }.lparams(matchParent, autoSize(167))
            itemView()
            //挂牌金额
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌金额") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                // Shows "--" until a price or quantity change computes an amount.
                one_delisting_amount = textView("--") {
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
            }.lparams(matchParent, autoSize(143))
            itemView()
            //履约保证金
            linearLayout {
                // Row is GONE, so it takes no space in the layout.
                visibility = View.GONE
                gravity = Gravity.CENTER_VERTICAL
                textView("履约保证金") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                performance_bond_textview = textView("--") {
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
            }.lparams(matchParent, autoSize(143))
            textView {
                // Shows available funds to 2 decimal places and stays empty until usedAccountData
                // holds a non-null account.
                bindOptional(viewModel.usedAccountData) {
                    if (it != null) {

                        text = "可用资金${NumberUtils.roundNum(it.canUserAmount.toString(), 2)}元"
                    }
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams() {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
            verticalEmptyView()
            //挂牌
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // The checks and the listing request are in OneBuyConfirmClickLambda.
                    onThrottleFirstClick { OneBuyConfirmClickLambda(this@OneBuyListedUI, data).invoke(it) }
                    //购买
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)) {
                    marginStart = autoSize(24)
                }
                //取消
                textView {
                    onThrottleFirstClick {
                        // Cancel only posts true to controlDialogDisappear; this class does
                        // nothing else when it is tapped.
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

    /**
     * Reads buymarginvalue from the global trade config. It falls back to 0.0 when the singleton,
     * the config or the value is null, and a 0.0 ratio stops the price listener from recomputing
     * the maximum and makes the margin suffix 0.
     */
    fun setMarginValue() {
        marginValue1 =
            GlobalDataCollection.getInstance()?.marketTradeConfigData?.buymarginvalue?.toDouble()
                ?: 0.0
    }

}
