/*
 * Builds a listing form as an Anko view tree held in root, filling its read-only rows from the
 * ListedData passed to the constructor. The editable rows share three pieces of state. marginValue
 * comes from the global trade config. maxlistedNumber is the largest quantity the usable funds
 * cover at the entered price. The amount label shows price times quantity plus the margin on that
 * amount, and price and quantity changes recompute it. Clicks on the account row, the template row
 * and the buy button go to their own click classes, while cancel only posts to the view model.
 * Every view is built inside init, with setMarginValue running first.
 */
package cn.taldevan.rma.view.base.tjmd

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * data is a plain constructor parameter, not a property. The click and observer lambdas built in
 * init capture it, so it stays reachable as long as those views are.
 */
class OneBuyListedUI(
    val fragment: Fragment,
    val activity: AppCompatActivity,
    val viewModel: TjmdMarketViewModel,
    val type: String,
    data: ListedData

) {
    /**
     * Seeded from the global account data during init. The account-name text observes it, and the
     * account-select click handler receives this whole UI object.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Each lateinit view below is assigned while its row is built in init. Reading one before then
     * throws UninitializedPropertyAccessException, which is why the usedAccountData binding checks
     * isInitialized on the price field.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    /**
     * A digits-only field. No listener is attached to it here; it is kept only as a property.
     */
    lateinit var startInputNumber: EditText
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var seekBar: SeekBar
    /**
     * The listing-amount label. Both input listeners overwrite it, and its first text comes from
     * the standard's minimum value.
     */
    lateinit var one_delisting_amount: TextView
    /**
     * Written by the usedAccountData binding and by the price listener. It is read by the seek bar
     * and shown at the seek bar's right end. It stays null until an account and a non-zero margin
     * give a value.
     */
    val maxlistedNumber = MutableLiveData<Int>()
    /**
     * The buy margin as a fraction. It multiplies the amount to get the margin shown, and it
     * divides the usable funds to get the maximum quantity. It stays 0.0 when no config value
     * exists.
     */
    var marginValue: Double = 0.0


    /**
     * Assigned exactly once in init. It is the only view this class exposes as its content.
     */
    val root: _FrameLayout

    init {
        // The outer frame wraps one vertical layout that holds the whole form.
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // setMarginValue() has to run before the usedAccountData binding below, because
                // that binding divides by marginValue. If marginValue is 0.0, that binding posts
                // no maximum for a known account.
                setMarginValue()


                // postValue delivers on the main thread later, so the account name appears only
                // after the current building pass returns.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)

                // A white rounded background with corner value 24, as interpreted by
                // createRoundRectDrawable.
                backgroundDrawable = createRoundRectDrawable(
                    "#ffffff",
                    24
                )

                // The maximum divides by the entered price, or by 1 when the price field is not
                // built yet or holds no non-zero number. For example, canUserAmount 5000 and
                // marginValue 0.2 give 5000 / 1 / 0.2 = 25000. A null account posts null, which
                // clears the maximum label.
                viewModel.usedAccountData.bindOptional(context) { accountData ->
                    val price = if (this@OneBuyListedUI::onePriceInputEdittext.isInitialized)
                        onePriceInputEdittext.text.toString().toDoubleOrNull()?.takeIf { it != 0.0 } ?: 1.0 else 1.0
                    // toInt truncates toward zero. For example, 9000 / 30 / 0.11 is about 2727.27,
                    // which posts 2727.
                    if (accountData == null || marginValue != 0.0) maxlistedNumber.postValue(
                        if (accountData != null) ((accountData.canUserAmount / price / marginValue).toInt()) else null
                    )
                }
                // The scroll area and the button bar are both children of this frame and overlap.
                // The bar is pinned to the bottom, and the scroll content's bottom margin keeps
                // the last row clear of it.
                frameLayout {
                    scrollView {
                        verticalLayout {
                            //品种
                            linearLayout {
                                // A color resource loaded as a drawable, giving the row a flat
                                // white fill.
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "品种"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), 132.autoSize())

                                textView {
                                    // A read-only value copied from the listing data once; it does
                                    // not update afterwards.
                                    text = data.deliveryGoodsName
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent) {

                                }

                                emptyView()
                            }.lparams(matchParent, 132.autoSize())
                            itemView()
                            //商品
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "商品"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)

                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = 36.autoSize()

                                    }
                                }.lparams(250.autoSize(), 132.autoSize())

                                textView {
                                    // A missing standard shows the item name alone.
                                    text = (data.wrFtWrstandard?.wrstandardname ?: "") + data.dgitemname
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)

                                }.lparams(wrapContent, wrapContent) {

                                }

                                emptyView()
                            }.lparams(matchParent, 132.autoSize())
                            itemView()
                            //仓库
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "仓库"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)

                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), 132.autoSize())

                                textView {
                                    // A read-only warehouse name taken from the listing data at
                                    // build time.
                                    text = data.warehousename
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)

                                }.lparams(wrapContent, wrapContent) {}

                                emptyView()
                            }.lparams(matchParent, 132.autoSize())
                            itemView()
                            //交易账户
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // Each throttled click builds a new OneBuyAccountSelectClick with
                                // this UI and the listing data, then invokes it with the clicked
                                // view.
                                onThrottleFirstClick { OneBuyAccountSelectClick(this@OneBuyListedUI, data).invoke(it) }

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
                                    // The account name comes only from this observer. No text is
                                    // set here, so the label is empty until selectAccountData
                                    // delivers a value.
                                    selectAccountData.bindOptional(context, OneBuyAccountNameObserver(this))
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)

                                }.lparams(wrapContent, wrapContent) {}

                                emptyView()

                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(36.autoSize(), 36.autoSize())


                            }.lparams(matchParent, 143.autoSize())
                            itemView()
                            //履约模板
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                // Unlike the account row, this handler also receives the row
                                // layout itself, along with this UI and the listing data.
                                onThrottleFirstClick { OneBuyPerformanceTemplateClick(this, this@OneBuyListedUI, data).invoke(it) }
                                textView {
                                    text = "履约模版"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 36.autoSize()

                                }

                                textView {
                                    viewModel.selectPerformanceStepData.bindOptional(context, OneBuyPlanNameObserver(this))
                                    // The placeholder is assigned after the binding is registered.
                                    // A template delivered through selectPerformanceStepData
                                    // replaces it through OneBuyPlanNameObserver.
                                    text = "请选择履约模版"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = 80.autoSize()
                                }

                                emptyView()
                                imageView {
                                    imageResource = R.mipmap.rma_more
                                }.lparams(36.autoSize(), 36.autoSize()) {
                                    marginEnd = 25.autoSize()

                                }
                            }.lparams(matchParent, 132.autoSize())
                            itemView()
                            //挂牌价格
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

                                // The number field is created through its (context, attrs)
                                // constructor with null attributes and theme 0.
                                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                    // The price starts at "1", which matches the fallback price of
                                    // 1 used by the usedAccountData binding when no number is
                                    // entered.
                                    setText("1")

                                    setOnTextChangeListener { _, value ->
                                        if (!value.isNullOrEmpty() && value.toString() != "null") {
                                            // recompute the listable maximum for the new price
                                            if (value.toDouble() != 0.0 && marginValue != 0.0) {
                                                // A zero price or zero margin skips this step, so
                                                // the previous maximum stays posted.
                                                val d =
                                                    viewModel.usedAccountData.value

                                                // For example, canUserAmount 9000, price 30 and
                                                // margin 0.1 give 9000 / 30 / 0.1 = 3000. A missing
                                                // account posts null and clears the maximum. Because
                                                // postValue is asynchronous, the seek bar sees the
                                                // new maximum only after it is dispatched.
                                                maxlistedNumber.postValue(
                                                    if (d != null) ((d.canUserAmount / value.toString().toDouble() / marginValue).toInt()) else null
                                                )
                                            }


                                            // The amount is refreshed only when the quantity field
                                            // holds text. With price 30 and quantity 100, the
                                            // label reads 3000 rounded to 2 places, followed by
                                            // the bracketed margin 3000 × 0.1 = 300.
                                            if (oneNumberInputEdittext.text.toString()
                                                    .isNotEmpty()
                                            ) {
                                                val res =
                                                    value.toString().toDouble() * oneNumberInputEdittext.text.toString().toDouble()
                                                // A zero amount shows only the rounded number,
                                                // without the bracketed margin text.
                                                if (res == 0.0) {
                                                    one_delisting_amount.text =
                                                        NumberUtils.roundNum(res.toString(), 2)
                                                } else {
                                                    one_delisting_amount.text =
                                                        NumberUtils.roundNum(
                                                            res.toString(),
                                                            2
                                                        ) + "(需履约保证金${NumberUtils.roundNum(
                                                            (res * marginValue),
                                                            2
                                                        )})"
                                                }

                                            }

                                        }

                                    }
                                }.lparams(0, 72.autoSize(), 1.0f) {
                                    // The 110 end margin matches the seek bar and its end labels,
                                    // so the price field's right edge lines up with them.
                                    marginEnd = 110.autoSize()

                                }
                            }.lparams(matchParent, 143.autoSize())
                            itemView()
                            //挂牌数量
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
                                        // The quantity field is built after the price field. The
                                        // price listener refers to it, and that listener only runs
                                        // on later text changes.
                                        oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                            // The quantity starts at the standard's minimum value,
                                            // and the same minimum is passed to setChangeValue.
                                            // Without a standard, setChangeValue gets 1.0.
                                            setText(data.wrFtWrstandard?.minivalue)
                                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                                            // Quantity changes recompute only the amount and
                                            // margin, not the maximum, because the maximum depends
                                            // on the price and the funds, not on the quantity. The
                                            // amount is updated only when the price field holds
                                            // text.
                                            setOnTextChangeListener { _, value ->
                                                if (!value.isNullOrEmpty()
                                                    && onePriceInputEdittext.text.toString()
                                                        .isNotEmpty()
                                                ) {
                                                    val res =
                                                        value.toString().toDouble() * onePriceInputEdittext.text.toString()
                                                            .toDouble()
                                                    if (res == 0.0) {
                                                        one_delisting_amount.text =
                                                            NumberUtils.roundNum(
                                                                res.toString(),
                                                                2
                                                            )
                                                    } else {
                                                        one_delisting_amount.text =
                                                            NumberUtils.roundNum(
                                                                res.toString(),
                                                                2
                                                            ) + "(需履约保证金${NumberUtils.roundNum(
                                                                (res * marginValue),
                                                                2
                                                            )})"
                                                    }

                                                }
                                            }
                                        }.lparams(0, 72.autoSize(), 1.0f) {
                                            marginEnd = 36.autoSize()
                                        }
                                        textView {
                                            // The unit name from the standard, shown after the
                                            // quantity. It is blank when there is no standard.
                                            text = data.wrFtWrstandard?.enumdicname
                                            setTextSizeAuto(34)
                                            setTextColorInt(R.color.rma_hint_text_color_ccc)

                                        }.lparams(wrapContent, wrapContent) {
                                            marginEnd = 36.autoSize()
                                        }
                                    }.lparams(matchParent, 143.autoSize())
                                    // The seek bar is inflated from main_seekbar with no parent,
                                    // so that layout's root must be a SeekBar or the cast fails.
                                    // Its layout params come from the lparams call below, not from
                                    // the XML.
                                    seekBar = ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                                        // Progress ranges from 1 to 100. The lowest setting is
                                        // therefore 1% of the maximum, never 0; for example, a
                                        // maximum of 300 gives 3.
                                        min = 1
                                        max = 100
                                        isIndeterminate = false
                                        // With splitTrack off, the thumb is drawn over the
                                        // progress track without cutting a gap in it.
                                        splitTrack = false
