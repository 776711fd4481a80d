/*
 * Builds, in code, the form for listing a holding for sale: an account row, a choice between fixed
 * price (type 1) and floating price (type 2), a spread input and an estimate line for floating
 * price, a listing-price input for fixed price, a quantity input driven by a percentage slider, a
 * running total, the available amount, and sell and cancel buttons. The view tree is created once,
 * when root is initialised, and that same pass stores the inputs in lateinit fields. The view
 * model's LiveData (quote, goods info, margin data, maximum sell number, account data) flows into
 * the widgets through bindOptional. Each input edit posts valueChange again, and that post re-runs
 * the total line, which reads the inputs' current text. The chosen price type lives in priceType,
 * and that value shows or hides rows and picks the formula.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.Infoc
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.netManage.utils.SignUtils
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Takes the hosting activity, the view model that supplies quote, goods and account data, and the
 * goods id used for the position query; all widget fields are assigned while root is constructed.
 */
class SellListedUI constructor(val activity: AppCompatActivity, val viewModel: SwapsListedViewModel, val goodsId: String) {

    /**
     * Holds text of the form "估算价" followed by a value; the total strips that prefix and parses
     * the rest as the estimate.
     */
    lateinit var estimate_price: TextView

    /**
     * Its text is part of the floating-price formula; when it is empty or exactly "0" the formula
     * drops the parentheses and the "+ spread" term.
     */
    lateinit var basis_price_input: MangeNumberEditText3//点差输入框

    /**
     * Its text is the unit price in the fixed-price total; its change listener also recomputes the
     * maximum sell number.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2//一口价输入框

    /**
     * Quantity field, written both by typing and by the slider; it is the multiplier in both total
     * formulas.
     */
    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2


    val selectAccountData = MutableLiveData<AccountData>()//当前选择的账户数据

    /**
     * A null type counts as floating for the label and the total, but both the spread rows and the
     * listing-price row stay visible.
     */
    internal val priceType = MutableLiveData<Int>()//价格类型  1是固定价  2是浮动价

    /**
     * The value stays 1; re-posting it is only a trigger, because LiveData notifies observers on
     * every post even when the value is equal, so each post re-runs the total line.
     */
    val valueChange = MutableLiveData<Int>().apply {
        value = 1
    }

    /**
     * Its progress is a percentage of maxSellListedingNumber and is copied into the quantity
     * field.
     */
    lateinit var one_seekbar: SeekBar

    /**
     * Called from inside the root builder, so it runs during construction before any binding below
     * exists.
     */
    fun initializeData() {
        selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)

