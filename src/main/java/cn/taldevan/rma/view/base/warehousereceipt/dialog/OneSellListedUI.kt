/*
 * Builds, in code with Anko, the form for listing a warehouse receipt for sale and exposes it as
 * root for a dialog to host. The form is built once, while root is initialised: the margin rate is
 * loaded, the current account is posted, and the rows are laid out from top to bottom. The chosen
 * account and receipt live in two LiveData fields that their text views observe. The account row,
 * the receipt row and the sell button pass this form and the listing data to SelectAccountClick,
 * SelectSpotClick and ConfirmClick. Editing either price or quantity recomputes the listing amount
 * and its margin, and cancel only posts a flag to the view model.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.annotation.SuppressLint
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
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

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
import org.jetbrains.anko._FrameLayout

/**
 * Lint is silenced for the concatenated strings passed to setText, such as the amount-with-margin
 * text built in both input listeners.
 */
@SuppressLint("SetTextI18n")
class OneSellListedUI(
    val activity: AppCompatActivity,
    val viewModel: WarehouseReceiptViewModel,
    val type: String,
    data: ListedData
) {

    /**
     * Starts with no value, so SpotTextObserver is not called until a receipt is set; until then
     * the row keeps its placeholder text.
     */
    val selectSpotDetailsData = MutableLiveData<HoldLBData>()

    /**
     * Filled from GlobalDataCollection while root is built, and shown in the account row through
     * AccountTextObserver.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Assigned while root is built. The quantity listener reads its text, so price and quantity
     * each need the other to compute the amount.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    /**
     * Plain numeric field for the start quantity. This class attaches no listener to it, and it is
     * exposed as a field.
     */
    lateinit var startInputNumber: EditText
    /**
     * Fraction of the listing amount shown as the required margin. It must be declared above root:
     * property initialisers run in declaration order, so declaring it below root would reset it to
     * 0.0 after setMarginValue has run.
     */
    var marginValue = 0.0
    /**
     * Starts as "--" and is overwritten by either input listener once both inputs hold text.
     */
    lateinit var one_delisting_amount: TextView
    /**
     * Chooses the margin rate by type. Type "1" reads sellmarginvalue and any other type reads
     * sellmarginvalue2. A null anywhere in the chain, such as a missing GlobalDataCollection
     * instance or config, gives 0.0, which makes every computed margin zero.
     */
    fun setMarginValue() {
        if (type == "1") {
            marginValue =
                GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue?.toDouble()
                    ?: 0.0
        } else {
            marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2?.toDouble()
                ?: 0.0
        }
    }

    /**
     * Everything below runs once, inside this property initialiser, so the lateinit views are
     * assigned in the order they appear here.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout {
            // Runs before any input listener exists, so the rate is already set when the first
            // amount is computed.
            setMarginValue()
            // postValue delivers on the main thread later. LiveData keeps that value for observers
            // added afterwards, so the account text view bound below still receives it.
            selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

            //账户
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The whole row is the click target, not only the arrow icon.
                onThrottleFirstClick { SelectAccountClick(this@OneSellListedUI, data).invoke(it) }
                linearLayout {
                    textView("交易账户") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }

                }.lparams {
                    width = autoSize(250)
                }

                textView {
                    selectAccountData.bindOptional(context, AccountTextObserver(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36))

            }.lparams(matchParent, autoSize(143))
            itemView()
            //现货
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick { SelectSpotClick(this@OneSellListedUI, data).invoke(it) }
                linearLayout {
                    textView("现货仓单") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }

                }.lparams {
                    width = autoSize(250)
                }

                textView {
                    // Placeholder shown until selectSpotDetailsData first gets a value and its
                    // observer replaces the text.
                    text = "请选择现货仓单"
                    selectSpotDetailsData.bindOptional(context, SpotTextObserver(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36))

            }.lparams(matchParent, autoSize(143))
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

                }.lparams {
                    width = autoSize(250)
                }

                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                    // The initial text is set before the listener is attached, so it computes
                    // nothing and does not touch quantity or amount views that are not assigned
                    // yet.
                    setText("0")
                    // Returns early when its own text or the quantity text is empty, leaving the
                    // shown amount as it was. Both listeners use the same formula, so the result
                    // does not depend on which field changed.
                    setOnTextChangeListener { _, s ->
                        if (s.isNullOrEmpty()) {
                            return@setOnTextChangeListener
                        }
                        if (oneNumberInputEdittext.text.toString().isEmpty()) {
                            return@setOnTextChangeListener
                        }
                        val v = s.toDouble() * oneNumberInputEdittext.text.toString().toDouble()
                        // A zero product, for example with the initial price of "0", shows only
                        // the rounded amount and no margin part.
                        if (v == 0.0) {
                            one_delisting_amount.setText(NumberUtils.roundNum(v.toString(), 2))
                        } else {
                            val pd = NumberUtils.roundNum(v.toString(), 2)
                            // Example: price 12.5 and quantity 4 give v = 50.0. With marginValue
                            // 0.2 the margin is 10.0. Each value is rounded to two places by
                            // NumberUtils.roundNum before being placed in the text.
                            val pd3 = NumberUtils.roundNum(v * marginValue, 2)
                            one_delisting_amount.setText("$pd(需履约保证金$pd3)")
                        }

                    }
                }.lparams(0, autoSize(72)) {
                    weight = 1F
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
                    }.lparams {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }

                }.lparams(autoSize(250), autoSize(290))

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // Starts at the standard's minivalue. If the standard or its minivalue
                            // is null, setText gets null and the field starts without that value.
                            setText(data.wrFtWrstandard?.minivalue)
                            setChangeValue((data.wrFtWrstandard?.minivalue?.toDouble() ?: 1).toDouble())
                            // Mirrors the price listener with the roles swapped: it needs
                            // non-empty price text and multiplies the two values the same way.
                            setOnTextChangeListener { _, s ->
                                if (s.isNullOrEmpty()) {
                                    return@setOnTextChangeListener
                                }
                                if (onePriceInputEdittext.text.toString().isEmpty()) {
                                    return@setOnTextChangeListener
                                }
                                val v =
                                    s.toDouble() * onePriceInputEdittext.text.toString().toDouble()
                                if (v == 0.0) {
                                    one_delisting_amount.setText(NumberUtils.roundNum(v.toString(), 2))
                                } else {
                                    val pd = NumberUtils.roundNum(v.toString(), 2)
                                    val pd3 = NumberUtils.roundNum(v * marginValue, 2)
                                    one_delisting_amount.setText("$pd(需履约保证金$pd3)")
                                }

                            }
                        }.lparams(0, autoSize(72)) {
                            weight = 1F
                            marginEnd = autoSize(36)
                        }

                        // Unit name from the listing's standard, shown beside the quantity. Null
                        // shows no text.
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(143))

                    // The bar is limited to 10–100. Its listener ignores every event, so its
                    // progress changes no field on this form.
                    val bar = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null) as SeekBar
                    // Because the view is inflated without a parent, its XML layout params are
                    // dropped. The lparams call after addView gives it its size and margins.
                    bar.min = 10
                    bar.max = 100
                    bar.isIndeterminate = false
                    bar.setSplitTrack(false)
                    bar.setPadding(autoSize(30), 0, autoSize(30), 0)
                    bar.setThumb(bar.resources.getDrawable(R.mipmap.hnst_seekbar))
                    bar.progressDrawable = bar.resources.getDrawable(R.drawable.seekbar_bg)
                    bar.setOnSeekBarChangeListener(EmptySeekBarListener())
                    // The bar is added by hand because it is inflated rather than created through
                    // an Anko builder, and lparams can only be applied after it has a parent.
                    addView(bar)
                    bar.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }

                    linearLayout {
                        // Range labels from "0" to one unit sit under the bar but stay hidden, so
                        // they take no space.
                        visibility = View.GONE
                        textView {
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams()
                        emptyView()
                        textView {
                            text = "1${data.wrFtWrstandard?.enumdicname}"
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
            //起摘数量
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    textView("起摘数量") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        marginStart = autoSize(36)
                    }

                }.lparams {
                    width = autoSize(250)
                }


                verticalLayout {
                    linearLayout {
                        startInputNumber = editText {
                            hint = "请输入起摘数量"
                            background = null
                            // TYPE_CLASS_NUMBER brings up a digit keyboard. No maximum or minimum
                            // is enforced by this view.
                            inputType = InputType.TYPE_CLASS_NUMBER
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(0, autoSize(132)) {
                            weight = 1F
                            topMargin = autoSize(15)
                        }

                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams(matchParent, autoSize(100))
                    textView {
                        // Hidden hint label. Being GONE, it takes no room in the 167-unit row.
                        visibility=View.GONE
                        text = "最小单位"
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

                // Kept in a field so that both input listeners, defined earlier in the build, can
                // write to it once it is assigned.
                one_delisting_amount = textView {
                    text = "--"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
            }.lparams(matchParent, autoSize(143))

            textView {
                // Shows the view model's used-account data through AvailableFundsObserver,
                // indented by 250 so it lines up with the value column.
                viewModel.usedAccountData.bindOptional(context, AvailableFundsObserver(this))
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
            verticalEmptyView()

            linearLayout {

                // White backing so the button row stands apart from the rest of the form.
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // The checks and the listing request are in ConfirmClick.
                    onThrottleFirstClick { ConfirmClick(this@OneSellListedUI, data).invoke(it) }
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
                        // Cancel only posts true to controlDialogDisappear. It clears no input and
                        // does not reset the LiveData fields on this form.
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
}
