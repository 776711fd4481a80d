/*
 * Builds a bottom-sheet style form for placing a sell listing entirely in code with the Anko DSL,
 * and exposes the finished view tree as root. Read-only rows show variety, goods and warehouse
 * from the ListedData. Rows for trading account, performance template and spot warehouse receipt
 * hand their clicks to separate lambda classes and show the current choice through LiveData
 * bindings. Edits to the price or quantity field multiply the two values and write the listing
 * amount, plus the required performance margin (total × marginValue), into one_delisting_amount.
 * marginValue is fixed once at the start of init, and the bottom bar's sell and cancel buttons
 * pass control to OneSellListedUIListingOrderLambda and to viewModel.controlDialogDisappear.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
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
 * Holds the form's views and selection state for one listing; type only decides which margin rate
 * setMarginValue reads, and data is not kept as a property but captured by the init block and
 * passed on to every row lambda.
 */
class OneSellListedUI(
    val fragment: Fragment,
    val activity: AppCompatActivity,
    val viewModel: TjmdMarketViewModel,
    val type: String,
    data: ListedData
) {

    /**
     * Rate applied to the listing total to show the required margin; it stays 0.0 when the global
     * trade config or its value is missing, which makes the shown margin 0.00, and it is read once
     * at build time, not refreshed later.
     */
    var marginValue: Double = 0.0

    /**
     * Spot warehouse receipt currently chosen; its value drives the receipt row text through
     * HoldLBTextLambda.
     */
    val selectSpotDetailsData = MutableLiveData<HoldLBData>()
    /**
     * Trading account currently chosen; init seeds it from the global account data, and the
     * account row text follows it.
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * The four lateinit views are assigned while init builds the tree; each price/quantity
     * listener reads the other field and one_delisting_amount, so all of them must already be
     * assigned before a listener can fire.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var startInputNumber: EditText
    lateinit var one_delisting_amount: TextView
    /**
     * Outermost container of the form; it is built and filled by init, and the code hosting the
     * dialog receives it from here.
     */
    val root: _FrameLayout


    init {
        root = _FrameLayout(activity).apply {

            // Vertical column inside root that holds both the scrolling form and the bottom button
            // bar.
            verticalLayout {

                // Runs before any input listener is registered, so the first amount computation
                // already sees the rate for this listing type.
                setMarginValue()

                // postValue hands the value to the main thread later, so observers bound below
                // still receive this initial account even though they are attached after this
                // call.
                GlobalDataCollection.instance?.accountData.let{
                    selectAccountData.postValue(it)
                }

                // White card background with rounded corners of radius 24.
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

                // A frame so that the button bar, given BOTTOM gravity further down, overlays the
                // lower edge of the scroll view instead of following it.
                frameLayout {

                    scrollView {

                        verticalLayout {

                            // Each row uses the same layout: a fixed 250-wide label column with a
                            // 36 start margin, then the value text, then the remaining helpers.
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView("品种") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), (66 * 2).autoSize())

                                // Shows the delivery goods name as given in the listing data.
                                textView(data.deliveryGoodsName) {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                                emptyView()

                            }.lparams(matchParent, (66 * 2).autoSize())

                            itemView()

                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView("商品") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), (66 * 2).autoSize())

                                // The goods text joins the standard name, or an empty string when
                                // wrFtWrstandard is null, directly onto the item name with no
                                // separator; standard "A" and item "B" show as "AB".
                                textView((data.wrFtWrstandard?.wrstandardname ?: "") + data.dgitemname) {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                                emptyView()

                            }.lparams(matchParent, (66 * 2).autoSize())

                            itemView()

                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView("仓库") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), (66 * 2).autoSize())

                                // Shows the warehouse name from the listing data.
                                textView(data.warehousename) {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                                emptyView()

                            }.lparams(matchParent, (66 * 2).autoSize())

                            itemView()

                            // The whole account row is the click target, so a tap on the label,
                            // the name or the arrow opens the same picker.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                onThrottleFirstClick {
                                    // The picker lambda receives this object and the listing data,
                                    // which gives it access to selectAccountData and the other
                                    // shared fields.
                                    OneSellListedUIAccountSheetLambda(this@OneSellListedUI, data).invoke(it)
                                }

                                linearLayout {

                                    textView("交易账户") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), wrapContent)

                                textView {
                                    // The account name text comes only from the binding; with no
                                    // account posted the row stays blank, since no placeholder is
                                    // set.
                                    selectAccountData.bindOptional(context, OneSellListedUIAccountNameTextLambda(this))
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                                emptyView()

                                imageView{
                                    imageResource = R.mipmap.rma_more
                                }.lparams(36.autoSize(), 36.autoSize())

                            }.lparams(matchParent, 143.autoSize())

                            itemView()

                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL

                                onThrottleFirstClick {
                                    // Unlike the other pickers, this lambda also receives the row
                                    // view itself along with this object and the data.
                                    OneSellListedUIPerformanceTemplateLambda(this, this@OneSellListedUI, data).invoke(it)
                                }

                                textView("履约模版") {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }


                                textView {
                                    // Template name follows viewModel.selectPerformanceStepData,
                                    // which lives in the shared view model rather than in this
                                    // class.
                                    viewModel.selectPerformanceStepData.bindOptional(context, OneSellListedUITemplateNameTextLambda(this))
                                    // Placeholder text in hint gray, shown until the binding
                                    // lambda writes a template name.
                                    text = "请选择履约模版"
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = 80.autoSize()
                                }


                                emptyView()

                                imageView{
                                    imageResource = R.mipmap.rma_more
                                }.lparams(36.autoSize(), 36.autoSize()) {
                                    marginEnd = 25.autoSize()
                                }

                            }.lparams(matchParent, (66 * 2).autoSize())

                            itemView()

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                onThrottleFirstClick {
                                    // Tapping the receipt row hands the choice of warehouse
                                    // receipt to OneSellListedUISpotDetailLambda.
                                    OneSellListedUISpotDetailLambda(this@OneSellListedUI, data).invoke(it)
                                }

                                linearLayout {

                                    textView("现货仓单") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), wrapContent)


                                // Starts with the "please select" prompt; HoldLBTextLambda
                                // replaces it once selectSpotDetailsData has a value.
                                textView("请选择现货仓单") {
                                    selectSpotDetailsData.bindOptional(context, HoldLBTextLambda(this))
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                                emptyView()

                                imageView{
                                    imageResource = R.mipmap.rma_more
                                }.lparams(36.autoSize(), 36.autoSize())

                            }.lparams(matchParent, 143.autoSize())

                            itemView()

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout {

                                    textView("挂牌价格") {
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = 36.autoSize()
                                    }
                                }.lparams(250.autoSize(), wrapContent)

                                // The price field is a MangeNumberEditText2 built through
                                // ankoView, so it is created with a null AttributeSet.
                                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {

                                    // Set before the listener is attached, so this initial "0"
                                    // does not trigger a calculation while oneNumberInputEdittext
                                    // is still unassigned.
                                    setText("0")

                                    setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                        override fun onTextChange(view: View, s: String?) {

                                            // Recomputes only when both fields hold text; with
                                            // either one empty the amount keeps its previous text,
                                            // which starts as "--".
                                            if (!s.isNullOrEmpty() && oneNumberInputEdittext.text.toString().isNotEmpty()){

                                                // Example: price 12.5 and quantity 4 give a total of
                                                // 50.0.
                                                val totalPrice = (s.toDouble() * oneNumberInputEdittext.text.toString().toDouble())

                                                // A zero total is shown with no margin suffix, so
                                                // price 0 shows just the rounded zero.
                                                if (totalPrice == 0.0){

                                                    one_delisting_amount.text = NumberUtils.roundNum(totalPrice.toString(), 2)

                                                } else {

                                                    // With marginValue 0.1 the total 50.0 gives a margin
                                                    // of 5.0, and both values are passed through
                                                    // NumberUtils.roundNum with 2 as the digits
                                                    // argument; the margin call passes a Double while
                                                    // the total passes a String.
                                                    one_delisting_amount.text = "${NumberUtils.roundNum(totalPrice.toString(), 2)}(需履约保证金${NumberUtils.roundNum(totalPrice * marginValue, 2)})"

                                                }

                                            }

                                        }
                                    })

                                }.lparams(0, 72.autoSize(), 1F) {
                                    // The 110 end margin matches the seekbar and its hidden scale
                                    // row below, so their right edges line up.
                                    marginEnd = 110.autoSize()
                                }

                            }.lparams(matchParent, 143.autoSize())

                            itemView()

                            // Quantity row, twice the normal height, holding the input field, its
                            // unit and the seekbar below them.
                            linearLayout{

                                verticalLayout{

                                    textView("挂牌数量"){
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams{
                                        marginStart = 36.autoSize()
                                        topMargin = 36.autoSize()
                                    }

                                }.lparams(250.autoSize(), (145 * 2).autoSize())

                                verticalLayout{

                                    linearLayout{

                                        gravity = Gravity.CENTER_VERTICAL

                                        oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {

                                            // Starts from the standard's minivalue; if
                                            // wrFtWrstandard is null the text stays empty, and no
                                            // amount can be computed until the field is filled.
                                            setText(data.wrFtWrstandard?.minivalue)
                                            // Same minivalue passed as a Double, with 1.0 used
                                            // when the standard or its minivalue is missing.
                                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)

                                            // Mirrors the price listener with the two fields
                                            // swapped, so an edit to either one refreshes the
                                            // amount; a change to the formula has to be made in
                                            // both places.
                                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                                override fun onTextChange(view: View, s: String?) {

                                                    if (!s.isNullOrEmpty() && onePriceInputEdittext.text.toString().isNotEmpty()){

                                                        val totalPrice = (s.toDouble() * onePriceInputEdittext.text.toString().toDouble())

                                                        if (totalPrice == 0.0){

                                                            one_delisting_amount.text = NumberUtils.roundNum(totalPrice.toString(), 2)

                                                        } else {

                                                            one_delisting_amount.text = "${NumberUtils.roundNum(totalPrice.toString(), 2)}(需履约保证金${NumberUtils.roundNum(totalPrice * marginValue, 2)})"

                                                        }

                                                    }

                                                }
                                            })

                                        }.lparams(0, 72.autoSize(), 1F) {
                                            marginEnd = 36.autoSize()
                                        }

                                        // Unit name from the standard, shown after the quantity
                                        // field.
                                        textView(data.wrFtWrstandard?.enumdicname) {
                                            setTextSizeAuto(34)
                                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                                        }.lparams{
                                            marginEnd = 36.autoSize()
                                        }

                                    }.lparams(matchParent, 143.autoSize())

                                    // The SeekBar comes from the main_seekbar layout inflated with
                                    // a null parent, and then it is added through ankoView.
                                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {

                                        // A range of 10 to 100; the min setter on SeekBar needs
                                        // API level 26 or higher.
                                        min = 10
                                        max = 100
                                        isIndeterminate = false
                                        setSplitTrack(false)

                                        setPadding(
                                            30.autoSize(),
                                            0,
                                            30.autoSize(),
                                            0
                                        )
                                        // The thumb and track drawables are replaced in code,
                                        // after the padding keeps the thumb from being clipped at
                                        // either end.
                                        this.thumb = this.resources.getDrawable(R.mipmap.hnst_seekbar)
                                        this.progressDrawable = this.resources.getDrawable(R.drawable.seekbar_bg)

                                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                                            private var progressValue = 0

                                            override fun onProgressChanged(
                                                seekBar: SeekBar?,
                                                progress: Int,
                                                fromUser: Boolean
                                            ) {
                                                // Saves the latest position in the range 10 to 100,
                                                // whether it came from the user or from code.
                                                progressValue = progress
                                            }

                                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                                            }

                                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                                            }

                                        })

                                    }.lparams(matchParent, wrapContent){
                                        topMargin = 20.autoSize()
                                        marginEnd = 110.autoSize()
                                    }

                                    // Scale labels under the seekbar, "0" and "1" plus the unit
                                    // name, hidden with GONE, so they take no space.
                                    linearLayout{
                                        visibility = View.GONE
                                        textView("0"){
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_gray_color)
                                        }.lparams(wrapContent, wrapContent)

                                        emptyView()

                                        textView("1${data.wrFtWrstandard?.enumdicname}"){
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_gray_color)
                                        }.lparams(wrapContent, wrapContent)

                                    }.lparams(matchParent, wrapContent){
                                        topMargin = 10.autoSize()
                                        marginEnd = 110.autoSize()
                                    }
                                }.lparams(matchParent, (145 * 2).autoSize())
                            }.lparams(matchParent, (145 * 2).autoSize())

                            itemView()

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                linearLayout{

                                    textView("起摘数量"){
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams{
                                        marginStart = 36.autoSize()
                                    }

                                }.lparams(250.autoSize(), wrapContent)

                                verticalLayout{
                                    linearLayout{

                                        // Minimum delist quantity is a plain EditText kept in
                                        // startInputNumber; TYPE_CLASS_NUMBER allows digits only,
                                        // without a sign or decimal point, and it plays no part in
                                        // the amount calculation here.
                                        startInputNumber = editText{
                                            hint = "请输入起摘数量"
                                            background = null
                                            inputType = InputType.TYPE_CLASS_NUMBER
                                            setHintColorStr("#CCCCCC")
                                            setTextSizeAuto(31)
                                            setTextColorStr("#333333")
                                        }.lparams(0, 132.autoSize(), 1F) {
                                            topMargin = 15.autoSize()
                                        }


                                        // Unit name again, placed after the minimum delist
                                        // quantity input.
                                        textView(data.wrFtWrstandard?.enumdicname) {
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                                        }.lparams{
                                            marginEnd = 36.autoSize()
                                        }

                                    }.lparams(matchParent, 100.autoSize())

                                    // "Minimum unit" caption, hidden with GONE.
                                    textView {
                                        visibility = View.GONE
                                        text = "最小单位"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams(wrapContent, wrapContent)


                                }.lparams(matchParent, (167).autoSize())

                            }.lparams(matchParent, 167.autoSize())

                            itemView()

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView("挂牌金额") {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(214.autoSize(), wrapContent){
                                    marginStart = 36.autoSize()
                                }

                                // Shows "--" until both price and quantity are non-empty and one
                                // of them is edited.
                                one_delisting_amount = textView("--"){
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)

                            }.lparams(matchParent, 143.autoSize())

                            textView {

                                // Balance text follows viewModel.usedAccountData through
                                // OneSellListedUIBalanceTextLambda.
                                viewModel.usedAccountData.bindOptional(context, OneSellListedUIBalanceTextLambda(this))

                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                topMargin = 20.autoSize()
                                marginStart = 250.autoSize()
                                // This 160 bottom margin keeps the last scroll content above the
                                // 144-high button bar, which overlays the bottom of the frame.
                                bottomMargin = 160.autoSize()
                            }



                        }

                    }


                    // Button bar fixed to the bottom of the frame, outside the scroll view, so it
                    // stays visible while the form scrolls.
                    linearLayout {

                        background = resources.getDrawable(R.color.white)

                        gravity = Gravity.CENTER_VERTICAL

                        textView {

                            // The checks and the listing request are in OneSellListedUIListingOrderLambda.
                            onThrottleFirstClick {
                                // The listing lambda gets this object, so it can read the input
                                // fields, the selected account and receipt, and marginValue.
                                OneSellListedUIListingOrderLambda(this@OneSellListedUI, data).invoke(it)
                            }

                            gravity = Gravity.CENTER

                            backgroundResource = R.drawable.qhj_main_blue_bg

                            text = "卖出"
                            setTextSizeAuto(38)
                            setTextColorInt(R.color.white)


                        }.lparams(419.autoSize(), 119.autoSize()) {
                            marginStart = 24.autoSize()
                        }

                        textView {

                            onThrottleFirstClick {

                                // Cancel only posts true to controlDialogDisappear; no field or
                                // selection is cleared here, so they keep their values while this
                                // instance lives.
                                viewModel.controlDialogDisappear.postValue(true)

                            }

                            gravity = Gravity.CENTER

                            backgroundResource = R.drawable.hnxt_cancel_bg

                            text = "取消"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)

                        }.lparams(419.autoSize(), 119.autoSize()) {
                            marginStart = 13.autoSize()
                        }

                    }.lparams(matchParent, 144.autoSize()) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(matchParent, matchParent)

            }

        }

    }

    // Margin rate from the market trade config, chosen by listing type
    fun setMarginValue(){
        // Only the exact string "1" picks sellmarginvalue; any other type, including an empty
        // string, picks sellmarginvalue2; a config value of "0.2" gives a rate of 0.2, and a
        // missing config or value gives 0.0.
        if (type == "1"){
            marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue
                ?.toDouble() ?: 0.0
        } else {
            marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2
                ?.toDouble() ?: 0.0
        }
    }

}
