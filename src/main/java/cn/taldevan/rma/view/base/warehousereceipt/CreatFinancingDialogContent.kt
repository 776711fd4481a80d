/*
 * Builds, with Anko, the body of a buy dialog that takes up a listed order with a financing plan.
 * It shows the account, the lister and either fixed-price or basis rows, plus a quantity editor
 * tied to a seek bar, the plan, the computed amounts, the bond and the available funds, above a
 * bar with buy and cancel buttons. On each invoke it posts the current account and the listed
 * quantity into LiveData passed in by the caller. It then binds observers from the view model's
 * quote, financing-plan and used-account data to the text views. The views that the listener
 * classes need are stored in Ref.ObjectRef holders owned by the caller, so those holders stay
 * empty until invoke has run.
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
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.data.OrderQuoteDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import kotlin.jvm.internal.Ref

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Acts as the content function of a CustomDialogFragment. Each listener and observer built below
 * is handed this instance together with invoke's own dialog argument, not dialog1. The text views
 * for the total amount, the delisting amount and the bond are written into the caller's Ref
 * holders. That lets code outside this class update them later.
 */
class CreatFinancingDialogContent(internal val activity: BusinessHallActivity, internal val selectAccountData: MutableLiveData<AccountData>, internal val maxpickNumber: MutableLiveData<Double>, internal val buyOrSelldata: OrderQuoteDetailData, internal val listed_price: MutableLiveData<Double>, internal val pricetype: String, internal val data: OrderQuoteData, private val onePriceInputNumberEdittextRef: Ref.ObjectRef<MangeNumberEditText2>, private val float_delisting_amount: Ref.ObjectRef<TextView>, private val one_seekbar: Ref.ObjectRef<SeekBar>, internal val dialog1: CustomDialogFragment, private val float_total_amount: Ref.ObjectRef<TextView>, private val performance_bond_amount: Ref.ObjectRef<TextView>, internal val type: String) : (_FrameLayout, CustomDialogFragment) -> LinearLayout {

    // The views the listener classes of this dialog read once the body is built.
    internal val onePriceInputNumberEdittext get() = onePriceInputNumberEdittextRef.element
    /**
     * Each access reads the holder's current element rather than a copy. Before invoke has stored
     * a view, the element is unset.
     */
    internal val floatDelistingAmount get() = float_delisting_amount.element
    internal val oneSeekbar get() = one_seekbar.element

