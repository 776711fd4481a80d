/*
 * Builds in code a form for placing a buy listing, held in root and built once when the object is
 * constructed. Edits to price and quantity recompute the listed amount and its required margin
 * from both fields. Price or account changes recompute maxlistedNumber from available funds, price
 * and marginValue, and the slider then sets quantity as a share of that maximum. LiveData fields
 * drive the account, maximum and funds labels. The buy button checks the fields in order and sends
 * one listing request through the view model, whose controlDialogDisappear signal is posted on
 * success and by cancel.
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
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.utils.TimeUtils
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
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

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
 * 挂牌页面
 */
class CdysOneBuyListedUI(private val activity: AppCompatActivity,
                         private val viewModel: TjmdMarketViewModel,
                         private val type: String,
                         data: ListedData) {

    /*
    * 买方履约保证金比例
    * */
    var marginValue=0.0

    /**
     * 选择的是那个交易账户
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /*
    * 最大挂牌手数
    * */
    val maxlistedNumber=MutableLiveData<Int>()

    /*
    *购买价格输入框
    * */
    lateinit var onePriceInputEdittext: MangeNumberEditText2

    /*
    *购买数量输入框
    * */
    lateinit var oneNumberInputEdittext: MangeNumberEditText2

    /*
    * 起摘数量输入框
    * */
    lateinit var startInputNumber: EditText

    /*
    * seek bar
    * */
    lateinit var seekBar: SeekBar

    /*
    * 挂牌金额
    * */
    lateinit var one_delisting_amount:TextView

    /**
     * Reads the buyer margin ratio from the global trade config. When the config or the value is
     * absent the ratio is 0.0, which makes every maximum-lot update below skip and makes the shown
     * margin requirement 0.
     */
    fun setMarginValue() {
        marginValue=GlobalDataCollection.instance?.marketTradeConfigData?.buymarginvalue?.toDouble()?:0.0
    }

    /**
     * This is initialized during construction after the three fields declared above it, because
     * the layout code reads marginValue and posts to both LiveData fields. The lateinit fields are
     * assigned while this tree is built, from top to bottom, so reading one before its view is
     * created throws UninitializedPropertyAccessException.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {

            verticalLayout {
                // Called once while the layout is first built; nothing else in this class
                // refreshes the ratio afterwards.
                setMarginValue()
                // Seeds the account label with the globally current account. postValue hands the
                // value to the main thread later, so the label fills in after this block has run,
                // not immediately.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    // Tapping anywhere on this row opens the account sheet, listing the global
                    // account list or an empty list when none is loaded.
                    onThrottleFirstClick {
                        val accountList = GlobalDataCollection.instance?.accountDataList ?: ArrayList<AccountData>()

                        //展示交易账户
                        activity.creatAccountDataSheetDialog("请选择资金账号", accountList
                                , {
                            // The view model's account is reset as well as the local one, because
                            // the price listener and the available-funds label read
                            // viewModel.usedAccountData rather than selectAccountData.
                            viewModel.resetAccountDataBySelect(it)
                            selectAccountData.postValue(it)
                            val price = onePriceInputEdittext.text.toString()
                            // For example, canUserAmount 5000 at price 25 with margin 0.1 posts
                            // 2000. With an empty or zero price, or a zero margin, no value is
                            // posted and the previous maximum stays.
                            if (price.isNotEmpty() && price.toDouble() != 0.0 && marginValue != 0.0)
                                maxlistedNumber.postValue((it.canUserAmount?.div(price.toDouble())?.div(marginValue))?.toInt())
                        })
                    }

                    linearLayout {
                        textView {
                            text = "交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = 36.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        height = wrapContent
                    }

                    textView {
                        // Shows the account id and name separated by three spaces. If the bound
                        // value is null, the string template prints null for both parts.
                        selectAccountData.bindOptional(context) { data ->

                            text = "${data?.accountid}   ${data?.accountname}"

                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                    emptyView()

                    imageView {
                        imageResource = R.mipmap.rma_more

                    }.lparams {
                        width = 36.autoSize()
                        height = 36.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 143.autoSize()
                }
                itemView()

                //挂牌价格
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    linearLayout {
                        textView {
                            text = "挂牌价格"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = 36.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        height = wrapContent
                    }

                    /*
                   *挂牌价格输入框
                   * */
                    onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                        // The default price of 1 is set before the listener is attached, so no
                        // listener runs for it. Nothing in this class fills the amount label or
                        // maxlistedNumber until the user edits a field or picks an account.
                        setText("1")
                        setOnTextChangeListener(
                                object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(view: View, s: String?) {


                                        // Empty text, for example while the field is being
                                        // cleared, leaves both the maximum and the amount label
                                        // untouched.
                                        if (!s.isNullOrEmpty()) {
                                            // The maximum lot count is available funds ÷ price ÷
                                            // margin ratio, truncated by toInt. For example, 10000
                                            // ÷ 50 ÷ 0.2 = 1000 lots. A zero price or zero margin
                                            // skips the update instead of dividing by zero. If
                                            // usedAccountData has no value, null is posted. A
                                            // newly picked account recomputes it the same way.
                                            if (s.toDouble() != 0.0 && marginValue != 0.0)
                                                maxlistedNumber.postValue((viewModel.usedAccountData.value?.canUserAmount?.div(s.toString().toDouble())?.div(marginValue))?.toInt())

                                            // The amount is recomputed from the new price and
                                            // whatever quantity text is present. An empty quantity
                                            // leaves the previous amount text in place.
                                            val number = oneNumberInputEdittext.text.toString()

                                            if (!number.isNullOrEmpty()) {

                                                val num = oneNumberInputEdittext.text.toString().toDouble() * s.toString().toDouble()
                                                // A zero product shows only the rounded amount. Any
                                                // other product also shows the required performance
                                                // margin, amount × marginValue. For example, 20 lots
                                                // at 50 with ratio 0.2 gives amount 1000 and margin
                                                // 200, both rounded to two places by
                                                // NumberUtils.roundNum.
                                                if (num == 0.0) {
                                                    one_delisting_amount.text =
                                                            NumberUtils.roundNum(
                                                                    num.toString(),
                                                                    2
                                                            )
                                                } else {
                                                    one_delisting_amount.text =
                                                            NumberUtils.roundNum(
                                                                    num.toString(),
                                                                    2
                                                            ) + "(需履约保证金${NumberUtils.roundNum(num * marginValue, 2)})"
                                                }
                                            }
                                        }
                                    }
                                })
                    }.lparams {
                        width = 0
                        height = 72.autoSize()
                        marginEnd = 110.autoSize()
                        weight = 1f
                    }
                }.lparams {
                    width = matchParent
                    height = 143.autoSize()
                }
                itemView()

                // 挂牌数量

                linearLayout {
                    verticalLayout {
                        textView {
                            text = "挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = 36.autoSize()
                            topMargin = 36.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        // The label column is as tall as the 290-high block on the right, so the
                        // label sits at its top, beside the input, slider and scale stacked there.
                        height = 290.autoSize()
                    }
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            /*
                            *挂牌数量输入框
                            * */
                            oneNumberInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                // Starts at the standard's minimum quantity. setChangeValue
                                // receives that minimum as a Double, or 1.0 when the standard or
                                // its value is missing. Both calls come before the listener is
                                // attached, so neither triggers it.
                                setText(data.wrFtWrstandard?.minivalue)
                                setChangeValue(data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0)
                                setOnTextChangeListener(
                                        object : MangeNumberEditText2.OnTextChangeListener {
                                            override fun onTextChange(view: View, s: String?) {


                                                // Mirrors the price listener: quantity × current
                                                // price gives the amount. The maximum is not
                                                // recomputed here because the formula for it does
                                                // not involve quantity.
                                                if (!s.isNullOrEmpty()) {
                                                    val number = onePriceInputEdittext.text.toString()

                                                    if (!number.isNullOrEmpty()) {

                                                        // Uses the same rounding and margin rule as the
                                                        // price listener, so both fields write identical
                                                        // text for the same pair of values.
                                                        val num = s.toDouble() * number.toDouble()
                                                        if (num == 0.0) {
                                                            one_delisting_amount.text = NumberUtils.roundNum(
                                                                    num.toString(),
                                                                    2
                                                            )
                                                        } else {
                                                            one_delisting_amount.text =
                                                                    NumberUtils.roundNum(
                                                                            num.toString(),
                                                                            2
                                                                    ) + "(需履约保证金${NumberUtils.roundNum(num * marginValue, 2)})"
                                                        }
                                                    }
                                                }
                                            }

                                        }) }.lparams {
                                width = 0
                                height = 72.autoSize()
                                marginEnd = 36.autoSize()
                                weight = 1f
                            }

                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginEnd = 36.autoSize()
                            }
                        }.lparams {
                            width = matchParent
                            height = 143.autoSize()
                        }

                        ankoView({ LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar }, theme = 0) {
                            // The range 1 to 100 is read as a percentage of maxlistedNumber, so
                            // the lowest slider position still maps to 1% of the maximum rather
                            // than 0.
                            setMin(1)
                            setMax(100);
                            seekBar = this
                            setIndeterminate(false);
                            setSplitTrack(false);
                            setPadding(30.autoSize(), 0, 30.autoSize(), 0)
                            setThumb(resources.getDrawable(R.mipmap.hnst_seekbar))
                            setProgressDrawable(resources.getDrawable(R.drawable.seekbar_bg))
                            setOnSeekBarChangeListener(object :
                            SeekBar.OnSeekBarChangeListener{
                                    override fun onProgressChanged(
                                            seekBar: SeekBar?,
                                            progress: Int,
                                            fromUser: Boolean
                                    ) {
                                       // Sets quantity to maximum × progress / 100, rounded to a
                                       // whole number. With a maximum of 1000, progress 25 gives
                                       // 250. If no maximum has been posted yet, the callback
                                       // returns early and the quantity keeps its current text.
                                       oneNumberInputEdittext.setText(
                                               NumberUtils.roundNum(
                                                       ((maxlistedNumber.value ?: return).times(progress / 100.0)).toString(),
                                                       0
                                               )
                                       )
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
                                // The left end of the scale is fixed text; it does not track the
                                // slider's minimum of 1%.
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                            emptyView()
                            /*
                            * 最大挂牌数量
                            * */
                            textView {
                                // The right end of the scale shows the current maximum followed by
                                // the standard's unit name, and it updates each time a new maximum
                                // is posted.
                                maxlistedNumber.bindOptional(context) {
                                    text = it.toString() + data.wrFtWrstandard?.enumdicname
                                }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            height = wrapContent
                            marginEnd = 110.autoSize()
                            topMargin = 10.autoSize()
                        }
                    }.lparams {
                        width = matchParent
                        height = 290.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 290.autoSize()

                }
                itemView()

                //起摘数量
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    linearLayout {
                        textView {
                            text = "起摘数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = 36.autoSize()
                        }
                    }.lparams {
                        width = 250.autoSize()
                        height = wrapContent
                    }
                    verticalLayout {
                        linearLayout {
                            startInputNumber = editText {
                                // Only digits can be entered because of TYPE_CLASS_NUMBER. The
                                // value is sent as DelistMinQty and must be non-empty before the
                                // buy button submits.
                                hint = "请输入起摘数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams {
                                width = 0
                                height = 132.autoSize()
                                weight = 1f
                                topMargin = 15.autoSize()
                            }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginEnd = 36.autoSize()
                            }
                        }.lparams {
                            width = matchParent
                            height = 100.autoSize()
                        }
                        textView {
                            // This hint is display only. The same minimum value is also the
                            // quantity field's starting text.
                            text = "最小单位" + data.wrFtWrstandard?.minivalue + data.wrFtWrstandard?.enumdicname
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = matchParent
                        height = 167.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 167.autoSize()
                }
                itemView()

                //挂牌金额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "挂牌金额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.lparams {
                        // 214 plus the 36 start margin equals the 250-wide label column of the
                        // rows above, so the amount lines up with their inputs.
                        width = 214.autoSize()
                        height = wrapContent
                        marginStart = 36.autoSize()
                    }
                    // Only the price and quantity listeners write this label; "--" stays until one
                    // of them sees both fields non-empty.
                    one_delisting_amount = textView {
                        text = "--"
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }

                }.lparams {
                    width = matchParent
                    height = 143.autoSize()
                }

                textView {
                    // Follows the view model's account, which the account picker resets, so the
                    // available funds change whenever a new account is chosen.
                    viewModel.usedAccountData.bindOptional(context) { data ->
                        text = "可用资金" + NumberUtils.roundNum(data?.canUserAmount.toString(), 2)
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topMargin = 20.autoSize()
                    // The 250 start margin places this line under the input column rather than the
                    // labels.
                    marginStart = 250.autoSize()
                }

                verticalEmptyView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // Checks run from top to bottom and stop at the first failing one with a
                        // toast, in this order: price empty, price zero, quantity empty, quantity
                        // zero, start quantity empty. The request is sent only when all of them
                        // pass.
                        onThrottleFirstClick {
                            //购买执行
                            when {
                                onePriceInputEdittext.text.toString().isNullOrEmpty()->{
                                    ToastUtils.showLong("请输入挂牌价格")
                                }
                                onePriceInputEdittext.text.toString().toDouble()==0.0->{
                                    ToastUtils.showLong("挂牌价格不能为零")
                                }
                                oneNumberInputEdittext.text.toString().isNullOrEmpty()->{
                                    ToastUtils.showLong("请输入挂牌数量")
                                }
                                oneNumberInputEdittext.text.toString().toDouble()==0.0->{
                                    ToastUtils.showLong("挂牌数量不能为零")
                                }
                                startInputNumber.text.toString().isNullOrEmpty()->{
                                    ToastUtils.showLong("请输入起摘数量")
                                }
                                else->{

                                    // The request takes the form's price, quantity and minimum
                                    // delist quantity, the selected account id (0 if none), the
                                    // logged-in user id (0 if absent) and today's date as
                                    // yyyyMMdd. The other fields are fixed constants or come from
                                    // the constructor's listing data. OrderQty and DelistMinQty
                                    // are parsed with toLong, so those fields must hold whole
                                    // numbers. On success, controlDialogDisappear is posted true.
                                    viewModel.requeryWRListingOrderReq(
                                            TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
                                            SubNum = 0,
                                            UserID = (GlobalDataCollection.instance?.loginRsp?.userID ?: 0),
                                            AccountID = (selectAccountData.value?.accountid
                                                    ?: 0),
                                            IsSpecified = 0,
                                            OrderQty = (oneNumberInputEdittext.text.toString().toLong()),
                                            DeliveryGoodsID = (data.deliveryGoodsID?.toInt() ?: 0),
                                            WRPriceType = 1,
                                            FixedPrice = (onePriceInputEdittext.text.toString().toDouble()),
                                            WRTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                                            TimevalidType = 4,
                                            FirstRatio = 0.0,
                                            PerformanceTemplateID = 0,
                                            BuyOrSell = 0,
                                            PriceDisplayMode = 1,

                                            CanBargain = 0,
                                            CanPart = 1,
                                            ApplyID = 0,
                                            DeliveryMonth = data.deliveryMonth?:"",
                                            WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                                            DelistMinQty = (startInputNumber.text.toString().toLong()),
                                            HasWr = 0,
                                            FactoryItems = data.factoryItems,
                                            isSuccess = {
                                                viewModel.controlDialogDisappear.postValue(true)
                                            })
                                }
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        text = "买入"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.lparams {
                        width = 419.autoSize()
                        height = 119.autoSize()
                        marginStart = 24.autoSize()
                    }

                    textView {
                        onThrottleFirstClick {
                            // Posts the same close signal a successful buy sends. This class only
                            // posts it, so closing depends on whatever observes
                            // controlDialogDisappear.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams {
                        width = 419.autoSize()
                        height = 119.autoSize()
                        marginStart = 13.autoSize()
                    }
                }.lparams {
                    width = matchParent
                    height = 144.autoSize()
                    gravity = Gravity.BOTTOM
                }
            }
    }
}
