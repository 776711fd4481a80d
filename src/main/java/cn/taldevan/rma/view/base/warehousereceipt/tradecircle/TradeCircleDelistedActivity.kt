/*
 * Builds the screen where a user takes up (delists) a warehouse-receipt listing passed in through
 * the intent, and collects the price, quantity, account and, for sell orders, the spot receipt for
 * that trade. onCreate first runs initializeData, which seeds the maximum quantity, the margin
 * rate and the starting price and quantity, and asks the view model for the position, the goods
 * details and account data. The Anko layout then binds its rows to these LiveData fields and to
 * the view model's own LiveData. Price input, quantity input and the seek bar all write back into
 * priceAndNumberData, which drives the amount row. The confirm button hands the activity to a
 * throttled click action, and onDestroy drops the quote subscription and the EventBus
 * registration.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.data.OrderQuoteMyqData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.BusinessItemView
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 流程:  1.打开页面
 *          2.查询用户持仓
 *          3.查询详情(根据详情判断那里展示)
 *          4.售卖
 *    */
class TradeCircleDelistedActivity : BaseActivity<TradeCircleDelistedViewModel>() {

    /** 点击带入的货品详细*/
    val data: OrderQuoteMyqData by lazy { intent.getParcelableExtra<Parcelable>("data") as OrderQuoteMyqData }

    /** 进入页面的模式*/
    val modelType: String? by lazy { intent.getStringExtra("modelType") }

    // ======================================-----------------LiveData集合----------------======================================

    /**摘牌交易账户*/
    val selectAccountData = MutableLiveData<AccountData>()
    /**可摘牌的最大数量*/
    val maxpickNumber = MutableLiveData<Double>()
    /**当前 - 选择的现货仓单*/
    val selectSpotDetailsData = MutableLiveData<HoldLBData>()
    /**摘牌信息输出(价格 手数)*/
    val priceAndNumberData = MutableLiveData<PriceAndNumberData>()

    /** 保证金率，默认为1*/
    var marginValue1: Double = 0.0

    /**行情订阅标识*/
    val thisTag: String by lazy {
        "${TradeCircleDelistedActivity::class.java.simpleName}${System.currentTimeMillis()}"
    }

    //=======================================----------Ui操作----------=======================================

    lateinit var onePriceInputNumberEdittext: MangeNumberEditText2
    /**
     * Both number boxes are assigned while onCreate builds the layout. Their rows are always
     * created and only hidden by visibility, so these lateinit fields are set even when price
     * bargaining or splitting is off. Reading them before onCreate has built the layout throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onePriceInputEdittext: MangeNumberEditText2


    /**
     * Set to the amount text view while the layout is built. Nothing else in this class reads it.
     */
    lateinit var one_delisting_amount: TextView
    /**
     * Holds the ratio seek bar from the main_seekbar layout. It is set inside the include block
     * before the change listener is attached.
     */
    lateinit var one_seekbar: SeekBar

    //=======================================----------逻辑----------=======================================

    fun setMarginValue() {
        maxpickNumber.postValue(data.orderqty?.toDouble())
        // A missing marginvalue falls back to 1.0. The field's initial 0.0 only holds until this
        // runs.
        marginValue1 = data.marginvalue?.toDouble() ?: 1.0 //保证金率为1 或者对方挂牌的保证金率
    }

    //初始化数据
    fun initializeData() {

        // Must run before the PriceAndNumberData objects below are built, because they copy
        // marginValue1 when they are constructed. If they were built first, they would carry the
        // initial 0.0.
        setMarginValue() //初始保证金率
        //查询持仓
        viewModel.querydetailsWarehouseWrPosition(data)
        //默认交易账户
        selectAccountData.postValue(GlobalDataCollection.instance?.accountData)

        //查询货品详情()
        if (modelType == "1") {
            // modelType "1" sends the flag "0" to queryWrGoodsInfo. Every other modelType,
            // including null, sends "1" in the else branch.
            viewModel.queryWrGoodsInfo(data, "0")

        } else {
            viewModel.queryWrGoodsInfo(data, "1")

        }
        //可拆分时默认数量为1，否则为全部挂牌数量
        if (data.canpart == "1") {
            // Starting value for a listing that can be split: the fixed price (0.0 if missing), a
            // quantity of 1.0 and the margin rate. For example, fixedprice "25.5" with marginvalue
            // "0.2" posts (25.5, 1.0, 0.2).
            priceAndNumberData.postValue(PriceAndNumberData(data.fixedprice?.toDouble() ?: 0.0, 1.0, marginValue1))
        } else {
            // Starting value for a listing that cannot be split: the whole listed quantity at the
            // fixed price. A null fixedprice or orderqty becomes 0.0.
            priceAndNumberData.postValue(PriceAndNumberData(data.fixedprice?.toDouble() ?: 0.0, data.orderqty?.toDouble() ?: 0.0, marginValue1))
        }

        //重置账户数据
        viewModel.resetAccountData()

    }

