/*
 * Builds the input form for a floating-price listing, in which the listed price is a basis plus
 * the latest quote price. The form is an Anko view tree under one frame layout, built in init. The
 * latest quote and edits to the basis field both post a new value to listed_price. The total-price
 * and amount text views observe listed_price. The seek bar scales maxlistedNumber into the
 * quantity field, and each quantity edit re-posts the current listed price so the totals are
 * recomputed. Account choice, the listing request and closing the dialog are handed to
 * AccountSheetClick, ListedOrderClick and viewModel.controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt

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
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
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
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 *浮动价挂牌：挂牌价格 = 基差 + 最新价
 */
class FloatBuyListedUI(val activity: AppCompatActivity,val viewModel: BusinessHallViewModel,type:String,data: OrderQuoteData) {
    /**
     * Buy margin ratio from the market trade config. setMarginValue fills it while the view tree
     * is being built, and it stays 0.0 when the config or its value is missing.
     */
    var marginValue = 0.0
    /**
     * Holds the account currently chosen for the listing. It starts as the global account, and the
     * account text view shows its accountid.
     */
    val selectAccountData: MutableLiveData<AccountData> = MutableLiveData()
    val maxlistedNumber = MutableLiveData<Int>()//可挂牌劵数
    val listed_price = MutableLiveData<Double>()//挂牌价格
    lateinit var basisInputEdittext: MangeNumberEditText3
    /**
     * Stays false until the basis field exists. The quote observer registered at the top of init
     * checks it first, so it never reads the lateinit basisInputEdittext before that field is
     * assigned.
     */
    var isdefineByBasis = false
    lateinit var oneNumberInputEdittext: MangeNumberEditText2
    lateinit var seekBar: SeekBar
    lateinit var startInputNumber: EditText
    lateinit var float_total_amount: TextView //估算总价
    lateinit var float_delisting_amount: TextView //估算总额
    lateinit var one_delisting_amount: TextView
    /**
     * The outer view of the whole form. It is assigned once in init, and every widget field below
     * is set while this tree is built.
     */
    val root:_FrameLayout
    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // On every quote update, recomputes the listed price as the basis text plus the
                // new price, for example basis "-20" with price 3500 gives 3480. An empty text or
                // a lone "-" is skipped because parseDouble would throw on it. A null quote counts
                // as price 0.
                viewModel.quoteDayData.bindOptional(context){quoteDaydata->
                    if (isdefineByBasis) {
                        if (basisInputEdittext.text.toString().length != 0 && basisInputEdittext.text.toString() != "-") {
                            listed_price.postValue(
                                java.lang.Double.parseDouble(
                                    basisInputEdittext.text.toString()
                                ) + (quoteDaydata?.price ?: 0.0)
                            )
                        }
                    }
                }
                // Reads the margin ratio while the form is still being built, so marginValue is
                // set before any user input reaches the listed-price observers.
                setMarginValue()
                // postValue delivers the account on the main thread later, so the account text
                // view that binds below still receives this first value.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff",24)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The whole account row is the click target, and the handler gets this UI
                    // together with the quote data and type so it can change the selection.
                    onThrottleFirstClick { AccountSheetClick(this@FloatBuyListedUI, data, type).invoke(it) }
                    linearLayout {
                        textView {
                            setTextSizeAuto(this,34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "交易账户"
                        }.lparams{marginStart = autoSize(36)}
                    }.lparams{
                        width = autoSize(250)
                        height = wrapContent}
                    textView() {
                        // Shows the id of the selected account, and the text becomes null when the
                        // account or its id is null.
                        selectAccountData.bindOptional(context) { accountData ->
                            text = accountData?.accountid?.toString()
                        }
                        setTextSizeAuto(this,34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams{
                        width = wrapContent
                        height = wrapContent}
                    emptyView()
                    imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams{
                        width = autoSize(36)
                        height = autoSize(36)}
                }.lparams{
                    width = matchParent
                    height = autoSize(143)}
                itemView()

                //基差
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            setTextSizeAuto(this,34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "基        差"
                        }.lparams{marginStart = autoSize(36)}
                    }.lparams{
                        width = autoSize(250)
                        height = wrapContent}
                    // The basis field starts at "0" and raises isdefineByBasis inside its own
                    // builder. From this point the quote observer at the top may read it.
                    basisInputEdittext  = ankoView({ MangeNumberEditText3(it, null) }, theme = 0) {
                        setText("0")
                        isdefineByBasis = true
                        // Puts "0" back when a quote arrives while the user has cleared the field,
                        // so the quote observer above always finds text it can parse.
                        viewModel.quoteDayData.bindOptional(context){quoteDaydata->
                            if (quoteDaydata != null && text.toString().isEmpty()) {
                                setText("0")
                            }
                        }
                        //挂牌价格 = 基差 + 最新价格
                        setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener{
                            override fun onTextChange(editView: View, str: String) {
                                // Applies the same guard as the quote observer, because a lone "-"
                                // is an unfinished negative number. For example "15" with the
                                // latest price 4200 posts 4215, and with no quote it posts 15.
                                if(str.isNotEmpty() && str != "-")
                                    listed_price.postValue(java.lang.Double.parseDouble(str) + (viewModel.quoteDayData.value?.price ?: 0.0))
                            }
                        })
                    }.lparams{
                        width = 0
                        height = autoSize(72)
                        weight = 1.0f
                        marginEnd = autoSize(110)}
                }.lparams{
                    width = matchParent
                    height = autoSize(143)}
                itemView()


                //挂牌数量
                linearLayout {
                    verticalLayout {
                        textView {
                            setTextSizeAuto(this,34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                            text = "挂牌数量"
                        }.lparams{
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)}
                    }.lparams{
                        width = autoSize(250)
                        height = autoSize(290)}
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                setText(data.minivalue)
                                changeValue = data.minivalue?.toDouble() ?: 1.0
                                // Re-posting the unchanged listed price makes every listed_price
                                // observer run again, so the totals follow the quantity. Nothing
                                // is posted while no price has been set yet.
                                setOnTextChangeListener { _, _ -> listed_price.value?.let { listed_price.postValue(it) } }
                                setTextColor(R.color.buy_hall_color)
                            }.lparams{
                                width = 0
                                height = autoSize(72)
                                weight = 1.0f
                                marginEnd = autoSize(36)}
                            textView {
                                text = data.enumdicname
                                setTextSizeAuto(this,34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams{
                                width = wrapContent
                                height = wrapContent
                                marginEnd = autoSize(36)}
                        }.lparams{
                            width = matchParent
                            height = autoSize(143)}
                        //拖动条
                        seekBar = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null) as SeekBar
                        seekBar.max = 100
                        seekBar.min = 10
                        seekBar.isIndeterminate = false
                        seekBar.splitTrack = false

                        seekBar.setPadding(autoSize(30),0,autoSize(30),0)
                        seekBar.thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                        seekBar.thumbOffset = 0
                        seekBar.progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                            override fun onStartTrackingTouch(p0: SeekBar?) {}
                            override fun onStopTrackingTouch(p0: SeekBar?) {}
                            // Writes progress percent of maxlistedNumber into the quantity field,
                            // rounded by NumberUtils.roundNum to 0 places. For example, a maximum
                            // of 250 at progress 30 gives 75.0 before rounding. While
                            // maxlistedNumber has no value, moving the bar does nothing.
                            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                                maxlistedNumber.value?.let { oneNumberInputEdittext.setText(NumberUtils.roundNum((it.times((progress / 100.0))).toString(), 0)) }
                            }
                        })
                        // An inflated view is not added by the DSL, so it must be added to this
                        // layout by hand before its lparams can be applied.
                        addView(seekBar)
                        seekBar.lparams{
                            width = matchParent
                            height = wrapContent
                            marginEnd = autoSize(110)
                            topMargin = autoSize(20)}
                        //最大、最小
                        linearLayout {
                            textView {
                                setTextSizeAuto(this,29)
                                setTextColorInt(R.color.rma_gray_color)
                                // The left label is the fixed lower bound. The right label is
                                // bound to maxlistedNumber through EnumDicNameObserver.
                                text = "0"
                            }.lparams{
                                width = wrapContent
                                height = wrapContent}
                            emptyView()
                            textView {
                                maxlistedNumber.bindOptional(context, EnumDicNameObserver(this, this@FloatBuyListedUI, data, type))
                                setTextSizeAuto(this,29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams{
                                width = wrapContent
                                height = wrapContent}
                        }.lparams{
                            width = matchParent
                            height = wrapContent
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)}
                    }.lparams{
                        width = matchParent
                        height = autoSize(290)
                    }
                }.lparams{
                    width = matchParent
                    height = autoSize(290)}
                itemView()

                //起摘数量
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                           setTextSizeAuto(this,34)
                           setTextColorInt(R.color.rma_hint_text_color_ccc)
                           text = "起摘数量"
                        }.lparams{
                            marginStart = autoSize(36)}
                    }.lparams{
                        width = autoSize(250)
                        height = wrapContent}

                    verticalLayout {
                        linearLayout {
                            // This plain EditText is pre-filled with the minimum unit. No change
                            // listener is attached, so editing it does not recompute the totals.
                            startInputNumber = editText {
                                setText(data.minivalue)
                                hint = "请输入起摘数量"
                                background = null
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(this,31)
                                setTextColorStr("#333333")
                            }.lparams{
                                width = 0
                                height = autoSize(132)
                                weight = 1.0f}
                            textView {
                                text = data.enumdicname
                                setTextSizeAuto(this,31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams{
                                width = wrapContent
                                height = wrapContent}
                        }.lparams{
                            width = matchParent
                            height = autoSize(100)}
                        textView {
                            // Kotlin string concatenation writes "null" for a null minivalue or
                            // enumdicname.
                            text = "最小单位" + data.minivalue + data.enumdicname
                            setTextSizeAuto(this,29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            width = wrapContent
                            height = wrapContent}
                    }.lparams{
                        width = matchParent
                        height = autoSize(167)}
                }.lparams{
                    width = matchParent
                    height = autoSize(167)
                }
                itemView()

                // 估算总价
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "估算总价"
                        setTextSizeAuto(this,34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams{
                        width = autoSize(214)
                        height = wrapContent
                        marginStart = autoSize(36)}
                    float_total_amount = textView {
                        text = "--"
                        // The listed price, rounded; it also sets the maximum listing quantity
                        // from the available funds and the margin.
                        this@FloatBuyListedUI.listed_price.bindOptional(context, MarginNumberObserver(this, this@FloatBuyListedUI, data, type))
                        setTextSizeAuto(this,29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams{
                        width = wrapContent
                        height = wrapContent}
                }.lparams{
                    width = matchParent
                    height = autoSize(143)
                }
                itemView()

                //估算总额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "估算总额"
                        setTextSizeAuto(this,34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams{
                        width = autoSize(214)
                        height = wrapContent
                        marginStart = autoSize(36)}
                    float_delisting_amount = textView {
                        text = "--"
                        // listed price × quantity, with the margin when the goods has one
                        this@FloatBuyListedUI.listed_price.bindOptional(context, AmountTextObserver(this, this@FloatBuyListedUI, data, type))
                        setTextSizeAuto(this,29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams{
                        width = wrapContent
                        height = wrapContent}
                }.lparams{
                    width = matchParent
                    height = autoSize(143)}

                textView {
                    // The available-funds line is driven by viewModel.usedAccountData and not by
                    // listed_price, so it changes only when the account usage changes.
                    viewModel.usedAccountData.bindOptional(context, FloatBuyAvailableFundsObserver(this))
                    setTextSizeAuto(this,29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                    topMargin = autoSize(20)
                    marginStart = autoSize(250)}
                verticalEmptyView()
                //卖出 取消
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = resources.getDrawable(R.color.white)
                    textView {
                        // The checks and the listing request are in ListedOrderClick.
                        onThrottleFirstClick { ListedOrderClick(this@FloatBuyListedUI, data, type).invoke(it) }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        text = "卖出"
                        setTextSizeAuto(this,38)
                        setTextColorInt(R.color.white)
                    }.lparams {
                        width = autoSize(419)
                        height = autoSize(119)
                        marginStart = autoSize(24)
                    }

                    textView{
                        gravity = Gravity.CENTER
                        // Cancel only posts true to controlDialogDisappear. The dialog is closed
                        // by whatever observes that LiveData.
                        onThrottleFirstClick { viewModel.controlDialogDisappear.postValue(true) }
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(this,38)
                    }.lparams{
                        width = autoSize(419)
                        height = autoSize(119)
                        marginStart = autoSize(13)
                    }
                }.lparams{
                    width = matchParent
                    height = autoSize(144)
                    gravity = Gravity.BOTTOM}
            }
        }
    }


    /**
     * Takes the buy margin ratio, buymarginvalue, from the global trade config. A string such as
     * "0.2" gives 0.2, a null config or value gives 0.0, and a non-numeric string throws
     * NumberFormatException.
     */
    fun setMarginValue(){
        var bulyData = GlobalDataCollection.instance?.marketTradeConfigData
        //买入保证金比例
        val sellmarginvalue: String? = bulyData?.buymarginvalue
        marginValue = sellmarginvalue?.toDouble()?:0.0
    }
    /**
     * 获取仓单商品数据
     */
    fun getWRTradeGoods(data: OrderQuoteData): WarehouseTradeMI1.WRGoodsInfo {
        val wRGoodsInfoBuilder = WarehouseTradeMI1.WRGoodsInfo.newBuilder()
        wRGoodsInfoBuilder.goodsID = data.goodsid?.toInt() ?: 0
        wRGoodsInfoBuilder.goodsCode = data.goodscode ?: ""
        wRGoodsInfoBuilder.priceFactor = 1.0
        wRGoodsInfoBuilder.priceMove = 1.0
        wRGoodsInfoBuilder.weightRatio = 1.0
        return wRGoodsInfoBuilder.build()
    }
}