//                                        设置滑块距离
                                        setPadding(
                                            30.autoSize(),
                                            0,
                                            30.autoSize(),
                                            0
                                        )
//                                        设置拖动背景
                                        thumb =
                                            resources.getDrawable(R.mipmap.hnst_seekbar)
                                        progressDrawable =
                                            resources.getDrawable(R.drawable.seekbar_bg)
                                        setOnSeekBarChangeListener(object :
                                            SeekBar.OnSeekBarChangeListener {
                                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                                            }

                                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                                            }

                                            // This runs for programmatic changes as well as drags,
                                            // since fromUser is not checked. The quantity is the
                                            // maximum times progress/100, rounded to 0 places. For
                                            // example, a maximum of 250 at progress 40 gives
                                            // "100". With no maximum posted, the quantity is left
                                            // as it is.
                                            override fun onProgressChanged(
                                                seekBar: SeekBar?,
                                                progress: Int,
                                                fromUser: Boolean
                                            ) {
                                                // listed quantity as a percentage of the maximum
                                                maxlistedNumber.value?.let { oneNumberInputEdittext.setText(
                                                    NumberUtils.roundNum((it.times(
                                                        (progress / 100.0)
                                                    )).toString(), 0)) }

                                            }
                                        })
                                    }.lparams(matchParent, wrapContent) {
                                        // The same 110 end margin as the price field, so the track
                                        // and the end labels line up with the inputs above.
                                        topMargin = 20.autoSize(); marginEnd =
                                        110.autoSize()
                                    }

                                    linearLayout {
                                        textView {
                                            // A fixed left-end label for zero, shown opposite the
                                            // bound maximum on the right.
                                            text = "0"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_gray_color)

                                        }.lparams(wrapContent, wrapContent)
                                        emptyView()
                                        textView() {
                                            // The maximum followed by the standard's unit name.
                                            maxlistedNumber.bindOptional(context, OneBuyStandardTextObserver(this, this@OneBuyListedUI, data))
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

                            //起摘数量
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
                                        startInputNumber = editText {
                                            background = null
                                            hint = "请输入起摘数量"
                                            // TYPE_CLASS_NUMBER gives a digits-only keyboard with
                                            // no decimal point or sign.
                                            inputType = InputType.TYPE_CLASS_NUMBER
                                            setHintColorStr("#CCCCCC")
                                            setTextSizeAuto(31)
                                            setTextColorStr("#333333")
                                        }.lparams(
                                            0,
                                            132.autoSize(),
                                            1.0f
                                        ) {
                                            topMargin = 15.autoSize()
                                        }
                                        textView(){
                                            text = data.wrFtWrstandard?.enumdicname
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_black_33)

                                        }.lparams(wrapContent, wrapContent){
                                            marginEnd = 36.autoSize()
                                        }
                                    }.lparams(matchParent, 100.autoSize())

                                    textView() {
                                        // Shows the standard's minimum value and unit after the
                                        // fixed prefix. The text is built once at build time.
                                        text = "${"最小单位"}${data.wrFtWrstandard?.minivalue}${data.wrFtWrstandard?.enumdicname}"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)

                                    }.lparams(wrapContent, wrapContent)

                                }.lparams(matchParent, 167.autoSize())
                            }.lparams(matchParent, 167.autoSize())
                            itemView()


                            //挂牌金额
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "挂牌金额"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)

                                }.lparams(214.autoSize(), wrapContent) {
                                    marginStart = 36.autoSize()
                                }
                                one_delisting_amount = textView {
                                    // The first amount is the standard's minimum times a price of
                                    // 1, which matches the two fields' initial contents.
                                    text =
                                        data.wrFtWrstandard?.minivalue?.toDouble()?.times(1)
                                            .toString()
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)

                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, 143.autoSize())


                            //可用资金
                            textView {
                                // The available-funds text is set only by
                                // OneBuyAvailableFundsObserver from usedAccountData, the same
                                // source the maximum uses.
                                viewModel.usedAccountData.bindOptional(context, OneBuyAvailableFundsObserver(this))
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)


                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 250.autoSize()
                                topMargin = 20.autoSize()
                                // The 160 bottom margin is larger than the 144-high button bar, so
                                // this last text can scroll fully above the overlapping bar.
                                bottomMargin = 160.autoSize()
                            }

                        }
                    }
                    // The bottom bar holds the two buttons. Each is 419 wide, with start margins
                    // of 24 and 13, giving 24 + 419 + 13 + 419 = 875 in total.
                    linearLayout {
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            // The checks and the listing request are in OneBuyListingSubmitClick.
                            onThrottleFirstClick {
                                OneBuyListingSubmitClick(this@OneBuyListedUI, data).invoke(it)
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
                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.hnxt_cancel_bg
                            text = "取消"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                            onThrottleFirstClick{
                                // Cancel only posts true to controlDialogDisappear. Closing the
                                // dialog is left to whoever observes that LiveData.
                                viewModel.controlDialogDisappear.postValue(true)
                            }

                        }.lparams(419.autoSize(), 119.autoSize()) {
                            marginStart = 13.autoSize()
                        }


                    }.lparams(matchParent, 144.autoSize()) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(matchParent, matchParent) {}
            }
        }

    }


    /**
     * Reads buymarginvalue from the global trade config and falls back to 0.0 when the instance,
     * the config or the value is missing. init calls it before the bindings that use marginValue.
     * A later call changes marginValue, and the price listener uses the new value on its next run.
     */
    fun setMarginValue() {
        marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }


}
