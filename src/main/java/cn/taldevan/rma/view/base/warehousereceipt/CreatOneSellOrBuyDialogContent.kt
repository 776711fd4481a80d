/*
 * Builds the content of a modal dialog for taking up a listed buy or sell quote, as a function
 * that a CustomDialogFragment calls with its frame layout and itself. The rows show the trading
 * account, an optional spot receipt picker, the lister, the listed price and quantity, a quantity
 * editor tied to a seek bar, the resulting amount with its margin, and the available funds. Live
 * values reach the text views through observers bound to the MutableLiveData fields. The edit
 * text, seek bar and amount view are handed out through Ref holders that are filled during the
 * build. Clicks, text changes and seek bar drags each go to a separate handler class that receives
 * this content object and the dialog, so those handlers can reach the same shared fields.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import android.graphics.Color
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
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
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

//摘牌弹窗布局
class CreatOneSellOrBuyDialogContent(
    internal val activity: BusinessHallActivity,
    internal val setMarginValue:OneSellOrBuyInit,
    internal val selectAccountData:MutableLiveData<AccountData>,
    internal val buySelldata: OrderQuoteDetailData,
    internal val selectSpotDetailsData: MutableLiveData<HoldLBData>,
    internal val maxpickNumber:MutableLiveData<Double>,
    internal val data:OrderQuoteData,
    internal val onePriceInputNumberEdittext:Ref.ObjectRef<MangeNumberEditText2>,
    internal val oneDelistingAmount:Ref.ObjectRef<TextView>,
    internal val marginValue:Ref.DoubleRef,
    internal val oneSeekbar:Ref.ObjectRef<SeekBar>,
    internal val type:String,
    internal val pricetype:String) : (_FrameLayout, CustomDialogFragment) -> LinearLayout {

    /**
     * Builds the whole dialog tree inside p1 and returns its root vertical layout. The Ref holders
     * are only filled as a side effect of this call, so anything that reads them needs this call
     * to have run first.
     */
    override fun invoke(p1: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        // Runs before any view exists, so whatever it prepares is in place when the amount row
        // further down reads marginValue.element while being built.
        setMarginValue.invoke()//计算保证金比例
        // postValue delivers the global account on a later main-thread pass, so the account name
        // text is filled by its observer after the build, not during it. A null instance posts
        // null.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
        // An alpha of 0x5f over black dims whatever lies behind the dialog.
        p1.backgroundColor = Color.parseColor("#5f000000")
        return with(p1) {
            verticalLayout {
                backgroundDrawable = createRoundRectDrawable("#ffffff",24)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // A new handler is built on every accepted click and given this content object
                    // and the dialog, so it sees the field values at click time rather than at
                    // build time.
                    onThrottleFirstClick { OneSellOrBuyAccountClick(this@CreatOneSellOrBuyDialogContent,dialog).invoke(it) }
                    linearLayout {
                        textView {
                            text="交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                        // This text is never set directly; its content comes only from the
                        // observer bound to selectAccountData, which receives the account posted
                        // above.
                        selectAccountData.bindOptional(context, AccountNameObserver(this))
                    }.lparams(wrapContent, wrapContent)
                    emptyView()
                    imageView {
                        imageResource= R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(172))

                itemView()
                linearLayout {
                    gravity= Gravity.CENTER_VERTICAL
                    // Only a buyorsell of exactly "1" hides the spot receipt row; "0", null or any
                    // other value shows it.
                    visibility=if(buySelldata.buyorsell=="1")View.GONE else View.VISIBLE
                    onThrottleFirstClick { OneSellOrBuySpotClick(this@CreatOneSellOrBuyDialogContent,dialog).invoke(it) }
                    linearLayout {
                        textView {
                            text="现货仓单"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        // This placeholder stays until the observer bound on the next line writes
                        // new text; that observer is also handed this content object and the
                        // dialog.
                        text="请选择现货仓单"
                        selectSpotDetailsData.bindOptional(context, OneSellOrBuyHoldObserver(this, this@CreatOneSellOrBuyDialogContent,dialog))
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                    emptyView()
                    imageView {
                        imageResource= R.mipmap.rma_more
                    }.lparams(autoSize(36), autoSize(36))
                }.lparams(matchParent, autoSize(143))
                itemView()

                linearLayout {
                    gravity= Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text="挂牌方"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        text=buySelldata.username
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))
                itemView()

                linearLayout {
                    gravity= Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text="挂牌价格"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        // Price and quantity are shown as the raw strings of buySelldata, with no
                        // rounding or unit added here.
                        text=buySelldata.fixedprice
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))
                itemView()
                linearLayout {
                    gravity= Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text="挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                        }
                    }.lparams(autoSize(250), wrapContent)
                    textView {
                        text=buySelldata.orderqty
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))
                itemView()
                linearLayout {
                    verticalLayout {
                        textView {
                            text="摘牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                            topMargin=autoSize(36)
                        }
                        textView {
                            // With delistminqty "5" and enumdicname "X" this reads "(5X起)". A null
                            // part is concatenated as the text null.
                            text="("+buySelldata.delistminqty+ data.enumdicname+"起)"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams{
                            marginStart=autoSize(36)
                            topMargin=autoSize(20)
                        }
                    }.lparams(autoSize(250), autoSize(290))
                    verticalLayout{
                        linearLayout {
                            gravity=Gravity.CENTER_VERTICAL
                            // The editor is created through ankoView with theme 0 so it joins the
                            // DSL tree. It starts at the minimum take quantity and is capped at
                            // the listed quantity, or at 1.0 when orderqty is null.
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                setText(buySelldata.delistminqty)
                                setMax(buySelldata.orderqty?.toDouble() ?: 1.0)
                                // Published through the Ref so the text change, seek bar and click
                                // handlers given this content object can reach this same editor.
                                onePriceInputNumberEdittext.element=this
                                setOnTextChangeListener(OneSellOrBuyTextChangeListener(this@CreatOneSellOrBuyDialogContent,dialog))
                            }.lparams(0, autoSize(72), 1f) {
                                marginEnd=autoSize(36)
                            }
                            textView {
                                text=data.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams{
                                marginEnd=autoSize(36)
                            }
                        }.lparams(matchParent, autoSize(143))

                        // Inflated without a parent, so the layout's root must be a SeekBar or the
                        // cast throws ClassCastException. Its layout params come from the lparams
                        // below.
                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar,null) as SeekBar }, 0) {
                            oneSeekbar.element= this
                            // The range is 10 to 100, so progress works as a percentage of the
                            // listed quantity with a floor of 10.
                            setMin(10)
                            max=100
                            isIndeterminate = false //设置不确定模式
                            splitTrack = false
                            setPadding(autoSize(30),0,autoSize(30),0)
                            thumb = resources.getDrawable(R.mipmap.hnst_seekbar)//游标图片
                            // The progress set next is the minimum quantity as a percentage of the
                            // listed one. For example, delistminqty 5 over orderqty 20 gives 0.25
                            // times 100, which is 25. A null delistminqty falls back to 1, and any
                            // value under 10 is raised to 10 by the bar's own range. Drag events
                            // then go to a listener that is given this content object and the
                            // dialog.
                            progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)//背景图片
                            //设置进度
                            progress= buySelldata.delistminqty?.toDouble()?.div(buySelldata.orderqty?.toDouble()?:0.0)?.times(100)?.toInt() ?: 1
                            //设置seekbar拖动监听
                            setOnSeekBarChangeListener(OneSellOrBuySeekBarListener(this@CreatOneSellOrBuyDialogContent,dialog))
                        }.lparams(matchParent, autoSize(46)) {
                            // An end margin of 110 matches the scale row below, so its end labels
                            // sit under the track's ends.
                            marginEnd=autoSize(110)
                            topMargin=autoSize(20)
                        }

                        linearLayout {
                            textView {
                                text="0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                            emptyView()
                            textView {
                                // The right end label shows maxpickNumber only through its
                                // observer, which is also handed the dialog.
                                maxpickNumber.bindOptional(context, OneSellOrBuyPriceObserver(this, this@CreatOneSellOrBuyDialogContent,dialog))
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            marginEnd=autoSize(110)
                            topMargin=autoSize(10)
                        }
                    }.lparams(matchParent, autoSize(290))

                }.lparams(matchParent, autoSize(290))
                itemView()

                linearLayout {
                    gravity= Gravity.CENTER_VERTICAL
                    textView {
                        text="摘牌金额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams(autoSize(214), wrapContent){
                        marginStart=autoSize(36)
                    }
                    textView {
                        // Stored in the Ref so handlers given this content object can replace this
                        // amount text after the build.
                        oneDelistingAmount.element= this
                        // The amount is fixedprice times delistminqty (1.0 if null), printed with
                        // Double.toString. The margin is that product times marginValue, rounded
                        // to 2 places by NumberUtils.roundNum. For example, price 12.5, quantity 4
                        // and ratio 0.2 give 50.0 and 10.0. A null fixedprice prints null for the
                        // amount and passes 0.0 for the margin.
                        text= (buySelldata.fixedprice?.toDouble()?.times(buySelldata.delistminqty?.toDouble() ?: 1.0)).toString() + "(需履约保证金" + NumberUtils.roundNum(buySelldata.fixedprice?.toDouble()
                            ?.times(buySelldata.delistminqty?.toDouble() ?: 1.0)
                            ?.times(marginValue.element)
                            ?: 0.0,2) + ")"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, autoSize(143))

                textView {
                  // Filled only by the observer on the activity view model's usedAccountData. The
                  // 250 start margin places it under the value column.
                  activity.viewModel.usedAccountData.bindOptional(context,FloatBuyAvailableFundsObserver(this))
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                    topMargin=autoSize(20)
                    marginStart=autoSize(250)
                }

                verticalEmptyView()
                linearLayout{
                    background=resources.getDrawable(R.color.white)
                    gravity=Gravity.CENTER_VERTICAL
                    textView{
                        // Confirmation goes through its own handler class, built per click with
                        // this content object and the dialog.
                        onThrottleFirstClick { OneSellOrBuyConfirmClick(this@CreatOneSellOrBuyDialogContent,dialog).invoke(it) }
                        gravity=Gravity.CENTER
                        backgroundResource= R.drawable.qhj_main_blue_bg
                        // A buyorsell of "0" labels the button for selling, and every other value,
                        // null included, labels it for buying. This test differs from the spot row
                        // above, which hides only on "1".
                        text= if(buySelldata.buyorsell=="0")"卖出" else "买入"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams(autoSize(419),autoSize(119)){
                        marginStart=autoSize(24)
                    }

                    textView {
                        // Cancellation is handled by OneSellOrBuyCancelClick, which is also given
                        // this content object and the dialog.
                        onThrottleFirstClick { OneSellOrBuyCancelClick(this@CreatOneSellOrBuyDialogContent,dialog).invoke(it) }
                        gravity=Gravity.CENTER
                        backgroundResource=R.drawable.hnxt_cancel_bg
                        text= "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419),autoSize(119)){
                        marginStart=autoSize(13)
                    }
                }.lparams(matchParent, autoSize(144)){
                    // Bottom gravity on this row's params keeps the two buttons at the foot of the
                    // sheet.
                    gravity=Gravity.BOTTOM }
            }.lparams(matchParent, matchParent){
                // A top margin of 120 leaves a band of the dimmed backdrop visible above the white
                // rounded sheet.
                topMargin=autoSize(120) }
        }
    }

}
