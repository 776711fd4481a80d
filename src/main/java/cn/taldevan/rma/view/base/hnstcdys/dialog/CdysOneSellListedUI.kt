/*
 * Builds a sell-listing form for one warehouse-receipt standard as an Anko view tree inside a
 * rounded white panel, exposed through root. The account row, price editor, quantity editor with a
 * percentage slider, minimum-delist field, amount label and available-funds line are all created
 * once in init. Account choice flows through selectAccountData; position limits come from
 * viewModel.summaryWrPositionDataByDialog. The price and quantity listeners update the amount and
 * margin text from each other using marginValue. The sell button checks the inputs, then calls
 * viewModel.requeryWRListingOrderReq, and both its callback and the cancel button post true to
 * viewModel.controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel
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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Holds the form's views and state for one listing; type picks which configured sell margin
 * applies, and data supplies the receipt standard, goods ID, delivery month and factory items used
 * in labels and in the order request.
 */
class CdysOneSellListedUI(
    private val activity: AppCompatActivity,
    private val viewModel: HnstcdysViewModel,
    private val type: String,
    data: ListedData
) {
    /**
     * Outer container built entirely in init; the caller places it in its dialog, and every other
     * view lives beneath it.
     */
    val root: _FrameLayout
    /**
     * Ratio multiplied by the listing amount to show the required margin; set by setMarginValue at
     * the start of init and left at 0.0 when no config is found.
     */
    var marginValue: Double = 0.0//保证金
    /**
     * Minimum-delist quantity field, assigned while init builds the last input row and read only
     * when the sell button is tapped.
     */
    lateinit var startInputNumber: EditText
    /**
     * Assigned near the end of init, so the price and quantity listeners that write to it must not
     * run before construction finishes.
     */
    lateinit var one_delisting_amount: TextView//挂牌总金额

    /**
     * Starts from the global account and changes when the user picks another one; its accountid
     * becomes AccountID in the order, or 0 when the value is still null.
     */
    val selectAccountData: MutableLiveData<AccountData> = MutableLiveData()
    /**
     * Assigned in init; the quantity listener and the sell button read its text.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2//价格
    /**
     * Assigned in init; the price listener, the slider and the sell button all read or write its
     * text.
     */
    lateinit var oneNumberInputEdittext: MangeNumberEditText2//数量

    init {
        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Runs before any view is built, so marginValue is final before either amount
                // listener can use it.
                setMarginValue()
                // postValue hands the value over asynchronously, so selectAccountData.value stays
                // null until the main thread processes it; the account label binding receives it
                // then.
                selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Tapping the row opens a sheet of the global account list, or an empty list
                    // when there is none. The chosen account both resets the view model's account
                    // and updates selectAccountData, which in turn refreshes the label and the
                    // AccountID sent with the order.
                    onThrottleFirstClick {
                        creatAccountDataSheetDialog(
                            activity,
                            "请选择资金账号",
                            GlobalDataCollection.instance?.accountDataList ?: arrayListOf()
                        ) {
                            viewModel.resetAccountDataBySelect(it)
                            selectAccountData.postValue(it)
                        }
                    }
                    linearLayout {
                        textView {
                            text = "交易账户"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = autoSize(36)
                            }
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(250), LinearLayout.LayoutParams.WRAP_CONTENT)
                    textView {
                        // Kotlin string templates print "null" for null values, so a missing
                        // account shows as "null   null".
                        selectAccountData.bindOptional(context) { account ->
                            text = "${account?.accountid}   ${account?.accountname}"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    emptyView()
                    imageView {
                        setImageResource(R.mipmap.rma_more)
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(36), autoSize(36))
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(143))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text = "挂牌价格"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = autoSize(36)
                            }
                    }.layoutParams =
                        LinearLayout.LayoutParams(autoSize(250), LinearLayout.LayoutParams.WRAP_CONTENT)
                    // Price editor created through an ankoView factory with theme 0, taking the
                    // remaining row width with weight 1.
                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                        // Set before the change listener is attached below; that listener reads
                        // oneNumberInputEdittext, which does not exist yet at this point.
                        setText("0")
                        onePriceInputEdittext = this
                        // Recomputes the amount only when both price and quantity are non-empty.
                        // Example: price 12.5 and quantity 40 give 500.0; with marginValue 0.1 the
                        // margin part is 500.0 × 0.1 = 50.0, and both are rounded to 2 places by
                        // NumberUtils.roundNum. If either field is cleared, the label keeps its
                        // last value.
                        setOnTextChangeListener { _, s ->
                            if (!s.isNullOrEmpty() && oneNumberInputEdittext.text.isNotEmpty()) {
                                val temp = s.toDouble() * (oneNumberInputEdittext.text.toString().toDouble())
                                // A zero product shows only the rounded amount, with no margin
                                // suffix.
                                if (temp == 0.0) {
                                    one_delisting_amount.text = NumberUtils.roundNum(temp.toString(), 2)
                                } else {
                                    one_delisting_amount.text =
                                        (NumberUtils.roundNum(temp.toString(), 2) + "(需履约保证金" + NumberUtils.roundNum(temp * marginValue, 2) + ")")
                                }
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(0, autoSize(72), 1f).apply {
                        marginEnd = autoSize(110)
                    }
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(143))
                itemView()
                linearLayout {
                    verticalLayout {
                        textView {
                            text = "挂牌数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = autoSize(36)
                                topMargin = autoSize(36)
                            }
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(250), autoSize(290))
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                // Seeds the quantity with the standard's minivalue, and
                                // changeValue with the same number, or 1.0 when the standard or
                                // its value is absent.
                                setText(data.wrFtWrstandard?.minivalue)
                                changeValue =
                                    data.wrFtWrstandard?.minivalue?.toDouble() ?: 1.0

                                // Each new position summary resets max to its creditenableqty, or
                                // to 1.0 when the summary or that field is null.
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context) { position ->
                                    max =
                                        position?.creditenableqty?.toDouble() ?: 1.0
                                }
                                // Assigned before the listener is attached, and before the slider
                                // below is created, because the slider writes into this field.
                                oneNumberInputEdittext = this
                                // Same computation as the price listener with the operands
                                // swapped, so editing either field refreshes one_delisting_amount.
                                setOnTextChangeListener { _, s ->
                                    if (!s.isNullOrEmpty() && onePriceInputEdittext.text.isNotEmpty()) {
                                        val temp = s.toDouble() * (onePriceInputEdittext.text.toString().toDouble())
                                        if (temp == 0.0) {
                                            one_delisting_amount.text =
                                                NumberUtils.roundNum(temp.toString(), 2)
                                        } else {
                                            one_delisting_amount.text =
                                                (NumberUtils.roundNum(temp.toString(), 2) + "(需履约保证金" + NumberUtils.roundNum(temp * marginValue, 2) + ")")
                                        }
                                    }
                                }
                            }.layoutParams = LinearLayout.LayoutParams(0, autoSize(72), 1f).apply {
                                marginEnd = autoSize(36)
                            }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginEnd = autoSize(36)
                                }
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                autoSize(143)
                            )

                        // The inflated layout's root must itself be a SeekBar, or the cast on the
                        // next line throws ClassCastException.
                        val view = LayoutInflater.from(context).inflate(R.layout.main_seekbar, null)
                        val seekBar = view as SeekBar
                        // Progress is read as a percentage of the available quantity, limited to
                        // 10–100, so the slider can never set less than 10% of creditenableqty.
                        seekBar.min = 10
                        seekBar.max = 100
                        seekBar.isIndeterminate = false
                        seekBar.splitTrack = false
                        seekBar.setPadding(autoSize(30), 0, autoSize(30), 0)
                        seekBar.thumb =
                            seekBar.resources.getDrawable(R.mipmap.hnst_seekbar)
                        seekBar.progressDrawable =
                            seekBar.resources.getDrawable(R.drawable.seekbar_bg)
                        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            // Ignores changes until a position with an accountid is loaded;
                            // otherwise it writes creditenableqty × progress / 100, rounded to 0
                            // places, into the quantity field. Example: creditenableqty 250 at
                            // progress 40 gives 100.0, shown as "100". fromUser is not checked, so
                            // changes made in code also overwrite the quantity.
                            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {
                                if (viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                                    return
                                }
                                oneNumberInputEdittext.setText(
                                    NumberUtils.roundNum(
                                        (viewModel.summaryWrPositionDataByDialog.value?.creditenableqty?.toDouble()?.times((progress / 100.0))).toString(),
                                        0
                                    )
                                )
                            }

                            override fun onStartTrackingTouch(seek: SeekBar?) {}
                            override fun onStopTrackingTouch(seek: SeekBar?) {}
                        })
                        // Added directly under the quantity row, inside this vertical layout, with
                        // the same 110 end margin as the scale labels below, so their ends line
                        // up.
                        addView(
                            seekBar,
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = autoSize(20)
                                marginEnd = autoSize(110)
                            })
                        // Scale under the slider: a fixed "0" on the left and, on the right, the
                        // available quantity with its unit.
                        linearLayout {
                            textView {
                                text = "0"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            emptyView()
                            textView {
                                // Shows creditenableqty followed by the unit name; null parts
                                // print as "null" in the template.
                                viewModel.summaryWrPositionDataByDialog.bindOptional(context) { position ->
                                    text = "${position?.creditenableqty}${position?.enumdicname}"
                                }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_gray_color)
                            }.layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = autoSize(10)
                                marginEnd = autoSize(110)
                            }
                    }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(290))
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(290))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        textView {
                            text = "起摘数量"
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginStart = autoSize(36)
                            }
                    }.layoutParams =
                        LinearLayout.LayoutParams(autoSize(250), LinearLayout.LayoutParams.WRAP_CONTENT)

                    verticalLayout {
                        linearLayout {
                            // The number-only input type limits the keyboard to digits, and the
                            // sell button parses this text with toLong.
                            editText {
                                startInputNumber = this
                                hint = "请输入起摘数量"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.layoutParams = LinearLayout.LayoutParams(0, autoSize(132), 1f).apply {
                                topMargin = autoSize(15)
                            }
                            textView {
                                text = data.wrFtWrstandard?.enumdicname
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginEnd = autoSize(36)
                                }
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                autoSize(100)
                            )
                        // Declared GONE, so it takes no space in the layout.
                        textView {
                            visibility = View.GONE
                            text = "最小单位"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                    }.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            autoSize(167)
                        )
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(167))
                itemView()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "挂牌金额"
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                    }.layoutParams =
                        LinearLayout.LayoutParams(autoSize(214), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .apply {
                                marginStart = autoSize(36)
                            }
                    // Shows "--" until a price or quantity change writes the computed amount here.
                    textView {
                        text = "--"
                        one_delisting_amount = this
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(143))
                textView {
                    // Shows available funds from viewModel.usedAccountData, rounded to 2 places by
                    // NumberUtils.roundNum; a null amount is passed on as the string "null".
                    viewModel.usedAccountData.bindOptional(context) { accountdata ->
                        text =
                            "可用资金" + NumberUtils.roundNum(
                                accountdata?.canUserAmount.toString(),
                                2
                            )
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = autoSize(20)
                        marginStart = autoSize(250)
                    }
                verticalEmptyView()
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Checks run in a fixed order: a position with an accountid is loaded,
                        // price is present and non-zero, quantity is present and non-zero, and the
                        // minimum-delist quantity is present. The first failure shows a long toast
                        // and returns without sending anything.
                        onThrottleFirstClick {
                            if (viewModel.summaryWrPositionDataByDialog.value?.accountid.isNullOrEmpty()) {
                                ToastUtils.showLong("没有对应的仓单数据，不能进行挂牌操作")
                                return@onThrottleFirstClick
                            }
                            if (onePriceInputEdittext.text.toString().isEmpty()) {
                                ToastUtils.showLong("请输入挂牌价格")
                                return@onThrottleFirstClick
                            }
                            if (onePriceInputEdittext.text.toString().toDouble() == 0.0) {
                                ToastUtils.showLong("挂牌价格不能为零")
                                return@onThrottleFirstClick
                            }
                            if (oneNumberInputEdittext.text.toString().isEmpty()) {
                                ToastUtils.showLong("请输入挂牌数量")
                                return@onThrottleFirstClick
                            }
                            if (oneNumberInputEdittext.text.toString().toDouble() == 0.0) {
                                ToastUtils.showLong("挂牌数量不能为零")
                                return@onThrottleFirstClick
                            }
                            if (startInputNumber.text.isEmpty()) {
                                ToastUtils.showLong("请输入起摘数量")
                                return@onThrottleFirstClick
                            }
                            // Sends a fixed-price order for today's date in yyyyMMdd format. The
                            // user ID comes from the login response, or 0; the goods and standard
                            // IDs come from data, with 0 as the fallback. OrderQty and
                            // DelistMinQty are parsed with toLong, so both texts must hold whole
                            // numbers.
                            viewModel.requeryWRListingOrderReq(
                                LadingBillId = 0L,
                                TradeDate = TimeUtils.getNowTime("yyyyMMdd"),
                                SubNum = 0L,
                                WRFactorTypeId = 0L,
                                UserID = GlobalDataCollection.instance?.loginRsp?.userID
                                    ?: 0,
                                AccountID = selectAccountData.value?.accountid ?: 0L,
                                IsSpecified = "0".toInt(),
                                OrderQty = oneNumberInputEdittext.text.toString().toLong(),
                                DeliveryGoodsID = data.deliveryGoodsID?.toInt() ?: 0,
                                WRPriceType = 1,
                                FixedPrice = onePriceInputEdittext.text.toString().toDouble(),
                                WRTradeGoods = WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(),
                                TimevalidType = 4,
                                FirstRatio = 0.0,
                                PerformanceTemplateID = 0L,
                                BuyOrSell = 1,
                                PriceDisplayMode = 1,
                                CanBargain = 0,
                                ApplyID = 0L,
                                CanPart = 1,
                                DeliveryMonth = data.deliveryMonth ?: "",
                                HasWr = 0,
                                DelistMinQty = startInputNumber.text.toString().toLong(),
                                WRStandardID = data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
                                FactoryItems = data.factoryItems,
                            ) {
                                // Runs in the request's completion callback and asks the host to
                                // close the dialog through the view model.
                                viewModel.controlDialogDisappear.postValue(true)
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        text = "卖出"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(419), autoSize(119)).apply {
                        marginStart = autoSize(24)
                    }

                    textView {
                        onThrottleFirstClick {
                            // Posts the same close signal as a finished order, without sending any
                            // request.
                            viewModel.controlDialogDisappear.postValue(true)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.layoutParams = LinearLayout.LayoutParams(autoSize(419), autoSize(119)).apply {
                        marginStart = autoSize(13)
                    }
                }.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoSize(144)).apply {
                        // Keeps the button bar at the bottom of the vertical layout, below the
                        // verticalEmptyView placed above it.
                        gravity = Gravity.BOTTOM
                    }
            }
        }
    }

    //获取保证金
    fun setMarginValue() {
        // Picks sellmarginvalue when type is exactly "1", and sellmarginvalue2 for any other type;
        // it falls back to 0.0 when the global instance, the config or the field is missing. If
        // called again after init, the displayed amount only changes on the next price or quantity
        // edit.
        marginValue =
            if (type == "1") {
                GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue?.toDouble() ?: 0.0
            } else {
                GlobalDataCollection.instance?.marketTradeConfigData?.sellmarginvalue2?.toDouble() ?: 0.0
            }
    }
}
