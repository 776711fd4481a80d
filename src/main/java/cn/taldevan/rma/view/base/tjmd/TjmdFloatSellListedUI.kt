/*
 * Builds, with Anko, a sell listing form priced by basis: an account row, a basis input, a listed
 * quantity with a slider, a minimum pick-up quantity, the estimated price and amount, the
 * available funds, and sell and cancel buttons. The unit price is kept in listed_price as basis
 * plus the current quote price from viewModel.quoteDayData. It is recomputed whenever the basis
 * text or the quote changes. Views bound to listed_price, plus the quantity listener, turn that
 * price into the shown totals, adding a margin part when marginValue is non-zero. All views are
 * created while root is initialised, so the lateinit view fields can be used only after
 * construction, and marginValue is loaded first from the global trade config according to type.
 */
package cn.taldevan.rma.view.base.tjmd

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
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
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * type selects which sell margin setting is read. data supplies the receipt standard (minimum unit
 * and unit name) and the goods identifiers. tag is passed to both click handlers and is used to
 * drop the quote subscription on cancel.
 */
class TjmdFloatSellListedUI(val activity: AppCompatActivity,val viewModel:TjmdMarketViewModel,private val type:String, data: ListedData,tag:String) {
    /**
     * Margin ratio applied to the estimated amount. A value of 0.0 means no margin text is
     * appended. It is filled by setMarginValue before any view is built.
     */
    var marginValue = 0.0
    /**
     * Currently chosen trading account. It is seeded from the global account data and shown in the
     * account row through AccountLabelObserver.
     */
    val selectAccountData =MutableLiveData<AccountData>()
    /**
     * Listed unit price, equal to basis plus quote price. For example, a basis of -20 with a quote
     * of 4000 gives 3980. Values are posted rather than set, so observers receive them later on
     * the main thread.
     */
    val listed_price = MutableLiveData<Double>()
    /**
     * Assigned while the basis field is built. Reading it before then throws, which is why the
     * quote observer checks isdefineByBasis first.
     */
    lateinit var basisInputEdittext: MangeNumberEditText3
    /**
     * Stays false until basisInputEdittext has been assigned, so the quote observer never reads
     * the uninitialised field.
     */
    var isdefineByBasis=false
    /**
     * Quantity field. The slider writes into it, and its listener recomputes the estimated amount.
     */
    lateinit var listednumberEdittext:MangeNumberEditText2
    /**
     * Upper end of the slider scale. Its text is parsed as a number on every slider move, so it
     * must always hold numeric text. It starts as "1".
     */
    lateinit var max_number: TextView
    lateinit var startInputNumber: EditText
    lateinit var float_total_amount: TextView
    /**
     * Estimated amount view. It is written both by its listed_price binding and by the quantity
     * listener.
     */
    lateinit var float_delisting_amount: TextView
    /**
     * Property initialisers run in declaration order, so marginValue, selectAccountData and
     * listed_price already exist when this builder runs.
     */
    val root = _FrameLayout(activity).apply {
            verticalLayout {
                // Runs before any view is created, so the margin is ready before any quantity
                // change computes an amount.
                setMarginValue()
                // Posted, so the account label is filled asynchronously. It may hold null if the
                // global instance or its account data is missing.
                selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                viewModel.quoteDayData.bindOptional(context){ quote ->
                    if(isdefineByBasis){
                        //是否按基差计算
                        if(basisInputEdittext.text.toString().isNotEmpty()&&basisInputEdittext.text.toString()!="-"){
                            //基差有值
                            basisInputEdittext.text.toString().toDoubleOrNull()?.let { listed_price.postValue(it.plus(quote?.price?:0.0)) }
                        }
                    }
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Clicking anywhere on the account row is handled by AccountSheetClickHandler,
                    // which receives this UI, data and tag.
                    onThrottleFirstClick(onClick = AccountSheetClickHandler(this@TjmdFloatSellListedUI, data, tag))
                    linearLayout {
                        textView {
                            text = "交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        // The account name text follows selectAccountData through
                        // AccountLabelObserver.
                        selectAccountData.bindOptional(context, AccountLabelObserver(this))
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(143))
                itemView()
                //基差
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text = "基        差"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    ankoView({ MangeNumberEditText3(it, null) }, 0) {
                        // The basis field is also bound to the quote data through
                        // QuoteLimitObserver.
                        viewModel.quoteDayData.bindOptional(context, QuoteLimitObserver(this))
                        basisInputEdittext=this
                        //默认使用基差
                        isdefineByBasis=true
                        // The default basis of 0 is set before the change listener is attached, so
                        // this first text does not post a price by itself. The initial price comes
                        // from the quote observer once isdefineByBasis is true.
                        setText(0.toString())
                        setOnTextChangeListener { _, value ->
                            if(value.isNotEmpty()&&value!="-"){
                                // Uses the same guard as the quote observer. It adds the last
                                // known quote price, or 0.0 when there is none. For example,
                                // typing 50 with a quote of 3000 posts 3050.
                                listed_price.postValue(value.toString().toDouble().plus( viewModel.quoteDayData.value?.price?:0.0))
                            }
                        }
                    }.lparams(0, autoSize(72), 1f) {
                        marginEnd=autoSize(110)
                    }
                }.lparams(matchParent, autoSize(143))
                itemView()
                //挂牌数量
                linearLayout {
                    //挂牌数量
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
                    //挂牌数量
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                // Quantity starts at the standard's minimum unit. setChangeValue
                                // receives the same value as a number, with 1.0 when the standard
                                // or its minimum is missing.
                                setText(data.wrFtWrstandard?.minivalue)
                                setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble()?:1.0)
                                listednumberEdittext=this
                                // Recomputes the amount as listed price times quantity, rounded to
                                // 2 decimals. For example, a price of 3980 and a quantity of 10
                                // give 39800. With marginValue 0.1, the required margin 3980 is
                                // appended. A zero product leaves the text unchanged. If no price
                                // exists yet, the product is null and 0 is shown. This listener is
                                // attached after setText, so it only fires on later edits, once
                                // float_delisting_amount has been assigned.
                                setOnTextChangeListener { _, value ->
                                    if(!value.isNullOrEmpty()){
                                       val totalAmount= listed_price.value?.times(value.toString().toDouble())
                                        if(totalAmount!=0.0){
                                            if(marginValue==0.0){
                                                float_delisting_amount.text=NumberUtils.roundNum(totalAmount?:0.0,2)
                                            }else{
                                                float_delisting_amount.text= NumberUtils.roundNum(totalAmount?:0.0,2).plus("(需履约保证金${NumberUtils.roundNum(totalAmount?.times(marginValue)?:0.0,2)})")
                                            }
                                        }
                                    }
                                }
                            }.lparams(0, autoSize(72), 1f) {
                                marginEnd = autoSize(36)
                            }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))
                        //SeekBar
                        val seekBar =
                            LayoutInflater.from(this.context)
                                .inflate(R.layout.main_seekbar, null) as SeekBar
                        // The range 10..100 is read as a percentage, so the leftmost position
                        // still means 10% of max_number.
                        seekBar.min = 10
                        seekBar.max = 100
                        seekBar.setIndeterminate(false)
                        seekBar.setSplitTrack(false)
                        seekBar.setPadding(autoSize(30),0,autoSize(30),0)
                        seekBar.setThumb(seekBar.resources.getDrawable(R.mipmap.hnst_seekbar))
                        seekBar.setThumbOffset(0)
                        seekBar.progressDrawable=seekBar.resources.getDrawable(R.drawable.seekbar_bg)
                        seekBar.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
                            /**
                             * seekBar 变化
                             * @param seekBar
                             * @param progress
                             * @param fromUser
                             */
                            override fun onProgressChanged(
                                seekBar: SeekBar?,
                                progress: Int,
                                fromUser: Boolean
                            ) {
                                // Maps the slider percent onto max_number, rounded to 0 decimals,
                                // and writes the result into the quantity field. That triggers the
                                // quantity listener and updates the amount. For example, a max of
                                // 200 at progress 25 gives 50.
                                listednumberEdittext.setText( NumberUtils.roundNum( max_number.text.toString().toDouble() * (progress / 100.0), 0))
                            }
                            /**
                             * 手指离开
                             * @param seekBar
                             */
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                            }
                            /**
                             * 手指触摸
                             * @param seekBar
                             */
                            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                            }
                        })
                        // The bar is inflated from XML rather than built by Anko, so it is added
                        // by hand before its layout params are applied.
                        addView(seekBar)
                        seekBar.lparams(matchParent, wrapContent){
                            marginEnd=autoSize(110)
                            topMargin=autoSize(20)
                        }
                        //数量
                        linearLayout {
                            textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                            emptyView()
                            textView {
                                // Kept in a field so the slider listener can read the upper bound
                                // from it.
                                max_number = this
                                text = "1"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent){
                            marginEnd=autoSize(110)
                            topMargin=autoSize(10)
                        }
                    }.lparams(width = matchParent, height = autoSize(290))
                }.lparams(matchParent, autoSize(290))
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
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    verticalLayout {
                        linearLayout {
                            editText {
                                // Minimum pick-up quantity. TYPE_CLASS_NUMBER limits the keyboard
                                // to digits, and the field has no default value.
                                startInputNumber=this
                                hint="请输入起摘数量"
                                background=null
                                inputType= InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(132), 1f){
                                topMargin=autoSize(15)
                            }
                            textView {
                              text=  data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd=autoSize(36)
                            }

                        }.lparams(width =matchParent, height =autoSize(100) )
                        textView {
                            // Shows the minimum unit as the standard's minimum value followed by
                            // its unit name.
                            text = "最小单位"+data.wrFtWrstandard?.minivalue+data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(width =matchParent, height =autoSize(167) )

                }.lparams(matchParent, autoSize(167))
                //估算总价
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "估算总价"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "--"
                        // Estimated price view that follows listed_price through
                        // RoundedNumTextLambda. It shows "--" until the binding first writes to
                        // it.
                        listed_price.bindOptional(context, RoundedNumTextLambda(this))
                        float_total_amount=this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                //估算总额
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "估算总额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "--"
                        // Estimated amount view bound to listed_price through
                        // ListedAmountObserver, which receives this UI, data and tag.
                        listed_price.bindOptional(context, ListedAmountObserver(this, this@TjmdFloatSellListedUI, data, tag))
                        float_delisting_amount=this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                //已用资金
                textView {
                    // Shows the fund figure from viewModel.usedAccountData through
                    // AvailableFundObserver. The left margin of 250 lines it up with the value
                    // column used by the rows above.
                    viewModel.usedAccountData.bindOptional(context, AvailableFundObserver(this))
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    topMargin=autoSize(20)
                    marginStart=autoSize(250)
                }
                //按钮
                verticalEmptyView()
                linearLayout {
                    background=resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    //卖出
                    textView{
                        // The sell action is delegated to ListedSubmitClickHandler, which receives
                        // this UI, data and tag. onThrottleFirstClick is used for this button as
                        // for the account row and cancel.
                        onThrottleFirstClick(onClick = ListedSubmitClickHandler(this@TjmdFloatSellListedUI, data, tag))
                        gravity=Gravity.CENTER
                        backgroundResource=R.drawable.qhj_main_blue_bg
                        text="卖出"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(autoSize(419),autoSize(119)){
                        marginStart=autoSize(24)
                    }
                    //取消
                    textView{
                        onThrottleFirstClick {
                            // The quote subscription for this tag is removed before the dialog is
                            // asked to close, so quote updates for this tag stop with the dialog.
                            viewModel.removeSubscriptQuote(tag)
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity=Gravity.CENTER
                        backgroundResource=R.drawable.hnxt_cancel_bg
                        text="取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419),autoSize(119)){
                        marginStart=autoSize(13)
                    }
                }.lparams(width =matchParent, height =autoSize(144) ){
                    gravity=Gravity.BOTTOM
                }
            }
    }
    /**
     * 生成挂牌商品
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        // Goods ID falls back to 0 when data.goodsId is missing. Price factor, price move and
        // weight ratio are fixed at 1.0 rather than taken from data.
        val wrTradeGoodBuilder= WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        wrTradeGoodBuilder.goodsID=data.goodsId?.toInt()?:0
        wrTradeGoodBuilder.goodsCode=data.goodsCode
        wrTradeGoodBuilder.priceFactor=1.0
        wrTradeGoodBuilder.priceMove=1.0
        wrTradeGoodBuilder.weightRatio=1.0
        return wrTradeGoodBuilder.build()
    }

    fun setMarginValue(){
        // Type "1" reads sellmarginvalue, and any other type reads sellmarginvalue2. A missing
        // instance, config or value gives 0.0, which turns the margin suffix off in the quantity
        // listener.
        if(type=="1"){
            marginValue=GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue?.toDouble()?:0.0
        }else{
            marginValue=GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue2?.toDouble()?:0.0
        }
    }
}
