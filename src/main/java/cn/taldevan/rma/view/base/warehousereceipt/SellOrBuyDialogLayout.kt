package cn.taldevan.rma.view.base.warehousereceipt

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Builds the body of the buy/sell delisting dialog for a CustomDialogFragment. All state comes in
 * from the caller: LiveData holders feed the bound texts, and the Ref holders receive the quantity
 * field, the slider and the two estimate views so the caller can read them once the layout exists.
 */
class SellOrBuyDialogLayout(private val activity: BusinessHallActivity,
                            private val setMarginValue1: () -> Unit,
                            private val selectAccountData: MutableLiveData<Any>,
                            private val listedPrice: MutableLiveData<Any>,
                            private val buySellData: OrderQuoteDetailData,
                            private val selectSpotDetailsData: MutableLiveData<Any>,
                            private val maxPickNumber: MutableLiveData<Any>,
                            private val orderQuoteData: OrderQuoteData,
                            private val listedNumberEditText: Ref.ObjectRef<MangeNumberEditText2?>,
                            private val oneSeekbar: Ref.ObjectRef<SeekBar?>,
                            private val marginValue: Ref.DoubleRef,
                            private val floatTotalPrice: Ref.ObjectRef<TextView?>,
                            private val floatTotalAmount: Ref.ObjectRef<TextView?>,
                            private val type:String,
                            private val priceType:String) :
        Function2<_FrameLayout, CustomDialogFragment, LinearLayout> {

    /**
     * Runs once per dialog creation and returns the panel placed inside the dialog's frame.
     */
    override fun invoke(parent: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // Runs before any view is built.
        setMarginValue1()
        // Posts the current global account so the account row's binding shows it once the post
        // reaches the main thread.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
        // Alpha 0x5f black dims the screen behind the panel; the top margin on the panel leaves
        // this strip visible.
        parent.backgroundColor = Color.parseColor("#5f000000")
        // Re-posting the unchanged value makes LiveData dispatch again, so the quote observer
        // registered below runs once after the dialog is built.
        activity.viewModel.quoteDayData.postValue(activity.viewModel.quoteDayData.value)
        return with(parent) {
            verticalLayout {
                // A new quote refreshes the estimated price and amount
                activity.viewModel.quoteDayData.bindOptional(context){
                    // Posting the same value back re-runs every listedPrice binding (estimated
                    // price and estimated amount) without changing the price itself.
                    listedPrice.postValue(listedPrice.value)
                }
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Tapping anywhere on the account row closes the dialog.
                    onThrottleFirstClick {
                        dialog.dismiss()
                    }
                    linearLayout {
                        this.textView {
                            text = "交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        selectAccountData.bindOptional(context) {
                            if (it != null) {
                                // The cast requires a String; any other non-null type throws
                                // ClassCastException.
                                val account = it as String
                                text = account
                            }
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                    emptyView()
                    this.imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(36), height = autoSize(36))
                }.lparams(width = matchParent, height = autoSize(172))
                itemView()
                linearLayout {
                    // The spot warehouse-receipt row only appears when buyorsell is exactly "0";
                    // every other value, null included, hides it.
                    if (buySellData.buyorsell=="0"){//卖出
                        visibility = View.VISIBLE
                    }else{//买入
                        visibility = View.GONE
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    onThrottleFirstClick {
                        dialog.dismiss()
                    }
                    linearLayout {
                        this.textView {
                            text = "现货仓单"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        text = "请选择现货仓单"
                        selectSpotDetailsData.bindOptional(context) {
                            if (it != null) {
                                val account = it as String
                                text = account
                            }
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                    emptyView()
                    this.imageView {
                        imageResource = R.mipmap.rma_more
                    }.lparams(width = autoSize(36), height = autoSize(36))
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this.textView {
                            text = "挂牌方"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        text = buySellData.username
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this.textView {
                            text = "基差"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        text = buySellData.pricemove
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.buy_hall_color)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        this.textView {
                            text = "挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                        }
                    }.lparams(width = autoSize(250), height = wrapContent)
                    textView {
                        text = buySellData.orderqty
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                linearLayout {
                    verticalLayout {
                        this.textView {
                            text = "摘牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(36)
                        }
                        this.textView {
                            // Hint text is the minimum delisting quantity followed by the unit
                            // name, e.g. delistminqty "10" gives "(10" + unit + "起)".
                            text = "(" + buySellData.delistminqty + orderQuoteData.enumdicname + "起)"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(20)
                        }
                    }.lparams(width = autoSize(250), height = autoSize(290))
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                // The field starts at the minimum delisting quantity, not at zero.
                                setText(buySellData.delistminqty)
                                // Exposed through the Ref so the slider listener and the caller
                                // can reach this field.
                                listedNumberEditText.element = this
                                maxPickNumber.bindOptional(context) {
                                    if (it is String) {
                                        // toInt throws NumberFormatException if the posted string
                                        // is not an integer; non-String values are ignored.
                                        maxNumber = it.toInt()
                                    }
                                }
                                // A changed quantity refreshes the estimates bound to the price
                                setOnTextChangeListener {
                                    listedPrice.postValue(listedPrice.value)
                                }
                            }.lparams(width = 0, height = autoSize(72), weight = 1f)
                            this.textView {
                                text = orderQuoteData.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(width = matchParent, height = autoSize(143))
                        // Inflated with a null root so its size comes only from the lparams below.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            // Range is 10 to 100, so a user drag never yields less than 10% of the
                            // maximum. SeekBar.min exists only from API 26.
                            min = 10
                            oneSeekbar.element = this
                            max = 100
                            isIndeterminate = false
                            splitTrack = false
                            setPadding(autoSize(30), 0, autoSize(30), 0)
                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                            progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                            // The slider position is a percentage of the maximum pickable quantity
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                    // Only user drags rewrite the quantity; setting progress in
                                    // code leaves the field alone.
                                    if (fromUser) {
                                        // Without a numeric maximum the drag changes nothing.
                                        val maxNumber = maxPickNumber.value?.toString()?.toIntOrNull() ?: return
                                        // Integer arithmetic truncates. For example, a maximum of
                                        // 250 at progress 37 gives 250 * 37 / 100 = 92.
                                        listedNumberEditText.element?.setText((maxNumber * progress / 100).toString())
                                    }
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }
                            })
                        }.lparams(width = matchParent, height = autoSize(46)) {
                            topMargin = autoSize(20)
                            marginEnd = autoSize(110)
                        }
                        linearLayout {
                            this.textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent)
                            emptyView()
                            this.textView {
                                // Shows the posted maximum at the right end of the slider scale;
                                // non-String values leave the text unchanged.
                                maxPickNumber.bindOptional(context) {
                                    if (it is String) {
                                        text = it
                                    }
                                }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginEnd = autoSize(110)
                            topMargin = autoSize(10)
                        }
                    }.lparams(width = matchParent, height = autoSize(290))
                }.lparams(width = matchParent, height = autoSize(290))
                itemView()
                itemView()

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    this.textView {
                        text = "估算价"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214), height = wrapContent) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "--"
                        listedPrice.bindOptional(context) {
                            // A null or non-numeric price shows "--". A numeric one is shown via
                            // Double.toString, so "3500" displays as "3500.0".
                            val toDouble = it?.toString()?.toDoubleOrNull()
                            text = toDouble?.toString() ?: "--"
                        }
                        // Exposed so the caller can update or read the estimated price view.
                        floatTotalPrice.element = this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    this.textView {
                        text = "估算金额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214), height = wrapContent) {
                        marginStart = autoSize(36)
                    }
                    textView {
                        text = "--"
                        // Estimated amount is price times the minimum delisting quantity
                        listedPrice.bindOptional(context) {
                            // BigDecimal keeps the product exact. For example, price "3500.5"
                            // times quantity "10" gives "35005.0" (scale 1 + 0). toPlainString
                            // never switches to exponent notation.
                            val price = it?.toString()?.toBigDecimalOrNull()
                            val quantity = buySellData.delistminqty?.toString()?.toBigDecimalOrNull()
                            // If either value is missing or not numeric, the amount shows "--".
                            text = if (price != null && quantity != null) price.multiply(quantity).toPlainString() else "--"
                        }
                        // Exposed so the caller can update or read the estimated amount view.
                        floatTotalAmount.element = this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                textView {
                    activity.viewModel.usedAccountData.bindOptional(context) {
                        // Shows the first element, cast to String; a non-String element throws
                        // ClassCastException.
                        val data = it[0] as String
                        text = data
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = autoSize(20)
                    // A start margin of 250 lines this text up with the value column, since every
                    // label column above is 250 wide.
                    marginStart = autoSize(250)
                }
                verticalEmptyView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            dialog.dismiss()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        // Same rule as the receipt row: "0" labels the button as a sell, anything
                        // else as a buy.
                        if (buySellData.buyorsell=="0"){//卖出
                            text = "卖出"
                        }else{//买入
                            text = "买入"
                        }
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(24)
                    }
                    textView {
                        onThrottleFirstClick {
                            dialog.dismiss()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(width = autoSize(419), height = autoSize(119)) {
                        marginStart = autoSize(13)
                    }
                }.lparams(width = matchParent, height = autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent) {
                // Leaves a 120-unit band of the dimmed parent showing above the white panel.
                topMargin = autoSize(120)
            }
        }
    }
}
