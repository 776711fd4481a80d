/*
 * Builds the form for listing a floating-price sell order. The listed price is the basis typed by
 * the user plus the latest quote price. The quantity comes from a number box or from a seek bar
 * scaled against a maximum figure. The form shows estimated totals with any required margin.
 * Shared state sits in two LiveData values that several text views observe through updater
 * objects, plus lateinit widget fields that the listeners read from one another. Account switching
 * and submission are handed to FloatSellAccountSelectClick and FloatSellSubmitClick. Both get this
 * instance together with the listing data and the tag, and the tag also names the quote
 * subscription that cancel removes.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.text.InputType
import android.text.TextUtils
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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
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
 * @功能简述: 浮动价卖出 挂牌界面
 */
class FloatSellListedUI(val activity: AppCompatActivity, val viewModel: HnstcdysViewModel, private val type:String,data:ListedData,tag:String) {

    /**
     * Holds the currently chosen trading account. The init block seeds it from the global account
     * data, and the account row's text view observes it through FloatSellAccountTextUpdater.
     */
    val selectAccountData = MutableLiveData<AccountData>()

    /**
     * 挂牌价格
     */
    val listed_price = MutableLiveData<Double>()
    /**
     * 基差输入控件
     */
    lateinit var basisInputEdittext: MangeNumberEditText3
    /**
     * 是否按基差定价
     */
    var isdefineByBasis = false
    /**
     * 挂牌数量输入编辑框
     */
    lateinit var listednumberEdittext: MangeNumberEditText2

    /**
     * 起摘数量输入框
     */
    lateinit var startInputNumber: EditText


    /**
     * 卖出挂牌金额
     */
    lateinit var float_delisting_amount:TextView

    /**
     * 总金额
     */
    lateinit var float_total_amount:TextView

    /**
     * 最大可输入数量
     */
    lateinit var max_number:TextView

    /**
     * 履约保证金比例
     */
    var marginValue = 0.0

    /**
     * Kotlin runs initializers in declaration order, so this block runs before root is built. It
     * sets marginValue before any amount text can be computed. The account is posted with
     * postValue, so the value reaches observers asynchronously and the account text view bound
     * later inside root still receives it.
     */
    init {
          // Reads the constructor's type, which is already set because constructor properties are
          // assigned before initializer blocks run.
          setMarginValue()
        //默认交易账户
        selectAccountData.postValue(GlobalDataCollection.getInstance()?.accountData)
    }



