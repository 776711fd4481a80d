/*
 * Builds, in code, a form for listing a buy order priced by basis: an account row, a basis input,
 * a listed quantity with a percentage slider, a starting pick quantity, an estimated price and
 * amount, the available funds and buy and cancel buttons. The whole tree is built while the root
 * property initializes, and the lateinit view fields are assigned along the way. The LiveData
 * fields hold the shared state. Basis edits and quote updates post listed_price as basis plus
 * quote price, and quantity edits re-post that same value. Observers bound to listed_price and
 * maxlistedNumber then redraw the totals and the slider's upper label. getWRTradeGoods packs the
 * listing's goods into a protobuf goods message.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.content.Intent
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
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The constructor builds the entire view, because root is a property initializer. data and tag are
 * not read directly here; they are passed on to the observers and click handlers created in root.
 */
class FloatBuyListedUI(
        val activity: AppCompatActivity,
        val viewModel: HnstcdysViewModel,
        type: String,
        data: ListedData,
        tag: String
) {

    // 买入保证金值
    var marginValue: Double = 0.0

    lateinit var one_delisting_amount: TextView

    // 选择的账户数据
    val selectAccountData = MutableLiveData<AccountData>()

    // 最大上市数
    val maxlistedNumber = MutableLiveData<Int>()

    // 上市总价数
    val listed_price = MutableLiveData<Double>()

    // 上市按基差输入框
    lateinit var basisInputEdittext: MangeNumberEditText3

    // 是否是基差的方式定价挂牌
    var isdefineByBasis = false

    // 挂牌数量输入框
    lateinit var oneNumberInputEdittext: MangeNumberEditText2

    // 拖动条控件
    lateinit var seekBar: SeekBar

    // 起摘数量输入框
    lateinit var startInputNumber: EditText

    // 买入的总价
    lateinit var float_total_amount: TextView

    // 买入的总额
    lateinit var float_delisting_amount: TextView

    /**
     * root is declared after every lateinit view field, and those fields are assigned inside this
     * block. Once construction finishes, they can all be read. Callers add root to their dialog
     * themselves.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {

        verticalLayout {

            // 行情变化时按基差重新计算挂牌价
            viewModel.quoteDayData.bindOptional(context) { quote ->
                if (isdefineByBasis) {
                    // An empty field or a lone minus sign, as when a negative basis is only partly
                    // typed, leaves listed_price unchanged.
                    if (basisInputEdittext.text.toString().isNotEmpty() && basisInputEdittext.text.toString() != "-") {
                        // Listed price is basis plus the latest quote price, with a null quote
                        // counting as 0.0. For example, a basis of -20 with a price of 3500 posts
                        // 3480.0. With no quote, it posts -20.0.
                        basisInputEdittext.text.toString().toDoubleOrNull()?.let { listed_price.postValue(it + (quote?.price ?: 0.0)) }
                    }
                }
            }

            // Reads the margin before any observer that might use marginValue is bound.
            setMarginValue()

            // postValue hands the value to the main thread later, so the account-name observer
            // bound further down still receives the current account.
            selectAccountData.postValue(GlobalDataCollection.instance?.accountData)

            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            // The whole row is the click target, not only the arrow icon. The throttled click
            // ignores rapid repeat taps.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                // The account picker posts the chosen account to selectAccountData.
                onThrottleFirstClick(onClick = AccountSheetClick(this@FloatBuyListedUI, data, tag))

                linearLayout {
                    textView {
                        text = "交易账户"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                textView {
                    // The account name shown here follows selectAccountData. It changes both from
                    // the post at construction and from later picks in the account sheet.
                    selectAccountData.bindOptional(context, AccountNameObserver(this))
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(width = 36.autoSize(), height = 36.autoSize())

            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    textView {
                        text = "基        差"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)

                // The basis field starts at "0". Its listener is attached after that setText, so
                // the initial value is not posted through the listener here.
                ankoView({ MangeNumberEditText3(it, null) }, theme = 0) {
                    setText("0")
                    basisInputEdittext = this
                    // Nothing in this class sets the flag back to false. Once this field is built,
                    // quote updates always recompute the listed price.
                    isdefineByBasis = true
                    // The basis range follows the quote's preclose and the market's basis ratios.
                    viewModel.quoteDayData.bindOptional(context, QuoteRangeObserver(this))
                    setOnTextChangeListener(object : MangeNumberEditText3.OnTextChangeListener {
                        override fun onTextChange(view: View, content: String) {
                            if (content.isNotEmpty() && content != "-") {
                                // Uses the quote's current value rather than a captured one, so a
                                // basis typed between quote updates still uses the newest price.
                                content.toDoubleOrNull()?.let { listed_price.postValue(it + (viewModel.quoteDayData.value?.price ?: 0.0)) }
                            }
                        }
                    })
                }.lparams(width = 0, height = 72.autoSize(), weight = 1f) {
                    marginEnd = 110.autoSize()
                }

            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            linearLayout {
                verticalLayout {
                    textView {
                        text = "挂牌数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                        topMargin = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = 290.autoSize())
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            // The quantity starts at the goods' minimum unit. When that unit is
                            // missing, the change value falls back to 1.0.
                            setText(data.wrFtWrstandard?.minivalue)
                            setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                            oneNumberInputEdittext = this
                            // Typing a quantity re-posts the current listed_price so the
                            // estimated total is recomputed for the new quantity.
                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View, content: String) {
                                    // If listed_price has never been posted, nothing happens and
                                    // both estimate fields keep showing "--".
                                    listed_price.value?.let { listed_price.postValue(it) }
                                }
                            })
                        }.lparams(width = 0, height = 72.autoSize(), weight = 1f) {
                            marginEnd = 36.autoSize()
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(width = matchParent, height = 143.autoSize())

                    // The slider is inflated from a layout and configured in code. The min
                    // property of SeekBar needs API 26 or later.
                    ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                        // A range of 10 to 100 means the slider never offers less than ten percent
                        // of the maximum quantity.
                        min = 10
                        max = 100
                        seekBar = this
                        isIndeterminate = false
                        splitTrack = false
                        setPadding(30.autoSize(), 0, 30.autoSize(), 0)

                        val thumbDrawable = resources.getDrawable(R.mipmap.hnst_seekbar)
                        thumb = thumbDrawable
                        // A thumb offset of 0 keeps the thumb inside the track, which is padded by
                        // 30 on each side.
                        thumbOffset = 0

                        val newProgressDrawable = resources.getDrawable(R.drawable.seekbar_bg)

                        progressDrawable = newProgressDrawable

                        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                // This runs for every progress change, whether from the user or
                                // from code, since fromUser is ignored. For example, a maximum of
                                // 250 at progress 40 gives 250 × 0.4 = 100.0, rounded to "100".
                                // Setting the text then fires the quantity listener, which
                                // re-posts listed_price.
                                oneNumberInputEdittext.setText(NumberUtils.roundNum((maxlistedNumber.value?.times(progress / 100.0)).toString(), 0))
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                            }

                            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            }
                        })
                    }.lparams(width = matchParent, height = wrapContent) {
                        marginEnd = 110.autoSize()
                        topMargin = 20.autoSize()
                    }

                    linearLayout {
                        textView {
                            // The left label is fixed text and does not follow the slider's
                            // minimum of 10.
                            text = "0"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                        emptyView()
                        textView {
                            // The right-end label follows maxlistedNumber, so it changes whenever
                            // that value is posted.
                            maxlistedNumber.bindOptional(context, ListedCountObserver(this, this@FloatBuyListedUI, data, tag))
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_gray_color)
                        }.lparams(width = wrapContent, height = wrapContent)
                    }.lparams(width = matchParent, height = wrapContent) {
                        marginEnd = 110.autoSize()
                        topMargin = 10.autoSize()
                    }

                }.lparams(width = matchParent, height = 290.autoSize())

            }.lparams(width = matchParent, height = 290.autoSize())

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    textView {
                        text = "起摘数量"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(width = 250.autoSize(), height = wrapContent)
                verticalLayout {
                    linearLayout {
                        editText {
                            // The starting pick quantity has no listener, so typing here changes
                            // neither listed_price nor the estimates.
                            startInputNumber = this
                            hint = "请输入起摘数量"
                            background = null
                            setHintColorStr("#CCCCCC")
                            setTextSizeAuto(31)
                            setTextColorStr("#333333")
                        }.lparams(width = 0, height = 132.autoSize(), weight = 1f) {
                            topMargin = 15.autoSize()
                        }
                        textView {
                            text = data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginEnd = 36.autoSize()
                        }
                    }.lparams(width = matchParent, height = 100.autoSize())
                    textView {
                        // Shows the minimum unit and its unit name, taken from the same goods
                        // standard as the quantity field.
                        text = "最小单位" + data.wrFtWrstandard?.minivalue + data.wrFtWrstandard?.enumdicname
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 5.autoSize()
                    }
                }.lparams(width = matchParent, height = 167.autoSize())

            }.lparams(width = matchParent, height = 167.autoSize())

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "估算总价"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = 214.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                textView {
                    text = "--"
                    // The listed price, rounded; it also sets the maximum listing quantity.
                    listed_price.bindOptional(context, MaxListedNumberObserver(this, this@FloatBuyListedUI, data, tag))
                    float_total_amount = this
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)

            }.lparams(width = matchParent, height = 143.autoSize())

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    text = "估算总额"
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(width = 214.autoSize(), height = wrapContent) {
                    marginStart = 36.autoSize()
                }
                textView {
                    text = "--"
                    // listed quantity × listed price, with the margin when the goods has one
                    listed_price.bindOptional(context, ListedAmountObserver(this, this@FloatBuyListedUI, data, tag))
                    float_delisting_amount = this
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)

            }.lparams(width = matchParent, height = 143.autoSize())

            textView {
                // Available funds follow the view model's usedAccountData, not the selected
                // account stored here.
                viewModel.usedAccountData.bindOptional(context, AvailableFundsObserver(this))
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = 20.autoSize()
                marginStart = 250.autoSize()
            }

            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // Checks basis and quantities, then sends the float buy listing.
                    onThrottleFirstClick(onClick = ListedSubmitClick(this@FloatBuyListedUI, data, tag))
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.qhj_main_blue_bg
                    text = "买入"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 24.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        // The dialog does not close itself. It only posts the signal, and whoever
                        // observes controlDialogDisappear must dismiss it.
                        viewModel.controlDialogDisappear.postValue(true)
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.drawable.hnxt_cancel_bg
                    text = "取消"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(width = 419.autoSize(), height = 119.autoSize()) {
                    marginStart = 13.autoSize()
                }
            }.lparams(width = matchParent, height = 144.autoSize()) {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * 从交易配置读取买入保证金值
     */
    fun setMarginValue() {
        // Any missing link in the config chain gives a margin of 0.0.
        marginValue = GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble() ?: 0.0
    }

    /**
     * Builds a goods descriptor for the trade request from the listing data. Only the id and code
     * come from data.
     */
    fun getWRTradeGoods(data: ListedData): WarehouseTradeMI1.WRGoodsInfo {
        val wrGoodsInfoBuilder = WarehouseTradeMI1.WRGoodsInfo.newBuilder().apply {
            // A missing goods id is sent as 0.
            goodsID = data.goodsId?.toInt() ?: 0

            goodsCode = data.goodsCode
            // The price factor, price step and weight ratio are always sent as 1.0, whatever the
            // listing data holds.
            priceFactor = 1.0
            priceMove = 1.0
            weightRatio = 1.0
        }
        return wrGoodsInfoBuilder.build()
    }

}
