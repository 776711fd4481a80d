/*
 * Builds a sell-listing form with Anko and keeps its fields in step through LiveData. The listing
 * price is always derived as basis input plus the view model's day quote price and is stored in
 * listed_price. Changes to that price, to the listed quantity and to the selected spot receipt
 * feed the estimated-total row, which adds a margin figure from marginValue when it is non-zero.
 * The type string picks which sell margin setting is used and whether the spot receipt row is
 * shown. Account and spot choice, quantity limits and the final sell request are delegated to
 * click and observer classes that get this object and the quote data.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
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
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 *  挂牌 界面
 */
class FloatSellListedUI(
    val activity: AppCompatActivity,
    val viewModel: BusinessHallViewModel,
    val type: String,

    data: OrderQuoteData
) {

    //选择现货仓单
    val selectSpotDetailsData= MutableLiveData<HoldLBData>()

    //选择账户
    val selectAccountData= MutableLiveData<AccountData>()

    //挂牌价格
     val listed_price = MutableLiveData<Double>()

    //基差输入框
    lateinit var basisInputEdittext: MangeNumberEditText3

    /**
     * Set to true only right after basisInputEdittext is assigned, so the observers that read that
     * lateinit field check this flag first and never touch it before it exists.
     */
    var isdefineByBasis = false

    //挂牌数量输入框
    lateinit var listednumberEdittext: MangeNumberEditText2

    //最大数量
    lateinit var max_number: TextView

    //起摘输入框
    lateinit var startInputNumber: EditText

    //总金额
    lateinit var float_total_amount: TextView

    //估算总额
    lateinit var float_delisting_amount: TextView

    /**
     * Fraction applied to the estimated total to show the performance margin; 0.0 means no margin
     * text is shown. Filled once by setMarginValue at the start of init, so later config changes
     * are not picked up.
     */
    var marginValue=0.0



    /**
     * Outer container that holds the whole form; callers place this view, for example inside a
     * dialog.
     */
    val root: _FrameLayout

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Must run before any total is computed, because both quantity and price observers
                // read marginValue.
                setMarginValue()
                // postValue delivers the global account later on the main thread, so the account
                // text view bound further down still receives it although it registers afterwards.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                // Re-derives listed_price when a new day quote arrives, using the current basis
                // text. A lone "-" or empty text is skipped because it cannot be parsed; for
                // example basis "-5" with quote price 3200 posts 3195.
                viewModel.quoteDayData.bindOptional(context){ quote ->

                    if(isdefineByBasis){
                        val basisvalue=basisInputEdittext.text.toString()
                        if(!basisvalue.isEmpty()&&basisvalue!="-"){
                            basisvalue.toDoubleOrNull()?.let { listed_price.postValue(it+(quote?.price?:0.0)) }
                        }
                    }
                }
                //交易账户
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Account choice is handled by AccountSelectClick, which gets this UI so it
                    // can write into selectAccountData.
                    onThrottleFirstClick { AccountSelectClick(this@FloatSellListedUI, data).invoke(it) }
                    linearLayout {
                        textView("交易账户") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250))

                    textView{
                        // FloatAccountObserver receives this text view and updates it from each
                        // posted AccountData.
                        selectAccountData.bindOptional(context, FloatAccountObserver(this))
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams()
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(36), height = autoSize(36))
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                //基差
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL


                    linearLayout {
                        textView("基        差") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250))
                    ankoView({ MangeNumberEditText3(it, null) }, theme = 0) {

                        // Re-applies the current basis text each time the day quote changes, so
                        // the field is refreshed against the new quote.
                        viewModel.quoteDayData.bindOptional(context){
                            setText(text.toString())
                        }

                        // Stored before isdefineByBasis is set, which keeps the guarded reads in
                        // the quote and price observers valid.
                        basisInputEdittext=this


                        isdefineByBasis=true
                        // Starts the basis at 0 so the listing price equals the quote price. The
                        // listener is attached only after this call, so this initial text is not
                        // reported through it.
                        setText("0")
                        setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                            override fun onTextChange(view: View?, s: String) {
                                // 单独的负号尚不是数字
                                if (s.isNotEmpty() && s != "-") {
                                    // Each valid edit posts basis plus the latest quote price, or
                                    // basis alone when no quote is known yet; for example "12.5"
                                    // with price 3200 gives 3212.5.
                                    listed_price.postValue(s.toDouble()+(viewModel.quoteDayData.value?.price?:0.0))

                                }
                            }
                        })
                    }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                        marginEnd = autoSize(110)
                    }
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                //现货仓单
                linearLayout {
                    // For type "2" the spot receipt row is hidden, so it cannot be tapped to pick
                    // a receipt.
                    visibility=
                    if(type=="2"){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    // SpotDetailSelectClick does the receipt picking and is expected to post into
                    // selectSpotDetailsData.
                    onThrottleFirstClick { SpotDetailSelectClick(this@FloatSellListedUI, data).invoke(it) }
                    linearLayout {
                        textView("现货仓单")  {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250))

                    textView{
                        text="请选择现货仓单"
                        // A null value keeps the prompt text; a chosen receipt shows its
                        // accountid.
                        selectSpotDetailsData.bindOptional(context){ spot ->
                            if (spot != null) {
                                text = spot.accountid
                            }
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams()
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(36), height = autoSize(36))
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                //挂牌
                linearLayout {
                    verticalLayout {
                        textView("挂牌数量") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginStart = autoSize(36)
                            topMargin=autoSize(36)
                        }
                    }.lparams(width = autoSize(250),height = autoSize(290))


                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {

                                // Starts at the minimum unit from the quote data, and the same
                                // value is the step size for the custom number field, falling back
                                // to 1.0 when minivalue is null.
                                setText(data.minivalue)
                                listednumberEdittext=this
                                setChangeValue( data.minivalue?.toDouble()?:1.0)
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(view: View?, s: String?) {
                                        // The estimate is only refreshed when a quantity is typed
                                        // and a spot receipt with an accountid is chosen. Amount
                                        // is price times quantity, e.g. 3195 × 10 = 31950.00, and
                                        // with marginValue 0.1 the margin part reads 3195.00.
                                        if (!s.isNullOrEmpty()&&!selectSpotDetailsData.value?.accountid.isNullOrEmpty()) {
                                            val stringAmount=listed_price.value?.times(s.toDouble())
                                            if(stringAmount!=0.0){
                                                if(marginValue==0.0){
                                                    float_delisting_amount.text=NumberUtils.roundNum(stringAmount?:0.0, 2)
                                                }else{
                                                    float_delisting_amount.text=NumberUtils.roundNum(stringAmount?:0.0, 2)+"(需履约保证金"+ NumberUtils.roundNum(stringAmount?.times(marginValue)?:0.0, 2)+")"
                                                }

                                            }

                                        }

                                    }
                                })
                                this.setTextColor(R.color.buy_hall_color)

                            }.lparams(width = 0, height = autoSize(72), weight = 1f) {
                                marginEnd = autoSize(36)
                            }
                            textView {
                                text=data.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginEnd=autoSize(36)
                            }
                        }.lparams(width = matchParent,height = autoSize(143))

                        // Slider for the listed quantity as a percentage of the maximum shown in
                        // max_number, limited to 10 to 100 percent.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            setMin(10)
                            setMax(100)
                            setIndeterminate(false)
                            setSplitTrack(false)
                            setPadding(autoSize(30), 0, autoSize(30),0)
                            thumb=resources.getDrawable(R.mipmap.hnst_seekbar)
                            thumbOffset=0
                            progressDrawable=resources.getDrawable(R.drawable.seekbar_bg)
                            setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
                                override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                                    // Parses max_number's text, so that text must stay numeric; it
                                    // starts as "1" and is replaced by the quantity observers. For
                                    // example max 250 at progress 40 gives 100 with zero decimals.
                                    listednumberEdittext.setText(NumberUtils.roundNum((max_number.text.toString().toDouble()*(progress/100.0)),0))
                                }

                                override fun onStartTrackingTouch(p0: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(p0: SeekBar?) {
                                }
                            })
                        }.lparams(width = matchParent, height = wrapContent){
                            marginEnd=autoSize(110)
                            topMargin=autoSize(20)
                        }
                        linearLayout {
                            textView("0") {
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams()
                            emptyView()
                            // Upper bound shown under the slider and read back by it as a number.
                            max_number=  textView{
                                // Two observers can write this bound: CreditQtyObserver on the
                                // view model's warehouse position summary and EnableQtyObserver on
                                // the selected spot receipt, whichever fires last sets the text.
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context, CreditQtyObserver(this, this@FloatSellListedUI, data))
                                selectSpotDetailsData.bindOptional(context, EnableQtyObserver(this, this@FloatSellListedUI, data))
                                text = "1"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams()
                        }.lparams(width = matchParent, height = wrapContent){
                            marginEnd=autoSize(110)
                            topMargin=autoSize(10)
                        }

                    }.lparams(width = matchParent,height = autoSize(290))

                }.lparams(width = matchParent,height = autoSize(290))
                itemView()
                //起摘
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView("起摘数量") {
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            marginStart = autoSize(36)
                        }

                    }.lparams(width = autoSize(250))
                   verticalLayout {
                        linearLayout {
                            // Start quantity for partial taking; TYPE_CLASS_NUMBER with no decimal
                            // or sign flag limits the keyboard to whole non-negative digits.
                            editText {
                                setText(data.minivalue)
                                startInputNumber=this
                                setHint("请输入起摘数量")
                                background=null
                                inputType=InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = 0, height = autoSize(132), weight = 1f)
                            textView {
                                text=data.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams()

                        }.lparams(width = matchParent,height = autoSize(100))

                        textView {
                            // Shows the minimum unit and its unit name, e.g. min value 5 with a
                            // unit name gives "最小单位5" followed by that name.
                            text="最小单位${data.minivalue}${data.enumdicname}"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams()
                    }.lparams(width = matchParent,height = autoSize(167))

                }.lparams(width = matchParent,height = autoSize(167))


                itemView()
                //估算总价
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("估算总价") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214)) {
                        marginStart=autoSize(36)
                    }
                    // Shows listed_price itself rounded to two decimals, not multiplied by any
                    // quantity, and keeps "--" until a price is posted.
                    float_total_amount=textView{
                        text="--"
                        listed_price.bindOptional(context){ price ->
                            if (price != null) {
                                text = NumberUtils.roundNum(price, 2)
                            }
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams()
                }.lparams(width = matchParent,height = autoSize(143))
                itemView()
                //估算总额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("估算总额") {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214)) {
                        marginStart=autoSize(36)
                    }
                    float_delisting_amount=textView{
                        text="--"
                        // On every price change the total is recomputed with data.minivalue as the
                        // quantity rather than the typed quantity, so a new price resets the
                        // estimate to the minimum-unit amount until the quantity is edited again.
                        listed_price.bindOptional(context){
                            // In basis mode the estimate needs a parsable basis and a chosen spot
                            // receipt; otherwise it is recomputed with no such checks. A zero
                            // amount leaves the previous text.
                            if(isdefineByBasis){
                                val basisvalue=basisInputEdittext.text.toString()
                                if(!basisvalue.isEmpty()&&basisvalue!="-" &&!selectSpotDetailsData.value?.accountid.isNullOrEmpty()){
                                    // Example: minivalue 5 and price 3200 give 16000.00; a null
                                    // price gives 0.0 and nothing is written.
                                    val stringAmount=(data.minivalue?.toDouble()?:1.0)*(listed_price.value?:0.0)
                                    if(stringAmount!=0.0){
                                        if(marginValue==0.0){
                                            text=NumberUtils.roundNum(stringAmount, 2)
                                        }else{
                                            text=NumberUtils.roundNum(stringAmount, 2)+"(需履约保证金"+ NumberUtils.roundNum(stringAmount.times( marginValue), 2)+")"
                                        }

                                    }
                                }
                            }else{
                                val stringAmount=(data.minivalue?.toDouble()?:1.0)*(listed_price.value?:0.0)
                                if(stringAmount!=0.0){
                                    if(marginValue==0.0){
                                        text=NumberUtils.roundNum(stringAmount, 2)
                                    }else{
                                        text=NumberUtils.roundNum(stringAmount, 2)+"(需履约保证金"+ NumberUtils.roundNum(stringAmount.times( marginValue), 2)+")"
                                    }
                                }
                            }

                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams()
                }.lparams(width = matchParent,height = autoSize(143))
                textView {
                    // This line has no text of its own here; it is only made visible while the
                    // view model holds a used account.
                    viewModel.usedAccountData.bindOptional(context){ account ->
                        visibility=if(account==null){
                            View.GONE
                        }else{
                            View.VISIBLE
                        }
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                    topMargin=autoSize(20)
                    marginStart=autoSize(250)
                }
                verticalEmptyView()
                linearLayout {
                    background=resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {

                        // The checks and the listing request are in ListedConfirmClick.
                        onThrottleFirstClick { ListedConfirmClick(this@FloatSellListedUI, data).invoke(it) }
                        gravity=Gravity.CENTER
                        backgroundResource=R.drawable.qhj_main_blue_bg
                        text="卖出"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)

                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart=autoSize(24)
                    }
                    textView {
                        onThrottleFirstClick {
                            // Cancel only signals through the view model's controlDialogDisappear
                            // LiveData; whatever observes it decides how the form is closed.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity=Gravity.CENTER
                        backgroundResource=R.drawable.hnxt_cancel_bg
                        text="取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart=autoSize(13)
                    }


                }.lparams(width = matchParent, height = autoSize(144)){
                    gravity=Gravity.BOTTOM
                }
            }
        }
    }

    /**
     * Builds the protobuf goods info for a warehouse trade request from the quote data. A null
     * goodsid becomes 0 and a null goodscode becomes an empty string, while price factor, price
     * move and weight ratio are always 1.0.
     */
    fun getWRTradeGoods(data: OrderQuoteData): WarehouseTradeMI1.WRGoodsInfo {
        val wrGoodsInfoB = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        wrGoodsInfoB.goodsID = data.goodsid?.toInt()?:0
        wrGoodsInfoB.goodsCode = data.goodscode ?: ""
        wrGoodsInfoB.priceFactor = 1.0
        wrGoodsInfoB.priceMove = 1.0
        wrGoodsInfoB.weightRatio = 1.0
        return wrGoodsInfoB.build()
    }


    /**
     * Type "1" takes sellmarginvalue and every other type takes sellmarginvalue2 from the global
     * market trade config. A missing config or value gives 0.0, which turns off the margin text in
     * both total calculations.
     */
    fun setMarginValue(){
         marginValue=if(type=="1"){
            GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue?.toDouble()?:0.0
        }else{
            GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2?.toDouble()?:0.0
        }
    }


}