        // If the global instance is null, the id argument becomes the string "null", because
        // toString is called on the nullable result.
        viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(), goodsId)

        // Set with value rather than postValue so that priceType is already 1 synchronously,
        // before the rows and the total read it.
        priceType.value = 1

    }

    /**
     * Returns the same LiveData instance, so callers can observe or change the type shared with
     * this form.
     */
    fun getPriceType(): MutableLiveData<Int>{
        return priceType
    }

    /**
     * Declared after the LiveData fields, so they are initialised before this builder reads them;
     * the total row is built after every lateinit input, so all of those inputs exist whenever its
     * binding fires.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {
            verticalLayout {
                // initializeData sets priceType at once (the first total reads it) and posts the
                // rest, which arrive after this block has registered the bindings below.
                initializeData()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The whole row is the click target; onThrottleFirstClick passes only the
                    // first of rapid taps to the account listener.
                    this@linearLayout.onThrottleFirstClick(onClick = SellListedAccountClickListener(this@SellListedUI)) //选择交易账户
                    linearLayout {
                        textView {
                            text = "交易账户"
                            textSizeAuto = 34

                            textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent) {
                    }


                    textView {
                        // The account name comes from selectAccountData, which is filled by the
                        // post in initializeData or by the account picker.
                        bindOptional(selectAccountData, SellListedAccountTextObserver(this))

                        textSizeAuto = 34
                        textColorInt = R.color.rma_black_33.toInt()
                    }.lparams(wrapContent, wrapContent)


                    emptyView()

                    imageView(R.mipmap.rma_more) {
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(172))

                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    //左配置
                    linearLayout {
                        textView {
                            text = "价格类型"
                            textSizeAuto = 34

                            textColorInt=R.color.rma_hint_text_color_ccc.toInt()
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent) {

                    }



                    //右配置

                    checkBox {
                        this.isChecked = true
                        // User type 5 hides this box and type 2 shows it; any other type keeps the
                        // default visibility.
                        if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 5) {
                            this.visibility = View.GONE
                        } else if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 2) {
                            this.visibility = View.VISIBLE
                        }
                        // When the type turns 2 this clears the box, and the listener then sees
                        // false with the value already 2, so it does nothing.
                        bindOptional(priceType) {
                            isChecked = it == 1
                        }

                        this.buttonDrawable = null
                        this.background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                        // Unchecking the box of the current type by hand checks it again; only
                        // checking the other box switches the type.
                        this.setOnCheckedChangeListener { compoundButton, b ->
                            if (b) {
                                // postValue delivers later on the main thread, so until then both
                                // boxes can appear checked for a moment.
                                priceType.postValue(1)
                            } else if (priceType.value == 1) {
                                isChecked = true
                            }
                        }
                    }.lparams(autoSize(41), autoSize(41)) {
                        marginStart = autoSize(36)
                    }

                    textView {
                        text = "固定价"
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33.toInt()
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }

                    // The mirror of the fixed-price box: it has no initial isChecked, so it
                    // follows the binding only.
                    checkBox {
                        if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 5) {
                            this.visibility = View.GONE
                        } else if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 2) {
                            this.visibility = View.VISIBLE

                        }
                        bindOptional(priceType) {
                            isChecked = it == 2
                        }
                        this.buttonDrawable = null
                        this.background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                        this.setOnCheckedChangeListener { compoundButton, b ->
                            if (b) {
                                priceType.postValue(2)
                            } else if (priceType.value == 2) {
                                isChecked = true
                            }
                        }

                    }.lparams(autoSize(41), autoSize(41)) {
                        marginStart = autoSize(36)
                    }

                    // Only this label is hidden for type 5; the "固定价" label stays shown.
                    textView {
                        if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 5) {
                            this.visibility = View.GONE
                        } else if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.usertype == 2) {
                            this.visibility = View.VISIBLE

                        }
                        text = "浮动价"
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33.toInt()
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }


                }.lparams(matchParent, autoSize(143))


                itemView()
                linearLayout {

                    // The spread and estimate rows show for any type other than 1, including a
                    // null type.
                    bindOptional(priceType) {//横块设置
                        visibility = if (it == 1) View.GONE else View.VISIBLE
                    }
                    gravity = Gravity.CENTER_VERTICAL

                    //左配置
                    linearLayout {
                        textView {
                            text = "点差"
                            textSizeAuto = 34
                            textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent) {

                    }


                    // Each edit re-posts valueChange, so the floating-price total follows the
                    // spread as the user types.
                    basis_price_input = ankoView({ MangeNumberEditText3(it, null) }, 0) {
                        this.setOnTextChangeListener { view, str ->

                            valueChange.postValue(valueChange.value)

                        }
                        // Starts at "0", which the formula treats as "no spread".
                        this.setText("0")
                    }.lparams(0, autoSize(72), 1f) {
                        marginEnd = autoSize(110)
                    }

                }.lparams(matchParent, autoSize(143))


                estimate_price = textView {
                    bindOptional(priceType) {//横块设置
                        visibility = if (it == 1) View.GONE else View.VISIBLE
                    }
                    // SellListedEstimatePriceObserver fills this text from the day's quote; the
                    // total then reads it back from the view.
                    bindOptional(viewModel.quoteDayData, SellListedEstimatePriceObserver(this, this@SellListedUI))
                    // After the prefix is stripped, "--" is not a number, so until a quote arrives
                    // the floating total uses only spread * quantity.
                    text = "估算价--"
                    textSizeAuto = 29
                    textColorInt = R.color.rma_black_33.toInt()
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(250)
                    topMargin = autoSize(30)
                    bottomMargin = autoSize(30)
                }


                linearLayout {
                    bindOptional(priceType) {//横块设置
                        // Shown for any type other than 2, including a null type.
                        visibility = if (it == 2) View.GONE else View.VISIBLE
                    }
                    gravity = Gravity.CENTER_VERTICAL

                    //左配置
                    linearLayout {
                        textView {
                            text = "挂牌价格"
                            textSizeAuto = 34
                            textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent) {

                    }

                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                        // SellListedPriceFillObserver writes the quoted price into this field as
                        // quote data arrives.
                        bindOptional(viewModel.quoteDayData, SellListedPriceFillObserver(this, this@SellListedUI))
                        // GoodsDecimalObserver adjusts the field from goods info; the total does
                        // not read goods info directly.
                        bindOptional(viewModel.goodsInfo, GoodsDecimalObserver(this))

                        setText("0")
                        onePriceInputEdittext = this

                        // Sets the field to its own current text each time margin data changes;
                        // the listener below reads that margin data and skips the maximum while it
                        // is null.
                        bindOptional(viewModel.tjmdTodayAccountMarginData) {
                            onePriceInputEdittext.setText(onePriceInputEdittext.text.toString())
                        }
                        setOnTextChangeListener { view, str ->
                            if (!str.isNullOrEmpty() && 0.0 != str.toDouble()) {
                                // Empty text or a price of zero skips both the total refresh and
                                // the maximum recalculation.
                                valueChange.postValue(valueChange.value)

                                // The maximum comes from the margin data's infoc, given the
                                // available amount (1.0 if unknown), the entered price, and the
                                // goods unit (1 if unknown); it is posted only when the result is
                                // non-null.
                                viewModel.tjmdTodayAccountMarginData.value?.infoc?.setCanSellNumber(viewModel.usedAccountData.value?.canUserAmount
                                    ?: 1.0
                                    , str.toDouble()
                                    , viewModel.goodsInfo.value?.agreeunit ?: 1)?.let { viewModel.maxSellListedingNumber.postValue(it) }
                            }

                        }
                        this.setTextColor(R.color.buy_hall_color.toInt())


                    }.lparams(0, autoSize(72), 1f) {
                        marginEnd = autoSize(110)
                    }

                }.lparams(matchParent, autoSize(143))

                itemView()
                linearLayout {


                    //左配置
                    verticalLayout {
                        textView {
                            text = "挂牌数量"
                            textSizeAuto = 34
                            textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(290)) {

                    }



                    verticalLayout {

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL


                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                // Starts at one unit, so the first total already has a quantity.
                                setText("1")
                                onePriceInputNumberEdittext = this
                                // Each new maximum caps the field, using the field's own step.
                                bindOptional(viewModel.maxSellListedingNumber) {
                                    setMaxValue(it, step)
                                }
                                // Empty text does not refresh the total, so clearing the field
                                // leaves the last total shown.
                                this.setOnTextChangeListener { view, str ->
                                    if (!str.isNullOrEmpty()) {
                                        valueChange.postValue(valueChange.value)
                                    }

                                }
                                this.setTextColor(R.color.buy_hall_color.toInt())


                            }.lparams(0, autoSize(72), 1f) {
                                marginEnd = autoSize(110)

                            }

                            // Hidden and given no text here.
                            this.textView {
                                visibility = View.GONE//默认隐藏

                                textSizeAuto = 34
                                textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = autoSize(36)
                            }

                        }.lparams(matchParent, autoSize(143))


                        // The slider comes from a layout resource so that it carries that layout's
                        // styling; the drawables set below replace the thumb and track.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                            one_seekbar = this
                            // With a range of 1 to 100 the slider cannot reach 0; its lowest
                            // position gives 1% of the maximum.
                            min = 1
                            max = 100
                            isIndeterminate = false

                            splitTrack = false


                            setPadding(autoSize(30), 0, autoSize(30), 0)
                            this.setThumb(resources.getDrawable(R.mipmap.hnst_seekbar))
                            this.progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)


                            one_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {//拖动监听器
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {//进度变化

                                    // Quantity = max * progress / 100, rounded to 0 decimals; for
                                    // example a maximum of 200 at progress 40 gives 80.0 and then
                                    // "80". This runs for changes that do not come from the user
                                    // as well. With no maximum yet, the text passed to roundNum is
                                    // "null".
                                    onePriceInputNumberEdittext.setText(NumberUtils.roundNum((viewModel.maxSellListedingNumber.value?.toDouble()?.times(progress / 100.0)).toString(), 0))

                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {//开始拖动


                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {//完成拖动


                                }
                            })
                        }.lparams(matchParent, autoSize(46)) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(20)
                        }

                        linearLayout {


                            //左配置
                            textView {
                                // The lower bound label is fixed at "0", even though the slider
                                // starts at 1.
                                text = "0"
                                textSizeAuto = 29
                                textColorInt = R.color.rma_gray_color.toInt()
                            }.lparams(wrapContent, wrapContent) {
                            }

                            emptyView()
                            //右配置
                            textView {
                                // Shows the same maximum that caps the quantity field and scales
                                // the slider.
                                bindOptional(viewModel.maxSellListedingNumber) {
                                    text = it.toString()
                                }
                                text = "0"
                                textSizeAuto = 29
                                textColorInt = R.color.rma_gray_color.toInt()
                            }.lparams(wrapContent, wrapContent) {

                            }


                        }.lparams(matchParent, wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)
                        }


                    }.lparams(matchParent, autoSize(290)) {
                    }


                }.lparams(matchParent, autoSize(290))

                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    //左配置
                    textView {

                        bindOptional(priceType) {
                            // Only type 1 reads as fixed; null or 2 shows the floating label.
                            text = if (it == 1) "固定价--" else "浮动价--"
                        }

                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc.toInt()
                    }.lparams(autoSize(214), wrapContent) {
                        marginStart = autoSize(36)
                    }


                    textView {

                        // Recomputed only when valueChange fires; changing priceType by itself
                        // does not re-run this, so the formula switches on the next edit.
                        bindOptional(valueChange) {
                            // Fixed type: price "12.5" and quantity "4" give "12.5  *  4  =  "
                            // followed by SignUtils.doubleTrans(50.0); if either field is empty
                            // the product is 0.00.
                            text = if (priceType.value == 1) (onePriceInputEdittext.text.toString()
                                    + (if (onePriceInputEdittext.getText().toString().length > 0) "  *  " else "") + onePriceInputNumberEdittext.text.toString()
                                    + (if (onePriceInputNumberEdittext.getText().toString().length > 0) "  =  " else ""))
                                    .plus(SignUtils.doubleTrans(if (onePriceInputNumberEdittext.getText().toString().length > 0 && onePriceInputEdittext.getText().toString().length > 0) {
                                        (onePriceInputEdittext.getText().toString().toDouble() * onePriceInputNumberEdittext.getText().toString().toDouble())
                                    } else {
                                        // Floating type: estimate "估算价3200", spread "15" and
                                        // quantity "2" give "(3200  +  15)  *  2  =  " followed by
                                        // doubleTrans(6430.0); with spread "0" the text is "3200
                                        // *  2  =  ". An empty estimate text shows "--". The
                                        // number is computed only when the estimate, spread and
                                        // quantity texts are all non-empty, and is 0.00 otherwise.
                                        0.00
                                    })) else ((if (basis_price_input.getText().toString().length > 0 && basis_price_input.getText().toString() != "0") "(" else "") + (if (estimate_price.getText().toString().length > 0) estimate_price.text.toString().replace("估算价", "")
                                    else "--")
                                    +
                                    (if (basis_price_input.getText().toString().length > 0 && basis_price_input.getText().toString() != "0") "  +  " else if (onePriceInputNumberEdittext.getText().toString().length > 0) "  *  " else "")
                                    + (if (basis_price_input.getText().toString().length > 0 && basis_price_input.getText().toString() != "0") basis_price_input.getText().toString() + ")" + (if (onePriceInputNumberEdittext.getText().toString().length > 0) "  *  " else "") else "") + onePriceInputNumberEdittext.text.toString()
                                    + (if (onePriceInputNumberEdittext.getText().toString().length > 0) "  =  " else ""))
                                    .plus(SignUtils.doubleTrans(if (estimate_price.getText().toString().length > 0 && basis_price_input.getText().toString().length > 0 && onePriceInputNumberEdittext.getText().toString().length > 0) {
                                        // When the text after the 估算价 prefix is not a number, the
                                        // estimate counts as nothing and the total is spread * qty.
                                        if (estimate_price.text.toString().replace("估算价", "").toDoubleOrNull() != null)
                                            (estimate_price.text.toString().replace("估算价", "").toDouble()
                                                    + (if (basis_price_input.getText().toString().length > 0) basis_price_input.getText().toString().toDouble() else 0.00)) * onePriceInputNumberEdittext.text.toString().toDouble()
                                        else
                                            (+(if (basis_price_input.getText().toString().length > 0) basis_price_input.getText().toString().toDouble() else 0.00)) * onePriceInputNumberEdittext.text.toString().toDouble()

                                    } else {
                                        0.00
                                    }))
                        }

                        text = "--"
                        textSizeAuto = 29
                        textColorInt = R.color.rma_black_33.toInt()
                    }.lparams(wrapContent, wrapContent) {

                    }

                }.lparams(matchParent, autoSize(143))


                textView {
                    bindOptional(viewModel.usedAccountData) {
                        // Shows "null" after the colon until account data with an amount arrives.
                        text = "可用金额 : ${it?.canUserAmount}"
                    }
                    textSizeAuto = 29
                    textColorInt = R.color.rma_black_33.toInt()
                }.lparams(wrapContent, wrapContent) {

                    topMargin = autoSize(20)
                    marginStart = autoSize(250)
                }

                verticalEmptyView()


                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    //左配置
                    textView {

                        this.onThrottleFirstClick {
                            // A new SellListedCommitClickListener is built on every throttled tap
                            // and called with the view at once.
                            SellListedCommitClickListener(this@SellListedUI)(it)

                        }

                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.qhj_main_blue_bg)
                        this.text = "卖出"

                        textSizeAuto = 38
                        textColorInt = R.color.white.toInt()
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(24)
                    }



                    textView {

                        this.onThrottleFirstClick {
                            // Cancelling only finishes the hosting activity; nothing entered is
                            // kept.
                            activity.finish()
                        }

                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.hnxt_cancel_bg)
                        this.text = "取消"
                        this.textColorInt = R.color.white.toInt()
                        textSizeAuto = 38

                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(13)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }

            }


    }

}
