/*
 * Builds, in code, the form for a listed buy order and wires each field to LiveData so edits and
 * data updates flow between views without explicit refresh calls. Everything is created inside the
 * `root` initializer, so constructing a BuyListedUI builds the whole tree once and fills the
 * lateinit view fields as a side effect. `priceType` (1 fixed, 2 floating) switches which rows are
 * visible. `valueChange` is posted whenever price, spread or quantity change so that the amount
 * label recomputes. The view model's quote, margin, account and goods data feed the price, the
 * maximum quantity and the estimate.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.Gravity
import android.view.Gravity.CENTER_VERTICAL
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText3
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * `goodsId` is not stored; it is only captured by the click and binding helpers created while
 * `root` is built.
 */
class BuyListedUI(
        val activity: AppCompatActivity,
        val viewModel: SwapsListedViewModel,
        goodsId: String
) {

    /**
     * These views are assigned only while `root` is being built, which happens in the constructor,
     * so they are usable once construction returns but must not be read from code that runs before
     * `root`'s initializer.
     */
    lateinit var basis_price_input: MangeNumberEditText3
    lateinit var one_seekbar: SeekBar
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2
    lateinit var estimate_price: TextView
    /**
     * The three LiveData fields must stay declared above `root`: property initializers run in
     * order, and the bindings in `root` read them, so moving them below would hand the bindings
     * uninitialised fields.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * 1 means fixed price and 2 means floating price; the checkboxes, the row visibility and the
     * amount caption all key off this value.
     */
    val priceType = MutableLiveData<Int>()
    /**
     * Used purely as a change signal: it is never given a real value, and callers post its current
     * value (null at first) back to it. LiveData still notifies its observers even when the value
     * is unchanged, so the amount label recomputes.
     */
    val valueChange = MutableLiveData<Int>()

    /**
     * postValue delivers on the main thread later, after the bindings below have been registered,
     * so the defaults of fixed price and the global account reach every observer rather than being
     * missed.
     */
    fun initializeData() {
        priceType.postValue(1)
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
    }

    /**
     * Built eagerly at construction; the caller is expected to attach this frame to the activity.
     */
    val root = _FrameLayout(activity).apply {

        verticalLayout {

            // Called here rather than in an init block because a plain init block placed after
            // this property would run only once the tree already exists; this way the defaults are
            // queued as the first views are created.
            initializeData()

            linearLayout {
                gravity = CENTER_VERTICAL
                // A tap anywhere on the account row opens the account picker.
                onThrottleFirstClick(onClick = BuyListedUIAccountClick(this@BuyListedUI, goodsId))
                // The fixed 250-unit label column is matched by the 250-unit start margins of the
                // estimate and funds lines further down, which keeps every value aligned in one
                // column.
                linearLayout {
                    textView {
                        text = "交易账户"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                }.lparams(autoSize(250), wrapContent)

                // Shows the selected account; it is refreshed each time `selectAccountData`
                // changes, including the initial post from initializeData.
                textView {
                    bindOptional(selectAccountData, context, BuyListedUIAccountLabel(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) { }

                emptyView()

                imageView {
                    setImageResource(R.mipmap.rma_more)
                }.lparams(autoSize(36), autoSize(36)) { }
            }.lparams(matchParent, autoSize(172))

            itemView()

            linearLayout {

                gravity = CENTER_VERTICAL

                linearLayout {
                    textView {
                        text = "价格类型"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                }.lparams(autoSize(250), wrapContent)

                /**
                 * 固定价格 单选点击
                 */
                checkBox {
                    // User type 5 hides the price-type choice and type 2 shows it; any other type
                    // leaves the view at its default visibility, which is visible.
                    if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 5){
                        visibility = View.GONE
                    }else if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 2){
                        visibility = View.VISIBLE
                    }
                    // Checked before the first priceType delivery arrives, so the box does not
                    // flash unchecked while the posted default of 1 is still pending.
                    isChecked = true
                    // Both checkboxes observe the same priceType, so choosing one unchecks the
                    // other through this binding rather than through a RadioGroup.
                    bindOptional(priceType, context) { _, value ->
                        isChecked = value == 1
                    }
                    buttonDrawable = null
                    background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond) // 设置点击样式
                    // Only a change to checked posts. Unchecking the box of the current type checks
                    // it again, and the priceType binding keeps the two boxes mutually exclusive.
                    setOnCheckedChangeListener { _, p ->
                        if (p) priceType.postValue(1) else if (priceType.value == 1) isChecked = true
                    }
                }.lparams(autoSize(41), autoSize(41)) {
                    marginStart = autoSize(36)
                }

                textView {
                    text = "固定价"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(30)
                }

                /**
                 * 浮动价格 单选点击
                 */
                checkBox {
                    // Same user-type visibility rule as the fixed-price box; this box has no
                    // initial checked state and waits for priceType.
                    if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 5){
                        visibility = View.GONE
                    }else if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 2){
                        visibility = View.VISIBLE
                    }
                    bindOptional(priceType, context) { _, value ->
                        isChecked = value == 2
                    }
                    buttonDrawable = null
                    background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond) // 设置点击样式
                    // Mirrors the fixed-price listener with 2 in place of 1.
                    setOnCheckedChangeListener { _, p ->
                        if (p) priceType.postValue(2) else if (priceType.value == 2) isChecked = true
                    }
                }.lparams(autoSize(41), autoSize(41)) {
                    marginStart = autoSize(36)
                }

                textView {
                    if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 5){
                        visibility = View.GONE
                    }else if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.usertype == 2){
                        visibility = View.VISIBLE
                    }
                    text = "浮动价"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(30)
                }
            }.lparams(matchParent, autoSize(143))

            itemView()

            linearLayout {
                // The spread row only exists in floating mode; it is GONE, not INVISIBLE, so it
                // takes no space in fixed mode.
                bindOptional(priceType, context) { _, value ->
                    visibility = if (value == 2) View.VISIBLE else View.GONE
                }
                gravity = CENTER_VERTICAL

                linearLayout {
                    textView {
                        text = "点差"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                }.lparams(autoSize(250), wrapContent)

                // Width 0 with weight 1 lets the input fill whatever the 250-unit label column
                // leaves in the row.
                ankoView({ MangeNumberEditText3(it, null) }, 0) {
                    basis_price_input = this
                    // Any spread edit re-posts valueChange so the amount label picks up the new
                    // spread.
                    setOnTextChangeListener { _, _ ->
                        valueChange.postValue(valueChange.value)
                    }.also {
                        // Set inside `also`, after the listener has been attached, so this initial
                        // "0" also triggers one valueChange post.
                        setText("0")
                    }
                }.lparams(0, autoSize(72), 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(matchParent, autoSize(143))

            // The estimate line is shown only in floating-price mode; it reads "估算价--" until a
            // quote arrives, then the quote price plus the spread.
            textView {
                bindOptional(priceType, context) { _, value ->
                    visibility = if (value == 2) View.VISIBLE else View.GONE
                }
                // Keeps a reference in `estimate_price` so that other code can update the estimate
                // line directly.
                bindOptional(viewModel.quoteDayData, context, BuyListedUIEstimateText(this, this@BuyListedUI, goodsId))
                estimate_price = this
                text = "估算价--"
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(250)
                topMargin = autoSize(30)
                bottomMargin = autoSize(30)
            }

            linearLayout {
                bindOptional(priceType, context) { _, value ->
                    visibility = if (value == 1) View.VISIBLE else View.GONE
                }
                gravity = CENTER_VERTICAL

                linearLayout {
                    textView {
                        text = "挂牌价格"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) { marginStart = autoSize(36) }
                }.lparams(autoSize(250), wrapContent)

                // This price field is still bound and updated while hidden in floating mode, so
                // the maximum quantity continues to track quote and margin data.
                ankoView({ MangeNumberEditText2(it, null) }, 0) {
                    // Each quote update fills the price with the quote's price and re-posts
                    // valueChange, so the amount text refreshes with the new data.
                    bindOptional(viewModel.quoteDayData, context, BuyListedUIQuoteSync(this, this@BuyListedUI, goodsId))
                    // The maximum and the margin text depend on the margin data too: re-setting the price text recomputes
                    // the maximum in the listener below, and valueChange the margin text.
                    bindOptional(viewModel.tjmdTodayAccountMarginData, context) { _, _ -> setText(text); valueChange.postValue(valueChange.value) }
                    // When goods info is cleared the price resets to "0"; the listener below then
                    // returns early, so the previous maximum quantity is left as it was.
                    bindOptional(viewModel.goodsInfo, context) { _, value ->
                        if (value == null) setText("0")
                    }
                    // Set before the listener is attached, so the starting zero does not compute a
                    // maximum; the zero guard below would skip it anyway.
                    setText("0")
                    onePriceInputEdittext = this
                    // The maximum quantity is derived here from the price and the margin data; it
                    // feeds both the max label and the seek bar.
                    setOnTextChangeListener { _, text ->
                        if (text.isNullOrEmpty() || text.toDouble() == 0.0) return@setOnTextChangeListener
                        // Falls back to an available amount of 1.0 and a unit of 1 when account or
                        // goods data is missing. If the margin data or its infoc is null, null is
                        // posted and the max label shows "0".
                        viewModel.maxBuyListedingNumber.postValue(
                                viewModel.tjmdTodayAccountMarginData.value?.infoc?.setCanSellNumber(viewModel.usedAccountData.value?.canUserAmount
                                        ?: 1.0, text.toDouble(), viewModel.goodsInfo.value?.agreeunit
                                        ?: 1))
                    }
                    setTextColor(R.color.buy_hall_color)
                }.lparams(0, autoSize(72), 1f) {
                    marginEnd = autoSize(110)
                }
            }.lparams(matchParent, autoSize(143))

            itemView()

            linearLayout {
                verticalLayout {

                    textView {
                        text = "挂牌数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))

                verticalLayout {
                    linearLayout {
                        gravity = CENTER_VERTICAL
                        ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // The quantity starts at 1, which matches the seek bar's minimum.
                            setText("1")
                            onePriceInputNumberEdittext = this
                            // Empty text is ignored so that clearing the field while typing does
                            // not trigger a recompute.
                            setOnTextChangeListener { _, text ->
                                if (!text.isNullOrEmpty())
                                    valueChange.postValue(valueChange.value)
                            }
                            setTextColor(R.color.buy_hall_color)
                        }.lparams(0, autoSize(72), 1f) {
                            marginEnd = autoSize(110)
                        }

                        textView {
                            visibility = View.GONE
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }

                    }.lparams(matchParent, autoSize(143))


                    // The bar is inflated from a layout resource, so the style comes from that
                    // XML, while the range and drawables are set below.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                        one_seekbar = this
                        // The range 1 to 100 makes progress a percentage of the maximum quantity;
                        // setting `min` requires API level 26 or newer.
                        min = 1
                        max = 100
                        isIndeterminate = false
                        splitTrack = false
                        setPadding(autoSize(30), 0, autoSize(30), 0)
                        thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            // This fires for programmatic progress changes as well as drags, since
                            // `p2` (fromUser) is not checked.
                            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                                // Quantity is the maximum times progress / 100, rounded to 0
                                // decimals. For example, a maximum of "250" at progress 40 gives
                                // 250 × 0.4 = 100.0, which is written as "100". Writing the text
                                // then posts valueChange through the quantity listener.
                                onePriceInputNumberEdittext.setText(NumberUtils.roundNum(viewModel.maxBuyListedingNumber.value?.let { it1 -> (it1.toDouble() * (p1 / 100.toDouble())) }.toString(), 0))
                            }

                            override fun onStartTrackingTouch(p0: SeekBar?) {}

                            override fun onStopTrackingTouch(p0: SeekBar?) {}
                        })
                    }.lparams(matchParent, autoSize(46)) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(20)
                    }

                    linearLayout {
                        textView {
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {

                        }

                        emptyView()

                        textView {
                            // Right-hand end label of the bar, showing the current maximum
                            // quantity or "0" when there is none.
                            bindOptional(viewModel.maxBuyListedingNumber, context) { _, value ->
                                text = value ?: "0"
                            }
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(wrapContent, wrapContent) {

                        }
                    }.lparams(matchParent, wrapContent) {
                        marginEnd = autoSize(110)
                        topMargin = autoSize(10)
                    }


                }.lparams(matchParent, autoSize(290))

            }.lparams(matchParent, autoSize(290))

            itemView()

            linearLayout {
                gravity = CENTER_VERTICAL

                textView {
                    // The caption reads as an estimate in floating mode because the final price is
                    // not fixed there.
                    bindOptional(priceType, context) { _, value ->
                        text = if (value == 2) "估算金额" else "挂牌金额"
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(autoSize(214), wrapContent) { marginStart = autoSize(36) }

                textView {
                    // Starts as "--" until the first valueChange delivery; the spread field's
                    // initial setText already queues one.
                    bindOptional(valueChange, context, BuyListedUIMarginUpdate(this, this@BuyListedUI, goodsId))
                    text = "--"
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                }
            }.lparams(matchParent, autoSize(143))


            textView {
                // Shows the account's available amount, or "--" while no account data has arrived.
                bindOptional(viewModel.usedAccountData, context) { _, value ->
                    text = "可用资金：" + (value?.canUserAmount ?: "--")
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }

            verticalEmptyView()


            // The button bar is pinned with bottom gravity inside the vertical layout, below the
            // filler view.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = CENTER_VERTICAL

                textView {
                    // A fresh commit handler is built on each throttled click, so it reads the
                    // form state at the moment of the tap.
                    onThrottleFirstClick {
                        BuyListedUICommitClick(this@BuyListedUI, goodsId)(it)
                    }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.qhj_main_blue_bg)
                    text = "买入"
                    setTextSizeAuto(42 - 4)
                    setTextColorInt(R.color.white)
                }.lparams(autoSize(419), autoSize(119)) { marginStart = autoSize(24) }


                textView {
                    // Cancel simply closes the hosting activity without saving or confirming
                    // anything.
                    onThrottleFirstClick { activity.finish() }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.hnxt_cancel_bg)
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(42 - 4)
                }.lparams(autoSize(419), autoSize(119)) { marginStart = autoSize(13) }
            }.lparams(matchParent, autoSize(144)) { gravity = Gravity.BOTTOM }
        }
    }
}