    /**
     * The whole view tree is built once, when the object is constructed. Listeners created here
     * capture lateinit fields such as float_delisting_amount and max_number, which are assigned
     * further down in this same block. So a listener must not fire before the rest of the tree
     * exists, or the field access throws UninitializedPropertyAccessException.
     */
    val root = _FrameLayout(activity).apply {

            verticalLayout {
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                // Recomputes the listed price on every quote update while pricing by basis.
                // isdefineByBasis starts false and becomes true only when the basis box is
                // created, so an update that arrives earlier skips reading the still-unassigned
                // basisInputEdittext. A lone "-" is skipped because it is not a number yet while a
                // negative basis is being typed. If the quote has no price, 0 is used. Example:
                // basis -20 with price 3500 posts 3480.
                viewModel.quoteDayData.bindOptional(context) {
                    if (isdefineByBasis) {
                        if (!basisInputEdittext.text.toString().isNullOrEmpty() && basisInputEdittext.text.toString() != "-") {
                            //基差 + 最新价 = 挂牌价
                            basisInputEdittext.text.toString().toDoubleOrNull()?.let { basis -> listed_price.postValue(basis + (it?.price ?: 0.0)) }
                        }
                    }
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Tapping anywhere on the account row passes the click to
                    // FloatSellAccountSelectClick. onThrottleFirstClick is used so that rapid
                    // repeated taps do not each trigger it.
                    onThrottleFirstClick {
                        //切换
                        FloatSellAccountSelectClick(this@FloatSellListedUI, data, tag).invoke(it)
                    }

                    // Every row uses a label column 250 auto-size units wide, so the value widgets
                    // in all rows start at the same horizontal position.
                    linearLayout {
                        textView{
                            text="交易账户"
                            setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    textView{
                        // The text shows whatever FloatSellAccountTextUpdater derives from the
                        // selected account, and it refreshes whenever selectAccountData changes.
                        selectAccountData.bindOptional(context, FloatSellAccountTextUpdater(this))

                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                    emptyView()
                    imageView{
                        imageResource = R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(143))
                itemView()

                /** 基差 */
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView{
                            text="基        差"
                            setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)

                    ankoView({ MangeNumberEditText3(it, null) }, 0) {
                        // The basis range follows the quote's preclose and the market's basis
                        // ratios.
                        viewModel.quoteDayData.bindOptional(context, FloatSellPriceRangeUpdater(this))
                        // The field is assigned and the flag is set before the initial text is
                        // written. setText("0") runs before the change listener is attached, so
                        // the starting value does not post a listed price itself. The first listed
                        // price comes from the next quote update, as 0 plus the latest price.
                        basisInputEdittext = this
                        isdefineByBasis = true
                        setText("0")
                        setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener{
                            override fun onTextChange(view: View?, s: String) {

                                // Empty text and a lone minus sign are ignored so that partial
                                // input does not post a price.
                                if (!TextUtils.isEmpty(s) && s != "-") {

                                    var quoteDayData=viewModel.quoteDayData.value

                                    // Uses the quote value at the moment of editing. Example:
                                    // typing 15 while the latest price is 3500 posts 3515.
                                    listed_price.postValue(s.toDouble()+(quoteDayData?.price ?: 0.0))
                                }

                            }
                        })
                    }.lparams(0, autoSize(72), 1f){
                        marginEnd = autoSize(110)
                    }

                }.lparams(matchParent, autoSize(143))
                itemView()

                /** 挂盘数量 **/
                linearLayout {
                    verticalLayout {
                        textView {
                            text = "挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }
                    }.lparams(autoSize(250), autoSize(290))
                    verticalLayout {

                        /**
                         * 输入编辑框
                         */
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // The quantity starts at the standard's minimum value, and the step
                            // for changing it is that same minimum, or 1.0 when it is absent. The
                            // listener is attached after the initial setText, so the starting
                            // quantity does not compute an amount by itself.
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                setText(data.wrFtWrstandard?.minivalue)
                                setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                                listednumberEdittext = this


                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener{
                                    override fun onTextChange(view: View?, s: String?) {
                                        if (!s.isNullOrEmpty()) {
                                            // The amount is the listed price times the quantity.
                                            // If no listed price has been posted yet, flag is
                                            // null. Null is not equal to 0.0, so that branch still
                                            // runs and shows the rounded fallback of 0.
                                            var flag= listed_price.value?.times(s.toDouble())
                                            if(flag!=0.0)
                                            {
                                                // A margin ratio of 0, for example from missing
                                                // config, shows only the amount. Otherwise the
                                                // margin is appended. Example: 3480 × 10 = 34800.00,
                                                // and with a ratio of 0.1 the text becomes
                                                // 34800.00(需履约保证金3480.00).
                                                if(marginValue==0.0)
                                                {
                                                    float_delisting_amount.text=NumberUtils.roundNum(flag?:0.0,2)
                                                }
                                                else
                                                {
                                                    float_delisting_amount.text=NumberUtils.roundNum(flag?:0.0,2) + "(需履约保证金" + NumberUtils.roundNum((flag?:0.0) * marginValue,2)+")"
                                                }

                                            }
                                            else
                                            {
                                                // "--" appears only when the product is exactly 0,
                                                // for example when the quantity is 0.
                                                float_delisting_amount.text="--"
                                            }

                                        }
                                    }
                                })


                            }.lparams(0, autoSize(72), 1f) {
                                marginEnd = autoSize(36)
                            }
                            textView {

                                // Shows the unit name from the listing's standard next to the
                                // quantity.
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }

                        }.lparams(width = matchParent, height = autoSize(143))

                        // The seek bar comes from an inflated layout so that it picks up the
                        // styling of main_seekbar. The min property of SeekBar needs Android API
                        // 26 or later. With progress limited to 10–100, the bar covers 10% to 100%
                        // of the maximum quantity.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, 0) {
                            min = 10
                            max = 100
                            isIndeterminate = false
                            splitTrack = false
                            setPadding(autoSize(30), 0, autoSize(30), 0)
                            thumb = this.resources.getDrawable(R.mipmap.hnst_seekbar)
                            thumbOffset = 0
                            progressDrawable = this.resources.getDrawable(R.drawable.seekbar_bg)
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                                    // The quantity is the maximum times progress/100, rounded to
                                    // whole units. Example: maximum 250 at progress 40 gives 100.
                                    // fromUser is not checked, so changes to the progress made in
                                    // code also rewrite the quantity box.
                                    listednumberEdittext.setText(NumberUtils.roundNum(max_number.text.toString().toDouble() * (progress / 100.0), 0))
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }
                            })
                        }.lparams(matchParent, wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(20)
                        }
                        linearLayout {
                            textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams( width = wrapContent, height = wrapContent)
                            emptyView()
                            // The maximum starts at "1". The seek bar parses this text as a number
                            // each time it moves, so it has to stay numeric.
                            max_number = textView {
                                text= "1"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams( width = wrapContent, height = wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)
                        }

                    }.lparams(matchParent, autoSize(290))
                }.lparams(matchParent, autoSize(290))
                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView{
                            text="起摘数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)

                        }.lparams(width = wrapContent, height = wrapContent){
                            marginStart = autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    verticalLayout {
                        linearLayout {
                            // The start quantity accepts digits only, because of
                            // TYPE_CLASS_NUMBER. It has no listener here, and the field makes the
                            // value available to code that holds this instance.
                            startInputNumber = editText {
                                hint="请输入起摘数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(0, autoSize(132), 1f){
                                topMargin = autoSize(15)
                            }
                            textView{
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent){
                                marginEnd = autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(100))
                        textView{
                            // Shows the minimum unit followed by the unit name, both taken from
                            // the listing's standard.
                            text="最小单位" + data.wrFtWrstandard?.minivalue + data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(167))

                }.lparams(matchParent, autoSize(167))
                itemView()


                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView{
                        text="估算总价"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214), height = wrapContent){
                        marginStart = autoSize(36)
                    }
                    // Starts as "--" and is refreshed by FloatSellDoubleTextUpdater each time
                    // listed_price changes.
                    float_total_amount=textView{
                        text="--"
                        //挂牌价格变化时刷新
                        listed_price.bindOptional(context, FloatSellDoubleTextUpdater(this))
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))
                itemView()


                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView{
                        text="估算总额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214), height = wrapContent){
                        marginStart = autoSize(36)
                    }
                    // This text has two writers: the updater, when listed_price changes, and the
                    // quantity listener, when the quantity changes. Whichever ran last decides
                    // what is shown. The updater is given this instance, data and tag, so it can
                    // read the quantity and margin state.
                    float_delisting_amount=textView{
                        text="--"
                        //挂牌价格变化时刷新
                        listed_price.bindOptional(context, FloatSellMarginTextUpdater(this, this@FloatSellListedUI, data, tag))
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))

                textView{
                    // Shows the available funds that FloatSellAvailableFundsUpdater derives from
                    // the view model's usedAccountData.
                    viewModel.usedAccountData.bindOptional(context, FloatSellAvailableFundsUpdater(this))
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams( width = wrapContent, height = wrapContent){
                    topMargin = autoSize(20)
                    // The start margin matches the 250-unit label column, so the funds line sits
                    // under the value column.
                    marginStart =autoSize(250)
                }
                verticalEmptyView()
                /** 确认 **/
                linearLayout {
                    background = this.resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {

                        // The checks and the listing request are in FloatSellSubmitClick.
                        onThrottleFirstClick {
                            // The same data and tag used when switching accounts are passed here,
                            // so the submit handler sees the same listing and subscription.
                            FloatSellSubmitClick(this@FloatSellListedUI, data, tag).invoke(it)
                        }

                        gravity = Gravity.CENTER
                        text = "卖出"

                        backgroundResource = R.drawable.qhj_main_blue_bg
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(autoSize(419), autoSize(119)){
                        marginStart = autoSize(24)
                    }
                    textView {

                        onThrottleFirstClick{
                            // The quote subscription for this tag is removed before the dialog is
                            // asked to close, so quote updates stop reaching the observers bound
                            // in this form.
                            viewModel.removeSubscriptQuote(tag)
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

                }.lparams(width = matchParent, height = autoSize(144)){gravity = Gravity.BOTTOM}
            }
    }

    /**
     * 获取仓单交易商品信息
     */
    fun getWRTradeGoods(data:ListedData): WarehouseTradeMI1.WRGoodsInfo {
        // Goods info for the protobuf request. A null goodsId becomes 0, and the price factor,
        // price move and weight ratio are fixed at 1.0.
        val wr_goods = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
                .setGoodsID(data.goodsId?.toInt() ?: 0)
                .setGoodsCode(data.goodsCode)
                .setPriceFactor(1.0)
                .setPriceMove(1.0)
                .setWeightRatio(1.0)
        return wr_goods.build()
    }

    /**
     * 设置保证金
     */
    fun setMarginValue() {
        // A type of "1" picks sellmarginvalue, and any other type picks sellmarginvalue2. Missing
        // config, or a missing global instance, leaves 0.0, and then the amount text leaves out
        // the margin part.
        if(type == "1")
        {
            marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue?.toDouble() ?:0.0
        }
        else
        {
            marginValue = GlobalDataCollection.getInstance()?.marketTradeConfigData?.sellmarginvalue2?.toDouble() ?: 0.0
        }
    }
}
