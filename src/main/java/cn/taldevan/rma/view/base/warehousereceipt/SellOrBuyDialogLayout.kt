/*
 * Builds the body of a dialog for taking a quantity from a listed buy or sell order. The body is a
 * dimmed full-screen frame holding a white rounded panel, with rows for the trading account, an
 * optional spot warehouse receipt, the lister, the basis, the listed quantity, a quantity box with
 * slider, the estimated price and amount, the usable amount, and confirm and cancel buttons. The
 * caller supplies LiveData holders and Ref boxes. invoke puts the created edit text, slider and
 * estimate texts into those boxes, and binds each LiveData to a Float* observer that receives the
 * view and, in most cases, this builder and the dialog. User input leaves through click, text and
 * slider helpers built the same way. The account and day quote values are posted before any row
 * exists.
 */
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
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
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
 * Implemented as a Function2 over the frame and the dialog, so an instance can be passed wherever
 * such a two-argument builder is expected. Members marked internal are visible to the Float*
 * helper classes, which all receive this instance. The private members are only touched inside
 * invoke. The Ref.ObjectRef and Ref.DoubleRef arguments are mutable boxes shared with the caller,
 * so views stored in them here can be reached by whoever created the boxes.
 */
class CreatFloatSellOrBuyDialogContent(internal val activity: BusinessHallActivity,
                            private val setMarginValue1: () -> Unit,
                            internal val selectAccountData: MutableLiveData<AccountData>,
                            internal val listedPrice: MutableLiveData<Double>,
                            internal val buySelldata: OrderQuoteDetailData,
                            internal val selectSpotDetailsData: MutableLiveData<HoldLBData>,
                            internal val maxpickNumber: MutableLiveData<Double>,
                            internal val data: OrderQuoteData,
                            internal val listedNumberEditText: Ref.ObjectRef<MangeNumberEditText2?>,
                            private val oneSeekbar: Ref.ObjectRef<SeekBar?>,
                            internal val marginValue: Ref.DoubleRef,
                            private val floatTotalPrice: Ref.ObjectRef<TextView?>,
                            private val floatTotalAmount: Ref.ObjectRef<TextView?>,
                            internal val type:String,
                            internal val pricetype:String) :
        Function2<_FrameLayout, CustomDialogFragment, LinearLayout> {

    /**
     * Each call creates a new panel and registers new bindings and listeners. Nothing in this
     * method removes those from an earlier call. The returned LinearLayout is the vertical panel
     * that is added to parent.
     */
    override fun invoke(parent: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // Called first, before any value is posted or any observer is bound, so its effect comes
        // before everything the observers below read.
        setMarginValue1()
        // GlobalDataCollection.instance is nullable, so null is posted when it is absent.
        // postValue hands the value to the main thread later, so when invoke runs on the main
        // thread it arrives after the account text below has been bound.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
        // The ARGB string has partial alpha, so the frame dims whatever lies behind the dialog
        // rather than hiding it.
        parent.backgroundColor = Color.parseColor("#5f000000")
        // Posts the current quote back into the same LiveData, so FloatQuoteDayObserver, bound
        // inside the panel, gets a fresh dispatch even though the value is unchanged. If nothing
        // was ever set, null is posted.
        activity.viewModel.quoteDayData.postValue(activity.viewModel.quoteDayData.value)
        // with(parent) makes the frame the receiver, so the verticalLayout is added to it and is
        // also the value invoke returns.
        return with(parent) {
            verticalLayout {
                // A new quote refreshes the estimated price and amount
                // The listed price is the basis plus the day quote price.
                activity.viewModel.quoteDayData.bindOptional(context, FloatQuoteDayObserver(this@CreatFloatSellOrBuyDialogContent, dialog))
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Tapping anywhere on the account row opens the account sheet.
                    onThrottleFirstClick { FloatAccountClick(this@CreatFloatSellOrBuyDialogContent, dialog).invoke(it) }
                    // Every row wraps its label in a box 250 wide. This makes each value text
                    // start at the same horizontal position down the panel.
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
                        // The account text has no initial text. It shows only what
                        // FloatAccountObserver writes once selectAccountData delivers a value.
                        selectAccountData.bindOptional(context, FloatAccountObserver(this))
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
                    // Only buyorsell equal to "0" shows the spot receipt row. Any other value, for
                    // example "1", sets GONE, so the row takes no space and cannot be tapped.
                    if (buySelldata.buyorsell=="0"){//卖出
                        visibility = View.VISIBLE
                    }else{//买入
                        visibility = View.GONE
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    onThrottleFirstClick { FloatSpotDetailsClick(this@CreatFloatSellOrBuyDialogContent, dialog).invoke(it) }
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
                        // Placeholder shown until selectSpotDetailsData delivers.
                        // FloatEnableQtyObserver gets this builder, the dialog and this text view.
                        text = "请选择现货仓单"
                        selectSpotDetailsData.bindOptional(context, FloatEnableQtyObserver(this@CreatFloatSellOrBuyDialogContent, dialog, this))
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
                        // The lister name, basis and listed quantity are copied once from
                        // buySelldata and are not bound. They stay fixed while the dialog is open.
                        text = buySelldata.username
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
                        text = buySelldata.pricemove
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
                        text = buySelldata.orderqty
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
                            // Built by plain concatenation. For example, delistminqty "5" with
                            // enumdicname "kg" gives "(5kg起)". The same enumdicname is shown again
                            // as the unit beside the quantity box.
                            text = "(" + buySelldata.delistminqty + data.enumdicname + "起)"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(36)
                            topMargin = autoSize(20)
                        }
                    }.lparams(width = autoSize(250), height = autoSize(290))
                    // The value column has the same 290 height as the label column and the outer
                    // row. It stacks the 143-high quantity row, the slider with its 20 top margin,
                    // and the scale row.
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // A width of 0 with weight 1 lets the edit text take whatever width
                            // the unit label and its 36 end margin leave in the row.
                            ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                // Starts at the minimum pick quantity. This setText runs before
                                // the change listener below is attached.
                                setText(buySelldata.delistminqty)
                                // Stored in the caller's box as soon as it exists, so the holder
                                // of listedNumberEditText gets this exact edit text.
                                listedNumberEditText.element = this
                                // maxpickNumber is bound twice, here with this edit text and again
                                // for the right-hand scale label. Each posted maximum therefore
                                // reaches both observers.
                                maxpickNumber.bindOptional(context, FloatMaxNumberObserver(this))
                                // A changed quantity refreshes the estimates bound to the price
                                setOnTextChangeListener(FloatListedPriceTextListener(this@CreatFloatSellOrBuyDialogContent, dialog))
                            }.lparams(width = 0, height = autoSize(72), weight = 1f)
                            this.textView {
                                text = data.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = autoSize(36)
                            }
                        }.lparams(width = matchParent, height = autoSize(143))
                        // The slider is inflated from R.layout.main_seekbar without a parent and
                        // then added by ankoView. Its range and looks are set in the block below.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            // min is set before max. The range becomes 10 to 100, so the progress
                            // reported to the listener never drops below 10.
                            min = 10
                            // Stored in oneSeekbar while it is still being configured, so the
                            // creator of that box holds this slider.
                            oneSeekbar.element = this
                            max = 100
                            isIndeterminate = false
                            splitTrack = false
                            setPadding(autoSize(30), 0, autoSize(30), 0)
                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                            progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)
                            // The slider position is a percentage of the maximum pickable quantity
                            setOnSeekBarChangeListener(FloatNumberSeekBarListener(this@CreatFloatSellOrBuyDialogContent, dialog))
                        }.lparams(width = matchParent, height = autoSize(46)) {
                            // The 110 end margin matches the scale row's end margin below. The "0"
                            // label and the maximum label therefore sit under the two ends of the
                            // bar.
                            topMargin = autoSize(20)
                            marginEnd = autoSize(110)
                        }
                        linearLayout {
                            this.textView {
                                // The left end of the scale is fixed text. Only the right end is
                                // bound to maxpickNumber.
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(width = wrapContent, height = wrapContent)
                            emptyView()
                            this.textView {
                                // Shows the posted maximum at the right end of the slider scale.
                                maxpickNumber.bindOptional(context, FloatMaxPickTextObserver(this, this@CreatFloatSellOrBuyDialogContent, dialog))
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
                    // The label width of 214 plus its 36 start margin adds up to the 250 used by
                    // the label boxes above. This keeps the estimate values in line with the other
                    // values.
                    this.textView {
                        text = "估算价"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(width = autoSize(214), height = wrapContent) {
                        marginStart = autoSize(36)
                    }
                    // Shows "--" until listedPrice delivers. FloatEstimatePriceObserver gets this
                    // text, the builder and the dialog.
                    textView {
                        text = "--"
                        listedPrice.bindOptional(context, FloatEstimatePriceObserver(this, this@CreatFloatSellOrBuyDialogContent, dialog))
                        // The same text is also put into floatTotalPrice. Both the observer and
                        // the box holder can therefore write to it.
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
                        // Estimated amount is price times the quantity
                        listedPrice.bindOptional(context, FloatEstimateAmountObserver(this, this@CreatFloatSellOrBuyDialogContent, dialog))
                        // Both estimate texts are bound to listedPrice, and each is also stored in
                        // its own caller box. The amount text is held by floatTotalAmount, the
                        // price text by floatTotalPrice.
                        floatTotalAmount.element = this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = autoSize(143))
                textView {
                    // The usable amount comes from the view model's usedAccountData, not from
                    // selectAccountData. Its 250 start margin below places it under the value
                    // column.
                    activity.viewModel.usedAccountData.bindOptional(context, FloatCanUseAmountObserver(this))
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = autoSize(20)
                    marginStart = autoSize(250)
                }
                verticalEmptyView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // The confirm button uses the same buyorsell test as the receipt row: "0"
                    // shows "卖出" and any other value shows "买入". A click passes this builder and
                    // the dialog to FloatConfirmClick.
                    textView {
                        onThrottleFirstClick { FloatConfirmClick(this@CreatFloatSellOrBuyDialogContent, dialog).invoke(it) }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        if (buySelldata.buyorsell=="0"){//卖出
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
                            // Cancel only dismisses the dialog. The Ref boxes still hold the views
                            // assigned above.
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
                // The 120 top margin leaves a strip of the translucent frame visible above the
                // panel.
                topMargin = autoSize(120)
            }
        }
    }
}
