/*
 * Builds an Anko form for a listing and checks it before it is used. The constructor fills a
 * FrameLayout with one row per field: trading account, price with a negotiable flag, quantity with
 * a whole-order flag, starting pick quantity, margin percentage, delivery month, validity date,
 * fulfilment template and designated friends, then the computed amount and available funds.
 * MutableLiveData fields hold state shared with the click handlers and watchers built here, and
 * bound views refresh when a new value is posted. check() validates the fields in screen order,
 * and getSelectFriendList turns the chosen friends into id strings.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import java.math.BigDecimal
import java.text.SimpleDateFormat

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * When hasType is "1", the starting quantity, minimum unit and unit name come from data; otherwise
 * they come from listedData.wrFtWrstandard.
 */
class TradeCircleListedBuyUI(
    val activity: AppCompatActivity,
    val viewModel: TradeCircleListedingViewModel,
    private val modelType: String,
    private val hasType: String,
    private val data: OrderQuoteMyqData,
    private val listedData: ListedData
) {
    /**
     * Margin ratio as a fraction, written by the margin watcher; the amount row multiplies the
     * listing amount by it, and null counts as 0.0.
     */
    val marginValue = MutableLiveData<Double>()
    /**
     * Account shown in the account row; setMarginValue seeds it from GlobalDataCollection, and the
     * account-selection click handler receives this UI.
     */
    val selectAccountData = MutableLiveData<AccountData>()
    /**
     * Starts at data.orderqty (or 1) in setMarginValue, then is reposted on each price change as
     * available funds divided by price.
     */
    val maxlistedNumber = MutableLiveData<Int>()

    /**
     * Starts false, so the starting-quantity row is visible until the whole-order box is ticked.
     */
    val whole_list_live_data = MutableLiveData<Boolean>().also { it.value = false }

    val selectPerformanceStepData = MutableLiveData<PermancePlanTmpData>()//履约方式即所选择的履约模版
    val selectFriendList = MutableLiveData<List<WrUserFriendData>>()//所选择的指定朋友

    /**
     * The layout tree is built while the instance is constructed, so the lateinit view fields
     * below are all assigned by the time construction finishes.
     */
    val root = _FrameLayout(activity).apply {
        verticalLayout() {
            // Runs inside the builder before any row exists; it only posts LiveData values and
            // starts a market query, so it needs no view yet.
            setMarginValue()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                //更改账户
                this.onThrottleFirstClick(onClick = TradeCircleListedBuyUISelectAccount(this@TradeCircleListedBuyUI))
                linearLayout {
                    textView("交易账户") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                textView {
                    // The observer gets this TextView and renders each posted account into it.
                    selectAccountData.bindOptional(context, AccountTextObserver(this))
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams {
                    width = autoSize(36)
                    height = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("挂牌价格") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                // Theme id 0 is passed to ankoView, so MangeNumberEditText2 is built with the
                // default theme.
                onePriceInputEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                    // The "0" is set before the change listener is attached below, so this initial
                    // text does not recompute the amount label.
                    setText("0")
                    setDecimal(2)
                    // Listener runs on each price edit and reads listednumberEdittext and
                    // one_delisting_amount, which are assigned further down this builder.
                    setOnTextChangeListener { _, value ->
                        if (!value.isNullOrEmpty()) {
                            // Truncates toward zero: with 1000 available and price 12.5 this posts
                            // 80; with price 3 it posts 333 (from 333.33). With no account data
                            // the chain yields null and null is posted.
                            maxlistedNumber.postValue(
                                viewModel.usedAccountData.value?.canUserAmount?.div(
                                    value.toDouble()
                                )?.toInt()
                            )
                            // The amount is only recomputed when quantity is non-empty. For price
                            // 12.5 and quantity 4, the amount is 50 and, with a margin of 0.1, the
                            // deposit is 5, both rounded to 2 places.
                            if (!listednumberEdittext.text.toString().isNullOrEmpty()) {
                                one_delisting_amount.text = StringBuilder()
                                    .append("${NumberUtils.roundNum((value.toDouble() * listednumberEdittext.text.toString().toDouble()), 2)}")
                                    .append("(需履约保证金")
                                    .append("${NumberUtils.roundNum((value.toDouble() * listednumberEdittext.text.toString().toDouble()) * (marginValue.value
                                        ?: 0.0), 2)}")
                                    .append(")")
                                    .toString()
                            }
                        }
                    }
                    setTextColor(R.color.buy_hall_color)
                }.lparams {
                    width = 0
                    height = autoSize(72)
                    weight = 1f
                    marginEnd = autoSize(110)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    can_be_negotiation = checkBox {
                        // With the button drawable removed, only the selector background shows the
                        // checked state.
                        buttonDrawable = null
                        background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                    }.lparams(autoSize(41), autoSize(41)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                    textView("可议价") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_zhushi_text_color
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams(wrapContent, autoSize(143))
            }.lparams(matchParent, autoSize(143))
            itemView()
            linearLayout {
                verticalLayout {
                    textView("挂牌数量") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(36)
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(290))
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        listednumberEdittext = ankoView({ MangeNumberEditText2(it, null) }, 0) {
                            // Quantity starts at data.minivalue in the hasType "1" case, else at
                            // "0"; as with price, this happens before the listener is attached.
                            if (hasType == "1") {
                                setText(data.minivalue)
                            } else {
                                setText("0")
                            }
                            // Mirror of the price listener: it recomputes the same amount and
                            // deposit, but leaves maxlistedNumber alone.
                            setOnTextChangeListener { _, value ->
                                if (!value.isNullOrEmpty() && !onePriceInputEdittext.text.toString().isNullOrEmpty()) {
                                    one_delisting_amount.text = StringBuilder()
                                        .append("${NumberUtils.roundNum((value.toDouble() * onePriceInputEdittext.text.toString().toDouble()), 2)}")
                                        .append("(需履约保证金")
                                        .append("${NumberUtils.roundNum((value.toDouble() * onePriceInputEdittext.text.toString().toDouble()) * (marginValue.value
                                            ?: 0.0), 2)}")
                                        .append(")")
                                        .toString()
                                }
                            }
                            setTextColor(R.color.buy_hall_color)
                        }.lparams {
                            width = 0
                            height = autoSize(72)
                            weight = 1f
                            marginEnd = autoSize(72)
                        }
                        textView {
                            // Unit name next to the quantity, chosen by hasType like the starting
                            // value above.
                            if (hasType == "1") {
                                text = data.enumdicname
                            } else {
                                text = listedData.wrFtWrstandard?.enumdicname
                            }
                            textSizeAuto = 34
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            whole_list = checkBox {
                                buttonDrawable = null
                                background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                                // Posts the tick state so the starting-quantity row can hide
                                // itself; check() reads isChecked directly rather than this
                                // LiveData.
                                setOnCheckedChangeListener { _, isChecked ->
                                    whole_list_live_data.postValue(isChecked)
                                }
                            }.lparams {
                                width = autoSize(41)
                                height = autoSize(41)
                                marginStart = autoSize(36)
                                marginEnd = autoSize(36)
                            }
                            textView("整    单") {
                                textSizeAuto = 34
                                textColorInt = R.color.rma_zhushi_text_color
                            }.lparams {
                                marginEnd = autoSize(36)
                            }
                        }.lparams {
                            width = wrapContent
                            height = autoSize(143)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(143)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(143)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {
                // 整单时不需要起摘数量
                whole_list_live_data.bindOptional(context) {
                    // GONE removes the row from layout, so the rows below move up while the
                    // whole-order box is ticked.
                    visibility = if (it == true) View.GONE else View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("起摘数量") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                verticalLayout {
                    linearLayout {
                        // Integer-only input, which check() parses with toLong and compares with
                        // the minimum unit.
                        startInputNumber = editText {
                            hint = "请输入起摘数量"
                            inputType = InputType.TYPE_CLASS_NUMBER
                            background = null
                            hintColorStr = "#CCCCCC"
                            textSizeAuto = 31
                            textColorStr = "#333333"
                        }.lparams {
                            weight = 1f
                            height = autoSize(132)
                            width = 0
                        }
                        textView {
                            if (hasType == "1") {
                                text = data.enumdicname
                            } else {
                                text = listedData.wrFtWrstandard?.enumdicname
                            }
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(100)
                    }
                    textView {
                        // Hint such as "最小单位10吨" built from the same minimum and unit source that
                        // check() compares against.
                        if (hasType == "1") {
                            text = "最小单位${data.minivalue}${data.enumdicname}"
                        } else {
                            text = "最小单位${listedData.wrFtWrstandard?.minivalue}${listedData.wrFtWrstandard?.enumdicname}"
                        }
                        textColorInt = R.color.rma_hint_text_color_ccc
                        textSizeAuto = 29
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(167)
                }
            }.lparams {
                width = matchParent
                height = autoSize(167)
            }
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    textView("履约保证金") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), wrapContent)
                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // Gets two text watchers: the margin watcher that feeds marginValue, and
                        // the one below that rewrites leading-dot input.
                        performance_bond = editText {
                            // input is a percentage, stored in marginValue as a fraction
                            textChangedListener(init = TradeCircleListedBuyUIMarginWatcher(this@TradeCircleListedBuyUI))
                            textChangedListener {
                                afterTextChanged { s ->
                                    if (!s.isNullOrEmpty()) {
                                        // A value starting with "." gets a leading "0", so ".5"
                                        // becomes "0.5", with the cursor at the end. setText
                                        // triggers this watcher again, and the new text does not
                                        // start with ".", so it does not loop.
                                        if (s.toString().startsWith(".")) {
                                            performance_bond.setText("0$s")
                                            performance_bond.setSelection(performance_bond.text.length)
                                        } else {
                                            // Every other non-empty value reapplies
                                            // setDecimalInputType with BigDecimal 100.00, the same
                                            // argument used at setup.
                                            performance_bond.setDecimalInputType(BigDecimal("100.00"))
                                        }
                                    }
                                }
                            }
                            hint = "请输入履约保证金"
                            inputType = InputType.TYPE_CLASS_NUMBER
                            background = null
                            // Runs after inputType is assigned, so whatever it sets on the field
                            // is applied last.
                            setDecimalInputType(BigDecimal("100.00"))
                            hintColorStr = "#CCCCCC"
                            textSizeAuto = 31
                            textColorStr = "#333333"
                        }.lparams {
                            weight = 1f
                            height = autoSize(143)
                            width = 0
                        }
                        textView {
                            text = "%"
                            textSizeAuto = 31
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(143)
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(143)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {
                //选择交收月
                onThrottleFirstClick(onClick = TradeCircleListedBuyUIDeliveryMonthSelect(this@TradeCircleListedBuyUI))
                gravity = Gravity.CENTER_VERTICAL
                textView("交收月") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                delivery_month = textView {
                    // Defaults to the current month, formatted by toShowTime3 with the "yyyy-MM"
                    // pattern; the delivery-month click handler can replace it.
                    text = TimeUtils.getNowString()?.toShowTime3("yyyy-MM")
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_search_by_time
                }.lparams {
                    width = autoSize(38)
                    height = autoSize(38)
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {
                //选择挂牌有效期
                onThrottleFirstClick(onClick = TradeCircleListedBuyUIValidityOfListingSelect(this@TradeCircleListedBuyUI))
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌有效期") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                validity_of_listing = textView {
                    // The validity date defaults to the market's trade date; a date picked
                    // manually is replaced if marketRunData posts again.
                    viewModel.marketRunData.bindOptional(context, TradeDateObserver(this))
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams()
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_search_by_time
                }.lparams {
                    width = autoSize(38)
                    height = autoSize(38)
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                //履约方式: request code 1003, answered in the activity's onActivityResult
                onThrottleFirstClick(onClick = TradeCircleListedBuyUITemplateSelect(this, this@TradeCircleListedBuyUI))
                textView("履约方式") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The observer receives this TextView; the placeholder text set just after is
                    // what shows until a template is posted.
                    selectPerformanceStepData.bindOptional(context, TemplateNameObserver(this))
                    text = "请选择履约模版"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams {
                    width = autoSize(36)
                    height = autoSize(36)
                    marginEnd = autoSize(25)
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // 指定朋友: request code 1001, answered in the activity's onActivityResult
                onThrottleFirstClick(onClick = TradeCircleListedBuyUIFriendSelect(this, this@TradeCircleListedBuyUI))
                textView("指定朋友") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
                textView {
                    // The observer renders the posted friend list into this TextView in place of
                    // the "请选择朋友" placeholder.
                    selectFriendList.bindOptional(context, SelectedFriendsObserver(this))
                    text = "请选择朋友"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(80)
                }
                emptyView()
                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams {
                    width = autoSize(36)
                    height = autoSize(36)
                    marginEnd = autoSize(25)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // When ticked, check() no longer requires any selected friend.
                    no_friend = checkBox {
                        buttonDrawable = null
                        background = resources.getDrawable(R.drawable.yrdz_check_select_backgrond)
                    }.lparams(autoSize(41), autoSize(41)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                    textView("不限") {
                        textSizeAuto = 34
                        textColorInt = R.color.rma_zhushi_text_color
                    }.lparams {
                        marginEnd = autoSize(36)
                    }
                }.lparams(wrapContent, autoSize(132))
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView("挂牌金额") {
                    textSizeAuto = 34
                    textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(autoSize(214), wrapContent) {
                    marginStart = autoSize(36)
                }
                one_delisting_amount = textView {
                    // Recomputes on each margin change with the same formula as the price and
                    // quantity listeners, so the label follows whichever of the three changed
                    // last. Both number fields must be non-empty, or the label keeps its previous
                    // text.
                    marginValue.bindOptional(context) {
                        if (!onePriceInputEdittext.text.toString().isNullOrEmpty()
                            && !listednumberEdittext.text.toString().isNullOrEmpty()
                        ) {
                            val amount = onePriceInputEdittext.text.toString().toDouble() *
                                    listednumberEdittext.text.toString().toDouble()
                            one_delisting_amount.text = StringBuilder()
                                .append(NumberUtils.roundNum(amount, 2))
                                .append("(需履约保证金")
                                .append(NumberUtils.roundNum(amount * (it ?: 0.0), 2))
                                .append(")")
                                .toString()
                        }
                    }
                    // Shown until one of the listeners or the margin binding writes a computed
                    // amount.
                    text = "0"
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams()
            }.lparams {
                width = matchParent
                height = autoSize(143)
            }
            textView {
                // Same usedAccountData that the price listener divides by; a null account or null
                // amount shows 0 rounded to 2 places.
                viewModel.usedAccountData.bindOptional(context) {
                    text = "可用资金: ${NumberUtils.roundNum(it?.canUserAmount ?: 0.0, 2)}"
                }
                textSizeAuto = 29
                textColorInt = R.color.rma_black_33
            }.lparams {
                topMargin = autoSize(20)
                marginStart = autoSize(250)
            }
        }
    }

    /**
     * Seeds the cap on listing quantity (data.orderqty as Int when hasType is "1", else 1), starts
     * the market query whose result later fills the validity date, and posts the global account as
     * the selected one. Values are posted, so observers see them asynchronously.
     */
    fun setMarginValue() {
        if (hasType == "1") {
            maxlistedNumber.postValue(
                data.orderqty?.toInt()
            )
        } else {
            maxlistedNumber.postValue(1)
        }
        viewModel.queryMarketRun()
        // If GlobalDataCollection.instance is null, null is posted and the account row gets no
        // account.
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)
    }

    /**
     * Maps the selected friends to their frienduserid values in selection order; returns an empty
     * list when nothing is selected.
     */
    fun getSelectFriendList(): List<String> {
        val list = arrayListOf<String>()
        selectFriendList.value?.forEach {
            // A null id becomes an empty string rather than being dropped, so the result has one
            // entry per selected friend.
            list.add(it.frienduserid ?: "")
        }
        return list
    }

    lateinit var onePriceInputEdittext: MangeNumberEditText2

    lateinit var can_be_negotiation: CheckBox//可议价

    lateinit var listednumberEdittext: MangeNumberEditText2

    lateinit var whole_list: CheckBox//整单

    lateinit var startInputNumber: EditText//起摘数量

    lateinit var performance_bond: EditText//履约保证金

    lateinit var delivery_month: TextView//交收月

    lateinit var validity_of_listing: TextView//挂牌有效期

    lateinit var no_friend: CheckBox//不限朋友

    lateinit var one_delisting_amount: TextView//单次挂牌金额

    /**
     * Checks fields in screen order and stops at the first failure: it shows a long toast naming
     * the field and returns false. It returns true only when every rule passes.
     */
    fun check(): Boolean {
        if (onePriceInputEdittext.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入挂牌价格")
            return false
        } else if (onePriceInputEdittext.text.toString() == "0" || onePriceInputEdittext.text.toString() == "0.0" || onePriceInputEdittext.text.toString() == "0.00") {
            ToastUtils.showLong("挂牌价格不能为0")
            return false
        } else if (listednumberEdittext.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入挂牌数量")
            return false
        } else if (listednumberEdittext.text.toString() == "0" || listednumberEdittext.text.toString() == "0.0" || listednumberEdittext.text.toString() == "0.00") {
            ToastUtils.showLong("挂牌数量不能为0")
            return false
        } else if (!whole_list.isChecked) {
            if (startInputNumber.text.toString().isNullOrEmpty()) {
                ToastUtils.showLong("请输入起摘数量")
                return false

            } else if (hasType == "1") {
                // Both sides are compared as Long. With minivalue "10", an input of 8 is rejected
                // and 10 passes; a null minivalue makes the minimum 0.
                if (startInputNumber.text.toString().toLong() < data.minivalue?.toLong() ?: 0L) {
                    ToastUtils.showLong("起摘数量不能小于" + data.minivalue)
                    return false
                }

            } else if (startInputNumber.text.toString().toLong() < listedData.wrFtWrstandard?.minivalue?.toLong() ?: 0L) {
                ToastUtils.showLong("起摘数量不能小于" + listedData.wrFtWrstandard?.minivalue)
                return false
            }

        }
        // The margin checks run whatever the whole-order state is, because the block above only
        // returns early on failure.
        if (performance_bond.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入履约保证金比例")
            return false
        } else if (performance_bond.text.toString() == "0" || performance_bond.text.toString() == "0.0" || performance_bond.text.toString() == "0.00") {
            ToastUtils.showLong("履约保证金比例不能为0")
            return false
        } else if (selectPerformanceStepData.value?.autoid.isNullOrEmpty()) {
            ToastUtils.showLong("请选择履约模版")
            return false

        } else if (!no_friend.isChecked && selectFriendList.value.isNullOrEmpty()) {
            ToastUtils.showLong("请选择朋友")
            return false
        }
        // Reached only after every field has passed, including the optional starting quantity when
        // the whole-order box is unticked.
        return true
    }

}