    /**
     * The order is fixed: post the shared values, bind the quote observer, then build the view
     * tree. Because postValue is asynchronous, those values arrive after the child bindings below
     * exist. The result is the outer vertical card, because Anko's lparams returns the view it was
     * called on.
     */
    override fun invoke(root: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // postValue delivers on the main thread later, after the bindings registered below, so
        // AccountNameObserver still receives the account.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
        // A translucent black scrim fills the root, and the card's top margin at the end leaves a
        // band of it visible above the card.
        root.backgroundColor = Color.parseColor("#5f000000")
        //最大摘牌数量取挂牌数量
        maxpickNumber.postValue(buyOrSelldata.orderqty?.toDouble())
        // The observer gets this content instead of a view, so it can only reach views through the
        // holders. When the first value is delivered, some holders may still be unset.
        activity.viewModel.quoteDayData.bindOptional(root.context, PriceMoveObserver(this@CreatFinancingDialogContent))
        return with(root) {
            verticalLayout {
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                frameLayout {
                    scrollView {
                        verticalLayout {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // The whole account row is the click target, and a new
                                // CreatFinancingSelectAccountClick is created for each click that
                                // the throttle lets through.
                                onThrottleFirstClick { CreatFinancingSelectAccountClick(this@CreatFinancingDialogContent, dialog).invoke(it) }
                                linearLayout {
                                    textView {
                                        text = "交易账户"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    // No initial text is set, so the account name appears only
                                    // when AccountNameObserver receives the value posted at the
                                    // start of invoke.
                                    selectAccountData.bindOptional(context, AccountNameObserver(this))
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)
                                emptyView()
                                imageView {
                                    setImageResource(R.mipmap.rma_more)
                                }.lparams(autoSize(36), autoSize(36))
                            }.lparams(matchParent, autoSize(172))
                            itemView()
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "挂牌方"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                    // The lister name is read once when the dialog is built and is
                                    // not bound to any LiveData.
                                    text = buyOrSelldata.username

                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                // Pricetype "1" shows the listed-price and delisting-amount rows,
                                // and "2" shows the basis, estimated-price and estimated-amount
                                // rows. Any other value hides all five, while the itemView
                                // separators stay visible either way.
                                visibility = if ("1" == pricetype) View.VISIBLE else View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "挂牌价格"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                    // The fixed price is shown as the raw field text, without the
                                    // rounding applied to the delisting amount further down.
                                    text = buyOrSelldata.fixedprice
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            linearLayout {
                                visibility = if ("2" == pricetype) View.VISIBLE else View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "基差"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.buy_hall_color)
                                    text = buyOrSelldata.pricemove
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                visibility = if ("2" == pricetype) View.VISIBLE else View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "估算价"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    // The estimated price is driven only by listed_price through
                                    // RoundedDoubleObserver, and the field has no initial text.
                                    listed_price.bindOptional(context, RoundedDoubleObserver(this))
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.buy_hall_color)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                linearLayout {
                                    textView {
                                        text = "挂牌数量"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                    }
                                }.lparams(autoSize(250), wrapContent)
                                textView {
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_black_33)
                                    // The raw listed quantity text is shown here, and the same
                                    // field, as a Double, becomes the maximum pick quantity posted
                                    // at the start of invoke.
                                    text = buyOrSelldata.orderqty
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                verticalLayout {
                                    textView {
                                        text = "摘牌数量"
                                        setTextSizeAuto(34)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                        topMargin = autoSize(36)
                                    }
                                    textView {
                                        // With minivalue "5" and enumdicname "吨", this reads
                                        // "(5吨起)". A null field is printed as the text "null" by
                                        // Kotlin's string template.
                                        text = "(${data.minivalue}${data.enumdicname}起)"
                                        setTextSizeAuto(29)
                                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                                    }.lparams {
                                        marginStart = autoSize(36)
                                        topMargin = autoSize(20)
                                    }
                                }.lparams(autoSize(250), autoSize(290))
                                verticalLayout {
                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL

                                        // The editor starts at "1", which is the same quantity the
                                        // delisting amount below is computed from.
                                        val et_num = MangeNumberEditText2(context, null)
                                        et_num.setText("1")
                                        // MaxObserver receives the maximum quantity posted at the
                                        // start of invoke, and nothing is applied until that value
                                        // is delivered.
                                        maxpickNumber.bindOptional(et_num.context, MaxObserver(et_num))

                                        // The holder is filled before the change listener is
                                        // attached, and the listener is attached after the default
                                        // text has been set. The seek bar holder is still unset at
                                        // this point.
                                        onePriceInputNumberEdittextRef.element = et_num
                                        et_num.setOnTextChangeListener(CreatFinancingQuantityTextChange(this@CreatFinancingDialogContent, dialog))
                                        addView(et_num)
                                        // With a width of 0 and a weight of 1, the editor takes up
                                        // whatever width the unit label on its right leaves.
                                        et_num.lparams(0, autoSize(72), 1f)
                                        textView {
                                            text = data.enumdicname
                                            setTextSizeAuto(34)
                                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                                        }.lparams {
                                            marginEnd = autoSize(36)
                                        }
                                    }.lparams(matchParent, autoSize(143))
                                    // The layout is inflated without a parent, so the cast on the
                                    // next line requires its root to be a SeekBar, or a
                                    // ClassCastException is thrown. Its layout params come from
                                    // lparams after addView.
                                    val one_view = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null)
                                    val one_seek = (one_view as SeekBar)
                                    one_seek.let {
                                        // Progress runs over 0..100, matching the 0 end label
                                        // below.
                                        it.min = 0
                                        it.max = 100

                                        // The holder is set inside let before the listener is
                                        // attached, so any code reaching the bar through
                                        // oneSeekbar sees this instance.
                                        one_seekbar.element = it

                                        it.isIndeterminate = false
                                        it.splitTrack = false

                                        it.setPadding(autoSize(30), 0, autoSize(30), 0)
                                        it.thumb = it.resources.getDrawable(R.mipmap.hnst_seekbar)
                                        it.progressDrawable = it.resources.getDrawable(R.drawable.seekbar_bg)
                                        // The listener is attached only after the range, thumb and
                                        // track are configured, so the setup above does not pass
                                        // through CreatFinancingSeekBarChange.
                                        it.setOnSeekBarChangeListener(CreatFinancingSeekBarChange(this@CreatFinancingDialogContent, dialog))
                                    }
                                    addView(one_view)
                                    // The end margin of 110 matches the label row below, so the
                                    // "0" and maximum labels line up with the ends of the bar.
                                    one_view.lparams(matchParent, autoSize(46)) {
                                        topMargin = autoSize(20)
                                        marginEnd = autoSize(110)
                                    }
                                    linearLayout {
                                        textView {
                                            // The left end label is fixed at "0", the bar's
                                            // minimum.
                                            text = "0"
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_gray_color)
                                        }.lparams(wrapContent, wrapContent)
                                        emptyView()
                                        textView {
                                            // This is a second observer on maxpickNumber, and this
                                            // right-end label gets its text only from that
                                            // observer.
                                            maxpickNumber.bindOptional(context, CreatFinancingUnitTextUpdate(this, this@CreatFinancingDialogContent, dialog))
                                            setTextSizeAuto(29)
                                            setTextColorInt(R.color.rma_gray_color)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(matchParent, wrapContent) {
                                        topMargin = autoSize(10)
                                        marginEnd = autoSize(110)
                                    }
                                }.lparams(matchParent, autoSize(290))
                            }.lparams(matchParent, autoSize(290))

                            itemView()
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // The financing-plan row as a whole opens the plan choice through
                                // CreatFinancingShowDialogClick, again created anew for each
                                // accepted click.
                                onThrottleFirstClick { CreatFinancingShowDialogClick(this@CreatFinancingDialogContent, dialog).invoke(it) }
                                textView {
                                    text = "融资方案"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(autoSize(214), wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                textView {
                                    // The prompt "请选择融资方案" is written just after the binding call,
                                    // and CreatFinancingSummaryTextUpdate replaces it from
                                    // slectfinancingData.
                                    activity.viewModel.slectfinancingData.bindOptional(context, CreatFinancingSummaryTextUpdate(this, this@CreatFinancingDialogContent, dialog))
                                    text = "请选择融资方案"
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                visibility = if ("2" == pricetype) View.VISIBLE else View.GONE
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "估算金额"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(autoSize(214), wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                textView {
                                    text = "--"
                                    // The estimated amount is observed from listed_price, and the
                                    // "--" placeholder stays until that observer writes. The view
                                    // is also stored in float_total_amount for updates from other
                                    // code.
                                    listed_price.bindOptional(context, CreatFinancingAmountTextUpdate(this, this@CreatFinancingDialogContent, dialog))
                                    float_total_amount.element = this
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            linearLayout {
                                visibility = if ("1" == pricetype) View.VISIBLE else View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "摘牌金额"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(autoSize(214), wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                textView {
                                    //按默认摘牌数量 1 计算
                                    text = NumberUtils.roundNum(buyOrSelldata.fixedprice?.let { it.toDouble() * "1".toDouble() } ?: 0.0, 2)
                                    // The holder lets the quantity and seek bar listeners rewrite
                                    // this amount later, through floatDelistingAmount.
                                    float_delisting_amount.element = this
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))
                            itemView()
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "履约保证金"
                                    setTextSizeAuto(34)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(autoSize(214), wrapContent) {
                                    marginStart = autoSize(36)
                                }

                                textView {
                                    // slectfinancingData is observed a second time here, so one
                                    // chosen plan updates both the summary text and this bond
                                    // amount. The view is also exposed through
                                    // performance_bond_amount.
                                    activity.viewModel.slectfinancingData.bindOptional(context, CreatFinancingProfitTextUpdate(this, this@CreatFinancingDialogContent, dialog))
                                    text = "--"
                                    performance_bond_amount.element = this
                                    setTextSizeAuto(29)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, autoSize(143))

                            textView {
                                // The start margin of 250 puts this line in the value column of
                                // the rows above. The bottom margin of 200 is larger than the
                                // 144-unit button bar, which overlays the scroll view, so this
                                // last line can scroll clear of it.
                                activity.viewModel.usedAccountData.bindOptional(context, FloatBuyAvailableFundsObserver(this))
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = autoSize(20)
                                marginStart = autoSize(250)
                                bottomMargin = autoSize(200)
                            }

                        }
                    }

                    linearLayout {
                        // The bar sits on top of the scroll content in the same frame, so it needs
                        // an opaque white background to hide the rows that scroll beneath it.
                        background = resources.getDrawable(R.color.white)
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            // The checks and the financing deal request are in FinancingDialogOkHandler.
                            onThrottleFirstClick { FinancingDialogOkHandler(this@CreatFinancingDialogContent, dialog).invoke(it) }

                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.qhj_main_blue_bg
                            text = "买入"
                            setTextSizeAuto(38)
                            setTextColorInt(R.color.white)
                        }.lparams(autoSize(419), autoSize(119)) {
                            marginStart = autoSize(24)
                        }
                        textView {
                            onThrottleFirstClick {
                                // Cancel only dismisses the dialog. The holders and the posted
                                // LiveData values keep whatever they last held.
                                dialog.dismiss()
                            }

                            gravity = Gravity.CENTER
                            backgroundResource = R.drawable.hnxt_cancel_bg
                            text = "取消"
                            setTextColorInt(R.color.white)
                            setTextSizeAuto(38)
                        }.lparams(autoSize(419), autoSize(119)) {
                            marginStart = autoSize(13)
                        }

                    }.lparams(matchParent, autoSize(144)) {
                        // Bottom gravity in the frame pins the bar to the bottom edge of the card,
                        // whatever the scroll position.
                        gravity = Gravity.BOTTOM

                    }
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                // The card starts 120 units below the top of the root, leaving that band of scrim
                // uncovered.
                topMargin = autoSize(120)
            }
        }
    }
}