    //接收资金变化推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only the "FID_MoneyChangedNtf" type reacts here. Any other message type falls through
        // the when and is ignored.
        when (messageEvent.messageType) {
            "FID_MoneyChangedNtf" -> { //提示刷新账户
                // Asks the view model to fetch the accounts again after a funds change, so the
                // rows bound to account data can refresh.
                viewModel.getTaAccounts()
            }
        }
    }

    //接受行情更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        quoteMessageEvent.goodsid
    }


    override fun onDestroy() {
        super.onDestroy()

        //移除行情订阅
        viewModel.removeSubscriptQuote(thisTag)
        //取消事件订阅
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Shows a loading dialog whose visibility follows viewModel.loadingDialogStatus.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus) //只显示loading效果
            background = resources.getDrawable(R.color.white)
            // Runs before any row is created, so the LiveData values are already posted when the
            // rows below register their bindings.
            initializeData()
            //标题栏
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the top bar's height at 120 scaled units with matching width.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "摘牌订单详情" }
            }
            frameLayout {
                scrollView {

                    verticalLayout {

                        //货品信息
                        verticalLayout {
                            // Hides the whole goods block while wrGoodsInfoData is null and shows
                            // it once a value arrives.
                            viewModel.wrGoodsInfoData.bindOptional(context) { _, value ->
                                visibility = if (value == null) View.GONE else View.VISIBLE
                            }
                            // One name/value row per goods item.
                            viewModel.wrGoodsInfoData.bindOptional(context, BusinessItemsObserver(this))
                        }.lparams(width = matchParent, height = wrapContent)

                        BusinessItemView()

                        textView {
                            text = "履约规则："
                            textSizeAuto = 34
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            marginStart = 36.autoSize()
                            topMargin = 64.autoSize()

                        }
                        // The rules strip scrolls sideways without a visible scroll bar and has a
                        // fixed height of 175 scaled units.
                        horizontalScrollView {
                            isHorizontalScrollBarEnabled = false

                            linearLayout {
                                // Like the goods block, the rules row stays hidden until
                                // wrGoodsInfoData holds a value.
                                viewModel.wrGoodsInfoData.bindOptional(context) { _, value ->
                                    visibility = if (value == null) View.GONE else View.VISIBLE
                                }
                                // One item per performance step.
                                viewModel.wrGoodsInfoData.bindOptional(context, RulesObserver(this))
                            }
                        }.lparams(width = matchParent, height = 175.autoSize())


                        //交易账户
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Tapping anywhere on the account row runs AccountSheetAction for this
                            // activity. onThrottleFirstClick wraps the action so that rapid repeat
                            // taps are filtered.
                            onThrottleFirstClick(onClick = AccountSheetAction(this@TradeCircleDelistedActivity))
                            linearLayout {
                                textView {
                                    text = "交易账户"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                // The account name text follows selectAccountData. initializeData
                                // seeds that value with the global default account.
                                selectAccountData.bindOptional(context, AccountTextObserver(this))
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()

                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize())
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //挂牌方
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "挂牌方"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = data.username
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //挂牌数量
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "挂牌数量"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = data.orderqty
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //交收月
                        linearLayout {
                            // The delivery month row is shown only when modelType is "2".
                            visibility = if (modelType == "2") View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "交收月"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = data.deliverymonth
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //摘牌价格(可议价)
                        linearLayout {
                            // This row and the fixed-price row below are mutually exclusive.
                            // canbargain "1" shows the editable price, and any other value shows
                            // the read-only one.
                            visibility = if (data.canbargain == "1") View.VISIBLE else View.GONE
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "摘牌价格"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            //摘牌价格输入框
                            ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                setText("0")
                                onePriceInputEdittext = this
                                // Limits price input to two decimal places before the listing's
                                // fixed price is filled in.
                                setDecimal(2)//最多两个小数
                                setText(data.fixedprice)
                                setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                    override fun onTextChange(view: View?, text: String?) {
                                        // An empty or null text is ignored, so clearing the box
                                        // leaves the last posted price in priceAndNumberData.
                                        if (text?.isEmpty() == true || text == null) return
                                        // The positional copy replaces only the first constructor
                                        // value, which initializeData fills with the price. The
                                        // quantity and the margin rate are kept.
                                        priceAndNumberData.postValue(priceAndNumberData.value?.copy(text.toDouble()))

                                    }
                                })
                                setTextColor(R.color.buy_hall_color)
                            }.lparams(0, 72.autoSize(), 1F) {
                                marginEnd = 110.autoSize()
                            }
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //摘牌价格(不可议价)
                        linearLayout {
                            // The read-only price is shown for any canbargain value other than
                            // "1". It displays the listing's fixedprice string unchanged.
                            visibility = if (data.canbargain == "1") View.GONE else View.VISIBLE
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "摘牌价格"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = data.fixedprice
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //摘牌现货仓单
                        linearLayout {
                            // The spot receipt picker appears only when modelType is "1" and
                            // buyorsell is "0", the same buyorsell case that labels the confirm
                            // button "卖出". In every other combination the row is gone.
                            visibility = if (modelType == "1") {
                                if (data.buyorsell == "0") View.VISIBLE else View.GONE
                            } else {
                                View.GONE
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            // Tapping the row runs SpotDetailSheetAction with this activity,
                            // throttled like the account row.
                            onThrottleFirstClick(onClick = SpotDetailSheetAction(this@TradeCircleDelistedActivity))
                            linearLayout {
                                textView {
                                    text = "现货仓单"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = "请选择现货仓单"
                                // Shows the chosen receipt and caps the pick quantity at its
                                // available quantity.
                                selectSpotDetailsData.bindOptional(context, SpotDetailBinder(this, this@TradeCircleDelistedActivity))
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()

                            emptyView()
                            imageView {
                                imageResource = R.mipmap.rma_more
                            }.lparams(36.autoSize(), 36.autoSize())
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //摘牌数量(不可拆分)
                        linearLayout {
                            // The fixed-quantity row and the splittable-quantity block below
                            // depend on canpart. Exactly one of them is visible: this one unless
                            // canpart is "1".
                            visibility = if (data.canpart == "1") View.GONE else View.VISIBLE
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                textView {
                                    text = "摘牌数量"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                }
                            }.lparams(250.autoSize(), wrapContent)

                            textView {
                                text = data.orderqty
                                textSizeAuto = 34
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        itemView()
                        //摘牌数量(可拆分)
                        linearLayout {
                            visibility = if (data.canpart == "1") View.VISIBLE else View.GONE

                            verticalLayout {
                                textView {
                                    text = "摘牌数量"
                                    textSizeAuto = 34
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                    topMargin = 36.autoSize()
                                }

                                textView {
                                    // The hint shows the minimum delisting quantity followed by
                                    // the unit name, wrapped in parentheses.
                                    text = "(${data.delistminqty}${data.enumdicname}起)"
                                    textSizeAuto = 29
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }.lparams {
                                    marginStart = 36.autoSize()
                                    topMargin = 20.autoSize()
                                }
                            }.lparams(250.autoSize(), 290.autoSize())


                            verticalLayout {
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    //摘牌输入
                                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                                        data.delistminqty
                                        // Caps the quantity box at the listed order quantity, or
                                        // at 1.0 when orderqty is missing.
                                        setMax(data.orderqty?.toDouble() ?: 1.0)
                                        // Stored before the seek bar is built, because the seek
                                        // bar listener writes its computed quantity into this box.
                                        onePriceInputNumberEdittext = this
                                        setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                            override fun onTextChange(view: View?, text: String?) {
                                                // Empty input is skipped here as well, so the
                                                // previous quantity stays in priceAndNumberData.
                                                if (text?.isEmpty() == true || text == null) return
                                                // The named copy changes only the quantity and keeps
                                                // the price and the margin rate. Both typed input
                                                // and seek bar updates arrive through this listener.
                                                priceAndNumberData.postValue(priceAndNumberData.value?.copy(number = text.toDouble()))

                                            }
                                        })
                                    }.lparams(0, 72.autoSize(), 1F) {
                                        marginEnd = 36.autoSize()
                                    }

                                    textView {
                                        text = data.enumdicname
                                        textSizeAuto = 34
                                        textColorInt = R.color.rma_hint_text_color_ccc
                                    }.lparams {
                                        marginEnd = 36.autoSize()
                                    }


                                }.lparams(width = matchParent, height = 143.autoSize())

                                include<SeekBar>(R.layout.main_seekbar) {
                                    one_seekbar = this
                                    // The range 10 to 100 means the slider covers 10% to 100% of
                                    // the maximum quantity. SeekBar.min requires API level 26 or
                                    // higher.
                                    min = 10
                                    max = 100
                                    isIndeterminate = false
                                    splitTrack = false

                                    setPadding(30.autoSize(), 0, 30.autoSize(), 0)

                                    // Replaces the platform thumb and track with the app's seek
                                    // bar drawables.
                                    thumb = resources.getDrawable(R.mipmap.hnst_seekbar)
                                    progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)

                                    //按比例换算摘牌数量
                                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                            // The progress is a percentage of maxpickNumber. With
                                            // a maximum of 50 and progress 30, 50 * 0.30 = 15.0.
                                            // That value passes through NumberUtils.roundNum with
                                            // 0 as its second argument, and the result is written
                                            // into the quantity box, whose own listener then
                                            // updates priceAndNumberData. When maxpickNumber is
                                            // null, nothing is written.
                                            maxpickNumber.value?.let { onePriceInputNumberEdittext.setText(NumberUtils.roundNum((it * (progress / 100.0)).toString(), 0)) }
                                        }

                                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                        }

                                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                        }
                                    })


                                }.lparams(width = matchParent, height = 46.autoSize()) {

                                    marginEnd = 110.autoSize()
                                    topMargin = 20.autoSize()
                                }

                                linearLayout {
                                    textView {
                                        // The left end label shows the minimum delisting quantity
                                        // string from the listing.
                                        text = data.delistminqty
                                        textSizeAuto = 29
                                        textColorInt = R.color.rma_gray_color
                                    }.lparams()

                                    emptyView()

                                    textView {
                                        // The right end label follows maxpickNumber through
                                        // MaxPickBinder, which also receives this activity.
                                        maxpickNumber.bindOptional(context, MaxPickBinder(this, this@TradeCircleDelistedActivity))
                                        textSizeAuto = 29
                                        textColorInt = R.color.rma_gray_color
                                    }.lparams()
                                }.lparams(width = matchParent, height = wrapContent) {

                                    marginEnd = 110.autoSize()
                                    topMargin = 10.autoSize()
                                }
                            }.lparams(width = matchParent, height = 290.autoSize())


                        }.lparams(width = matchParent, height = 290.autoSize())

                        itemView()
                        //摘牌金额
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "摘牌金额"
                                textSizeAuto = 34
                                textColorInt = R.color.rma_hint_text_color_ccc
                            }.lparams(214.autoSize(), wrapContent) {
                                marginStart = 36.autoSize()
                            }

                            textView {
                                one_delisting_amount = this
                                // The amount text is recomputed by AmountAndMarginObserver from
                                // each new priceAndNumberData value, so price, quantity and margin
                                // changes all reach this row.
                                priceAndNumberData.bindOptional(context, AmountAndMarginObserver(this))
                                textSizeAuto = 29
                                textColorInt = R.color.rma_black_33
                            }.lparams()
                        }.lparams(width = matchParent, height = 143.autoSize())

                        //交易账户余额
                        textView {
                            // Shows balance information from viewModel.usedAccountData under the
                            // amount row.
                            viewModel.usedAccountData.bindOptional(context, CanUserAmountObserver(this))
                            textSizeAuto = 29
                            textColorInt = R.color.rma_black_33
                        }.lparams {
                            topMargin = 20.autoSize()
                            marginStart = 250.autoSize()
                            // The bottom bar sits on top of the scroll view inside the same
                            // FrameLayout, and it is 144 units tall. This 250-unit bottom margin
                            // lets the last row scroll clear of the bar.
                            bottomMargin = 250.autoSize()
                        }

                    }
                }

                //底部按钮
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // Checks the inputs, then sends a bargain request or a deal order and
                        // closes the screen.
                        onThrottleFirstClick(onClick = TradeCircleDelistedConfirmClick(this@TradeCircleDelistedActivity))
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.qhj_main_blue_bg
                        // The label depends only on buyorsell. "0" gives "卖出", and every other
                        // value, including null, gives "买入".
                        text = if (data.buyorsell == "0") "卖出" else "买入"
                        textSizeAuto = 38
                        textColorInt = R.color.white
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 24.autoSize()
                    }

                    textView {
                        onThrottleFirstClick {
                            // Cancel closes the screen without sending anything to the view model.
                            finish()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.drawable.hnxt_cancel_bg
                        text = "取消"
                        textColorInt = R.color.white
                        textSizeAuto = 38
                    }.lparams(419.autoSize(), 119.autoSize()) {
                        marginStart = 13.autoSize()
                    }
                }.lparams(width = matchParent, height = 144.autoSize()) {
                    // Bottom gravity within the FrameLayout pins the button bar to the bottom
                    // edge, over the scrolling content.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = matchParent)

        }


    }


}
