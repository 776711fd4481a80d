/*
 * Builds a futures order screen in code: account title, funds strip, goods and quote rows, price
 * and quantity inputs, buy, sell and close buttons, and hold, entrust and deal tabs. Goods arrive
 * from intent extras, EventBus events or a picker result, and each of these goes through initData,
 * which loads goods info from the local database and requests that goods' day quote. LiveData on
 * the view model and goodsInfoData then drive the views through binder objects. Order buttons
 * check the shown price and quantity before opening a confirmation dialog, and commitDealData
 * builds the ChannelOrderReqData request. onCreate registers with EventBus, and onDestroy
 * unregisters and drops the quote subscription.
 */
package cn.taldevan.rma.view.base.future.trade

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.business.future.adapter.ChannelOrderReqData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.futureOrders.FutureHoldData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.deals.DealFragment
import cn.taldevan.rma.view.base.future.entrusts.EntrustFragment
import cn.taldevan.rma.view.base.future.holds.HoldFragment
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import cn.taldevan.rma.view.eventbus.TradeMessageEvent

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import kotlin.math.pow

import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * viewModel is used throughout but is not declared here, so it comes from the BaseActivity
 * superclass, typed as GoodsTradeViewModel. It holds the quote, account, price-mode, trade-mode
 * and loading LiveData that the binders read.
 */
class GoodsTradeActivity : BaseActivity<GoodsTradeViewModel>() {

    /**
     * Created once per instance on first use. The same tag subscribes the quote through
     * queryQuoteDay in initData and removes that subscription in onDestroy.
     */
    val thisTag: String by lazy { createThisTag() }

    /**
     * Read from the launching intent. When it is null or empty, onCreate skips initData, and the
     * goods row keeps its "please select goods" placeholder until a goods is loaded another way.
     */
    val goodsId: String? by lazy { intent.getStringExtra("goodsId") }

    /**
     * Passed on to queryQuoteDay together with goodsId. A missing extra becomes an empty string in
     * onCreate.
     */
    val outGoodsCode: String? by lazy { intent.getStringExtra("outGoodsCode") }

    /**
     * The cast has no null fallback, so the intent must carry a ContractData extra. The contract
     * row and the order-button visibility rules read it while the layout is built, so the first
     * read happens during onCreate at the latest.
     */
    val contractData: ContractData by lazy { intent.getParcelableExtra<Parcelable>("contractData") as ContractData }

    /**
     * Holds the goods record loaded by initData. onQuoteMessageEvent filters pushes by its
     * goodsid. setExceedPrice reads its price step and decimal places. commitDealData takes
     * goodsid and marketid from it, falling back to 0 while it is empty.
     */
    val goodsInfoData: MutableLiveData<GoodsInfo> = MutableLiveData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This path loads goods before any view exists. initData only posts values, and postValue
        // defers them to the main thread, so they are applied after onCreate returns, when the
        // layout below has been built.
        if (!goodsId.isNullOrEmpty()) {
            // goodsId is known to be non-empty on this branch. initData parses it with toInt, so
            // the extra must hold a decimal integer.
            initData(goodsId ?: "0", outGoodsCode ?: "")
        }
        // Funds and account data are requested before the views exist. The results reach the funds
        // strip and the title through the LiveData bindings made in the layout below.
        viewModel.calculateMoney()
        viewModel.initAccountData()
        // Registration enables the three @Subscribe handlers. It must stay paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // Anko builds the whole view tree inside this block. The lateinit view fields declared
        // further down are all assigned in here, so no code may touch them before this block has
        // reached them.
        verticalLayout {
            loadingDialog = this@GoodsTradeActivity.createLoadingDialog("请求中")//创建
            loadingDialog?.bindTaskStatus(context, viewModel.loadingDialogStatus)//绑定任务状态与加载动画状态

            background = resources.getDrawable(R.color.white)

            linearLayout {
                background = resources.getDrawable(R.color.main_title_bg_color)
                gravity = Gravity.CENTER_VERTICAL
                // Tapping the back icon closes the screen, and onDestroy then runs the quote and
                // EventBus cleanup.
                imageView(R.mipmap.back).lparams(width = autoSize(48), height = autoSize(48)) {
                    marginStart = autoSize(36)
                }.onThrottleFirstClick { finish() }
                emptyView()
                verticalLayout {
                    // The title shows the account in use: a tap picks another (onMessageEvent reloads its funds).
                    onThrottleFirstClick(onClick = GoodsTradeActivityAccountDialogClick(this))
                    textView("交易") {
                        textColorInt = R.color.white
                        textSizeAuto = 36
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    textView {
                        viewModel.usedAccountData.bindOptional(context, usedAccountBinder())
                        textColorStr = "#AED6F0"
                        textSizeAuto = 29
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(width = wrapContent, height = autoSize(90))
                emptyView()
                // This blank view has the same 48 size and 36 margin as the back icon, so both
                // ends of the title bar take equal width around the title block.
                view().lparams(width = autoSize(48), height = autoSize(48)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(120))
            // None of the three funds texts in this strip sets an initial text. Their content
            // comes only from the allWorth, canUseWorth and freezeAmount binders.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.rma_details_status)
                emptyView()
                textView {
                    viewModel.allWorth.bindOptional(context, allWorthBinder())
                    textSizeAuto = 31
                    textColorInt = R.color.rma_yellow_text_color
                }.lparams(width = wrapContent, height = wrapContent)
                emptyView()
                textView {
                    viewModel.canUseWorth.bindOptional(context, canUseWorthBinder())
                    textSizeAuto = 31
                    textColorInt = R.color.rma_yellow_text_color
                }.lparams(width = wrapContent, height = wrapContent)
                emptyView()
                textView {
                    viewModel.freezeAmount.bindOptional(context, freezeAmountBinder())
                    textSizeAuto = 31
                    textColorInt = R.color.rma_yellow_text_color
                }.lparams(width = wrapContent, height = wrapContent)
                emptyView()
            }.lparams(width = matchParent, height = autoSize(70))

            verticalLayout {
                // The form, the buttons and the tab pager scroll together inside this
                // NestedScrollView. The pager below is therefore given a fixed autoSize(2000)
                // height instead of filling the screen.
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        // The top form splits into a left input column with weight 7 and a right
                        // quote column with weight 4, separated by a one-unit divider. All three
                        // are autoSize(366) tall, and the columns share the remaining width in a
                        // 7:4 ratio.
                        linearLayout {
                            verticalLayout {
                                //商品选择项
                                linearLayout {
                                    // A tap anywhere on the goods row runs openTradeClick, which
                                    // hands this row to OpenSearchClickListener.
                                    onThrottleFirstClick {
                                        openTradeClick()
                                    }
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "品种"
                                        textSizeAuto = 34
                                        textColorInt = R.color.hint_text_color
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    textView {
                                        // goodsInfoData changes only through postValue in
                                        // initData, and that update is applied after this block.
                                        // The placeholder set just below is therefore what shows
                                        // until a goods is loaded.
                                        this@GoodsTradeActivity.goodsInfoData.bindOptional(context, goodsNameBinder())
                                        text = "请选择商品"
                                        textSizeAuto = 34
                                        textColorInt = R.color.rma_black_33
                                    }.lparams(width = wrapContent, height = wrapContent)
                                    emptyView()
                                    imageView(R.mipmap.rma_file_image).lparams(width = autoSize(48), height = autoSize(48)) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = matchParent, height = autoSize(90))
                                itemView()
                                //行情项
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    // The three quote texts start as 0.0, 0.0 and 0. They are
                                    // overwritten from quoteDayData, which onQuoteMessageEvent
                                    // refreshes on every matching push.
                                    textView {
                                        viewModel.quoteDayData.bindOptional(context, quoteBinderA())
                                        text = "0.0"
                                        textSizeAuto = 31
                                        textColorInt = R.color.rma_red_color
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    textView {
                                        viewModel.quoteDayData.bindOptional(context, quoteBinderB())
                                        text = "0.0"
                                        textSizeAuto = 31
                                        textColorInt = R.color.rma_red_color
                                    }.lparams(width = wrapContent, height = wrapContent)
                                    emptyView()
                                    textView {
                                        viewModel.quoteDayData.bindOptional(context, quoteBinderC())
                                        text = "0"
                                        textSizeAuto = 31
                                        textColorInt = R.color.rma_red_color
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginEnd = autoSize(30)
                                    }
                                }.lparams(width = matchParent, height = autoSize(90))
                                itemView()

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView {
                                        text = "价格"
                                        textSizeAuto = 34
                                        textColorInt = R.color.text_hit_color
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                        this@GoodsTradeActivity.priceInputEdittext = this
                                        setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                            override fun onTextChange(view: View, text: String) {
                                                // Typed prices are copied onto the buy and sell
                                                // buttons, and onto the close-today button while a
                                                // hold is selected, only while priceOrderType is 10.
                                                // In other modes those labels are driven by the quote
                                                // binders instead. The button text is what later
                                                // becomes the order price.
                                                if (this@GoodsTradeActivity.viewModel.priceOrderType.value == 10) {
                                                    this@GoodsTradeActivity.buy_more_text.text = text
                                                    this@GoodsTradeActivity.sort_selling_text.text = text
                                                    if (this@GoodsTradeActivity.futureHoldData != null) this@GoodsTradeActivity.unwind_text.text = text
                                                }
                                            }
                                        })
                                        // Three LiveData sources are bound to this one field:
                                        // goods info, the day quote, and priceOrderType. initData
                                        // resets priceOrderType to 4 on every goods change.
                                        this@GoodsTradeActivity.goodsInfoData.bindOptional(context, priceBinder())
                                        viewModel.quoteDayData.bindOptional(context, quotePriceBinder())
                                        viewModel.priceOrderType.bindOptional(context, priceOrderTypeBinder())
                                    }.lparams(width = autoSize(320), height = autoSize(72))
                                    emptyView()
                                    // The arrow next to the price opens the price-mode list. That
                                    // list is created lazily by createPriceOrderTypePopWindow on
                                    // the first tap. The image itself is kept in numImage.
                                    imageView {
                                        this@GoodsTradeActivity.numImage = this
                                        onThrottleFirstClick { this@GoodsTradeActivity.priceOrderTypePopWindow.show() }
                                        imageResource = R.mipmap.rma_positioning_select
                                    }.lparams(width = autoSize(48), height = autoSize(48)) {
                                        marginEnd = autoSize(15)
                                    }
                                }.lparams(width = matchParent, height = autoSize(90))
                                itemView()

                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    textView {
                                        text = "手数"
                                        textSizeAuto = 34
                                        textColorInt = R.color.text_hit_color
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = autoSize(30)
                                    }
                                    emptyView()
                                    ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                        this@GoodsTradeActivity.amountInputEdittext = this
                                        // The quantity starts at "0", which every order button
                                        // rejects, so placing an order needs a typed quantity.
                                        // commitDealData later parses this text with toLong.
                                        setText("0")
                                    }.lparams(width = autoSize(320), height = autoSize(72))
                                    emptyView()
                                    // Unlike the arrow in the price row, this one has no click
                                    // handler.
                                    imageView(R.mipmap.rma_positioning_select).lparams(width = autoSize(48), height = autoSize(48)) {
                                        marginEnd = autoSize(15)
                                    }
                                }.lparams(width = matchParent, height = autoSize(90))

                            }.lparams(width = 0, height = autoSize(366), weight = 7f)
                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(width = autoSize(1), height = autoSize(366))
                            // The right column shows ask and bid with their volumes, then the last
                            // volume and the limit-up and limit-down prices. Every value is filled
                            // only from quoteDayData through its own binder.
                            verticalLayout {
                                verticalLayout {

                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL

                                        textView {
                                            gravity = Gravity.CENTER
                                            background = createRoundRectDrawable("#1DC089", 5)
                                            text = "卖"
                                            textColorInt = R.color.white
                                            textSizeAuto = 31
                                        }.lparams(width = autoSize(36), height = autoSize(36)) {
                                            marginStart = autoSize(20)
                                        }

                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, sellPriceBinder())
                                            text = "0.0"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_red_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginStart = autoSize(20)
                                        }
                                        emptyView()
                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, sellCountBinder())
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = autoSize(20)
                                        }

                                    }.lparams(width = matchParent, height = autoSize(70))
                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL

                                        textView {
                                            gravity = Gravity.CENTER
                                            background = createRoundRectDrawable("#FF5C6F", 5)
                                            text = "买"
                                            textColorInt = R.color.white
                                            textSizeAuto = 31
                                        }.lparams(width = autoSize(36), height = autoSize(36)) {
                                            marginStart = autoSize(20)
                                        }

                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, buyPriceBinder())
                                            text = "0.0"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_green_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginStart = autoSize(20)
                                        }
                                        emptyView()
                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, buyCountBinder())
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = autoSize(20)
                                        }
                                    }.lparams(width = matchParent, height = autoSize(70))

                                }.lparams(width = matchParent, height = autoSize(140))
                                itemView()
                                verticalLayout {

                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL

                                        textView {
                                            text = "成交量"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_gray_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginStart = autoSize(25)
                                        }
                                        emptyView()
                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, volumeBinder())
                                            text = "0"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_black_33
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = autoSize(20)
                                        }
                                    }.lparams(width = matchParent, height = autoSize(60))

                                    linearLayout {
                                        textView {
                                            text = "涨停价"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_gray_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginStart = autoSize(25)
                                        }
                                        emptyView()
                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, limitUpBinder())
                                            text = "0.0"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_red_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = autoSize(20)
                                        }
                                    }.lparams(width = matchParent, height = autoSize(60))

                                    linearLayout {
                                        textView {
                                            text = "跌停价"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_gray_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginStart = autoSize(25)
                                        }
                                        emptyView()
                                        textView {
                                            viewModel.quoteDayData.bindOptional(context, limitDownBinder())
                                            text = "0.0"
                                            textSizeAuto = 31
                                            textColorInt = R.color.rma_green_color
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            marginEnd = autoSize(20)
                                        }
                                    }.lparams(width = matchParent, height = autoSize(60))
                                }.lparams(width = matchParent, height = autoSize(220))
                            }.lparams(width = 0, height = autoSize(366), weight = 4f)

                        }.lparams(width = matchParent, height = autoSize(366))

                        verticalLayout {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                // This row starts as GONE, and nothing in this class shows it
                                // again. Its fixed margin and maximum-quantity texts therefore
                                // never appear.
                                visibility = View.GONE
                                gravity = Gravity.CENTER_VERTICAL
                                textView {
                                    text = "订单保证金"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_gray_color
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(34)
                                }
                                textView {
                                    text = "231231"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(20)
                                }
                                emptyView()
                                textView {
                                    text = "最大可买"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_gray_color
                                }.lparams(width = wrapContent, height = wrapContent)
                                textView {
                                    text = "12"
                                    textSizeAuto = 31
                                    textColorInt = R.color.main_title_bg_color
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(20)
                                }
                                emptyView()
                                textView {
                                    text = "最大可卖"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_gray_color
                                }.lparams(width = wrapContent, height = wrapContent)
                                textView {
                                    text = "12"
                                    textSizeAuto = 31
                                    textColorInt = R.color.p_price_red
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(20)
                                }
                                emptyView()

                            }.lparams(width = matchParent, height = autoSize(84))
                            linearLayout {
                                // Shows the spot contract number from contractData, and hides the
                                // row when that number is null or empty.
                                if (contractData.contractno.isNullOrEmpty()) visibility = View.GONE
                                else visibility = View.VISIBLE
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    text = "现货合同"
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_gray_color
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(34)
                                }
                                textView {
                                    text = contractData.contractno
                                    textSizeAuto = 31
                                    textColorInt = R.color.rma_black_33
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(20)
                                }
                            }.lparams(width = matchParent, height = autoSize(84))
                            linearLayout {
                                verticalLayout {
                                    // The buy-long button is shown only when the global menu
                                    // permission client_futures_quote_buy is true and the contract
                                    // type is not "1". A missing GlobalDataCollection instance
                                    // makes the check false and hides the button.
                                    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_futures", "client_futures_quote", "client_futures_quote_buy") == true)
                                        if (contractData.contracttype == "1") {
                                            this.visibility = View.GONE
                                        } else {
                                            this.visibility = View.VISIBLE
                                        }
                                    else {
                                        this.visibility = View.GONE
                                    }
                                    background = createRoundRectDrawable("#FF5C6F", 5)
                                    onThrottleFirstClick {
                                        // The price that gets ordered is the button's own text, so
                                        // whatever last set it (a binder or a typed price) decides
                                        // the order price. Text that is "--" or empty is stopped
                                        // here with a price-error toast.
                                        if (buy_more_text.text.toString() == "--" || buy_more_text.text.toString().isNullOrEmpty()) {
                                            ToastUtils.showLong("价格错误")
                                            return@onThrottleFirstClick
                                        }
                                        // A quantity of exactly "0", or empty text, stops here
                                        // with a toast. Any other text goes on to the dialog and
                                        // is parsed later in commitDealData.
                                        if (amountInputEdittext.text.toString() == "0" || amountInputEdittext.text.toString().isEmpty()) {
                                            ToastUtils.showLong("数量不能为0")
                                            return@onThrottleFirstClick
                                        }
                                        // The buy-long button sends type "1". The sell button
                                        // sends "2", and the close button sends "3" or "4"
                                        // depending on the hold's direction.
                                        creatOrderDetailsDialog("1", buy_more_text.text.toString())
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            // The field is stored so that the price-input listener
                                            // can copy typed prices onto this label.
                                            this@GoodsTradeActivity.buy_more_text = this
                                            viewModel.quoteDayData.bindOptional(context, buyMoreQuoteBinder())
                                            viewModel.priceOrderType.bindOptional(context, buyMorePriceBinder())
                                            textSizeAuto = 38
                                            textColorInt = R.color.white
                                            text = "0.0"
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                    view {
                                        background = resources.getDrawable(R.color.white)
                                    }.lparams(width = matchParent, height = autoSize(2)) {
                                        marginStart = autoSize(30)
                                        marginEnd = autoSize(30)
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = "买多"
                                            textSizeAuto = 34
                                            textColorInt = R.color.white
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                }.lparams(width = 0, height = matchParent, weight = 1f) {
                                    marginStart = autoSize(34)
                                }
                                verticalLayout {
                                    // Mirrors the buy rule: the button needs the
                                    // client_futures_quote_sell permission, and it is hidden when
                                    // the contract type is "-1".
                                    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_futures", "client_futures_quote", "client_futures_quote_sell") == true)
                                        if (contractData.contracttype == "-1") {
                                            this.visibility = View.GONE
                                        } else {
                                            this.visibility = View.VISIBLE
                                        }
                                    else {
                                        this.visibility = View.GONE
                                    }
                                    background = createRoundRectDrawable("#1DC089", 5)
                                    onThrottleFirstClick {
                                        // Runs the same price and quantity checks as the buy
                                        // button, this time against the sell button's own text.
                                        if (sort_selling_text.text.toString() == "--" || sort_selling_text.text.toString().isNullOrEmpty()) {
                                            ToastUtils.showLong("价格错误")
                                            return@onThrottleFirstClick
                                        }
                                        if (amountInputEdittext.text.toString() == "0" || amountInputEdittext.text.toString().isEmpty()) {
                                            ToastUtils.showLong("数量不能为0")
                                            return@onThrottleFirstClick
                                        }
                                        creatOrderDetailsDialog("2", sort_selling_text.text.toString())
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = "0.0"
                                            this@GoodsTradeActivity.sort_selling_text = this
                                            viewModel.quoteDayData.bindOptional(context, sortSellingQuoteBinder())
                                            viewModel.priceOrderType.bindOptional(context, sortSellingPriceBinder())
                                            textSizeAuto = 38
                                            textColorInt = R.color.white
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                    view {
                                        background = resources.getDrawable(R.color.white)
                                    }.lparams(width = matchParent, height = autoSize(2)) {
                                        marginStart = autoSize(30)
                                        marginEnd = autoSize(30)
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = "卖空"
                                            textSizeAuto = 34
                                            textColorInt = R.color.white
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                }.lparams(width = 0, height = matchParent, weight = 1f) {
                                    marginStart = autoSize(20)
                                }
                                verticalLayout {
                                    // The close button depends only on the close permission, not
                                    // on the contract type.
                                    if (GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_futures", "client_futures_quote", "client_futures_quote_close") == true) {
                                        visibility = View.VISIBLE
                                    } else {
                                        visibility = View.GONE
                                    }
                                    background = createRoundRectDrawable("#2794FF", 5)
                                    onThrottleFirstClick {
                                        // A hold must be selected first. In this class,
                                        // futureHoldData is set only by initData, and only when it
                                        // receives a buyOrSell other than -1, as a
                                        // TradeMessageEvent can supply.
                                        if (futureHoldData == null) {
                                            ToastUtils.showLong("没有选择持仓单单据")
                                            return@onThrottleFirstClick
                                        }
                                        if (amountInputEdittext.text.toString() == "0" || amountInputEdittext.text.toString().isEmpty()) {
                                            ToastUtils.showLong("数量不能为0")
                                            return@onThrottleFirstClick
                                        }
                                        // The dialog type follows the hold's direction: buyorsell
                                        // 1 gives "3" and 0 gives "4". Any other value opens no
                                        // dialog at all.
                                        if (futureHoldData?.buyorsell == 1) {
                                            creatOrderDetailsDialog("3", unwind_text.text.toString())
                                        } else if (futureHoldData?.buyorsell == 0) {
                                            creatOrderDetailsDialog("4", unwind_text.text.toString())
                                        }
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            this@GoodsTradeActivity.unwind_text = this
                                            viewModel.quoteDayData.bindOptional(context, unwindQuoteBinder())
                                            viewModel.priceOrderType.bindOptional(context, unwindPriceBinder())
                                            // This fixed label stays until a quote or price-mode
                                            // binder replaces it, or until a price is typed while
                                            // a hold is selected. The close order then uses
                                            // whatever text the label holds as its price.
                                            text = "优先平今"
                                            textSizeAuto = 38
                                            textColorInt = R.color.white
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                    view {
                                        background = resources.getDrawable(R.color.white)
                                    }.lparams(width = matchParent, height = autoSize(2)) {
                                        marginStart = autoSize(30)
                                        marginEnd = autoSize(30)
                                    }
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            // The lower "close" label is also bound to both quote
                                            // and price-mode data, through the close-direction
                                            // observers.
                                            viewModel.quoteDayData.bindOptional(context, closeQuoteBinder())
                                            viewModel.priceOrderType.bindOptional(context, closePriceBinder())
                                            text = "平仓"
                                            textSizeAuto = 34
                                            textColorInt = R.color.white
                                        }.lparams(width = wrapContent, height = wrapContent)
                                    }.lparams(width = matchParent, height = autoSize(71))
                                }.lparams(width = 0, height = matchParent, weight = 1f) {
                                    marginStart = autoSize(20)
                                    marginEnd = autoSize(34)
                                }
                            }.lparams(width = matchParent, height = autoSize(144))
                        }.lparams(width = matchParent, height = autoSize(178))
                        itemView()

                        ankoView({ QMUITabSegment(it) }, theme = 0) {
                            this@GoodsTradeActivity.segment = this
                            background = resources.getDrawable(R.color.white)
                            // The selected index is kept in selectedTabIndex. After a successful
                            // order, commitDealData reads it and refreshes the hold list only when
                            // tab 0 is showing.
                            addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                                override fun onTabSelected(index: Int) {
                                    this@GoodsTradeActivity.selectedTabIndex = index
                                }

                                // Double taps, reselection and unselection need no handling.
                                override fun onDoubleTap(index: Int) {}

                                override fun onTabReselected(index: Int) {}

                                override fun onTabUnselected(index: Int) {}
                            })
                            setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                            // Both size arguments are the same 16sp value, so the tab text size
                            // does not change with selection.
                            setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
                        }.lparams(width = matchParent, height = autoSize(100))
                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.lparams(width = matchParent, height = autoSize(1)) {
                            marginStart = autoSize(32)
                            marginEnd = autoSize(32)
                        }
                        viewPager {
                            background = resources.getDrawable(R.color.white)
                            this@GoodsTradeActivity.viewPager = this
                            // The pager gets a fixed resource id so it can be found by id just
                            // below. The same instance is also kept in the viewPager field for
                            // setupWithViewPager.
                            id = R.id.view_pager
                        }.lparams(width = matchParent, height = autoSize(2000))

                        // The lookup runs on the enclosing layout, which already contains the
                        // pager, so the !! lookup finds the view just built. The pagerAdapter lazy
                        // delegate creates the adapter here on first access.
                        findViewById<ViewPager>(R.id.view_pager)!!.adapter = pagerAdapter
                        //绑定ViewPager
                        segment.setupWithViewPager(viewPager)
                        //初始化默认选中项
                        segment.selectTab(selectedTabIndex)
                    }
                }
            }
        }
    }

    /**
     * This is the shared entry point for switching goods: it is called from onCreate, from a
     * TradeMessageEvent and from a picker result. buyOrSell -1 keeps the current futureHoldData.
     * Any other value replaces it with the view model's hold for this goods and direction.
     */
    fun initData(goodsId: String, outGoodsCode: String = "", buyOrSell: Int = -1, isShowLoading: Boolean = true) {
        if (buyOrSell != -1) {
            this.futureHoldData = viewModel.getNowSelectHoldData(goodsId, buyOrSell)
        }
        // Every goods change resets priceOrderType to 4 and tradeMode to 2 through postValue. The
        // price-mode binders on the input and the buttons see this reset, and commitDealData later
        // sends tradeMode as priceMode.
        viewModel.priceOrderType.postValue(4)
        viewModel.tradeMode.postValue(2)
        // The database read runs synchronously on the calling thread. goodsId.toInt() throws
        // NumberFormatException for non-numeric ids. Because the result is posted,
        // goodsInfoData.value keeps the previous goods until the main thread applies the update.
        goodsInfoData.postValue(DataBase.getInstance().goodsInfoDao().getGoodsInfo(goodsId.toInt()))
        // The quote is requested under thisTag, the same tag onDestroy removes. Event-driven
        // switches pass false for isShowLoading.
        viewModel.queryQuoteDay(thisTag, outGoodsCode, isShowLoading)
        (tabFragments[0] as HoldFragment).resetContractType(contractData.spotcontractid ?: "")
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so the handler can call the view model and
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only the useraccount message type is handled, and every other MessageEvent is ignored.
        if (messageEvent.messageType == "useraccount") {
            //账户资金数据变更
            viewModel.initAccountData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeesageChangeTradeId(tradeMessageEvent: TradeMessageEvent) {
        // Switches goods without the loading flag and passes the event's buyOrSell along. That
        // value selects a hold for closing unless it is -1.
        initData(tradeMessageEvent.goodsId, tradeMessageEvent.outGoodsCode, tradeMessageEvent.buyOrSell, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // The filter uses the goods currently loaded into goodsInfoData by initData, including
        // goods picked later through an event or a picker result. When no goods is loaded, the
        // lookup key is null.
        if (quoteMessageEvent.goodsid.contains(goodsInfoData.value?.goodsid)) {
            LogUtils.eTag("dasjhdkjagfkask", "行情推送" + goodsId)
            // The pushed data is not read from the event. The quote is taken from the global
            // goodsInfoAndQuotesList entry whose outgoodscode matches the loaded goods.
            val goodsInfo = goodsInfoData.value
            val quote = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find {
                goodsInfo?.outgoodscode == it.outgoodscode
            }?.quoteDayData
            // When no entry matches, or the matching entry has no quote, quoteDayData keeps its
            // previous value.
            if (quote != null)
                viewModel.quoteDayData.postValue(quote)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses thisTag, the tag initData subscribed with, to drop the quote subscription. EventBus
        // delivery then stops, so no handler runs on the destroyed activity.
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 10086 is handled, and requestCode is not checked, so any launched screen
        // that returns this code causes a goods switch.
        if (resultCode == 10086) {
            // goodsId arrives as an Int extra, 0 when absent, and goes back to initData as text.
            // Passing -1 leaves the selected hold unchanged.
            initData(data?.getIntExtra("goodsId", 0).toString(), data?.getStringExtra("outGoodsCode")
                    ?: "", -1)
        }
    }

    private var loadingDialog: Dialog? = null


    //Segment
    lateinit var segment: QMUITabSegment

    /**
     * This is the same instance as the R.id.view_pager view, and it is assigned while the layout
     * is built.
     */
    private lateinit var viewPager: ViewPager

    /**
     * Starts at 0, which onCreate passes to selectTab, so tab 0 is selected at first. The tab
     * listener keeps the value current afterwards.
     */
    var selectedTabIndex: Int = 0

    //Segment列表
    val tabsArray: List<String> by lazy { createTabsArray() }

    /**
     * Built once at construction. Index 0 must stay a HoldFragment because initData and
     * commitDealData both cast it to that type.
     */
    val tabFragments: ArrayList<Fragment> = arrayListOf(HoldFragment.getInstance(), EntrustFragment.getInstance(), DealFragment.getInstance())


    /**
     * Created on its first access in onCreate, after tabFragments already exists.
     */
    private val pagerAdapter: FragmentPagerAdapter by lazy { createPagerAdapter() }

    /**
     * Not built until the price-mode arrow is first tapped.
     */
    private val priceOrderTypePopWindow: ListPopWindow by lazy { createPriceOrderTypePopWindow() }

    lateinit var priceInputEdittext: MangeNumberEditText2
    /**
     * Its text is the order quantity: the button handlers compare it with "0", and commitDealData
     * parses it with toLong.
     */
    lateinit var amountInputEdittext: MangeNumberEditText2

    /**
     * Each of these labels holds the price its button sends: the buy, sell and close handlers pass
     * this text to creatOrderDetailsDialog.
     */
    lateinit var buy_more_text: TextView
    lateinit var sort_selling_text: TextView
    lateinit var unwind_text: TextView
    lateinit var numImage: ImageView


    //当前持仓单数据（平仓所用数据）
    var futureHoldData: FutureHoldData? = null

    var orderPrice: String = ""


    fun setExceedPrice(price: Double, buyorsell: Int): String {
        val quoteDayData = viewModel.quoteDayData.value
        val systemParams = GlobalDataCollection.getInstance()?.loginQueryData?.systemParams
        var priceMagnRatio = "1"
        systemParams?.forEach {
            if (it.paramcode == "148") {
                priceMagnRatio = it.paramvalue
            }
        }
        // When quoteminunit is present it is the price step. For example, with quoteminunit 1.0,
        // decimalplace 0, ask 3500.0 and bid 3498.0, buyorsell 0 returns "3501" and any other
        // value returns "3497".
        var priceMinChange = goodsInfoData.value?.quoteminunit?.toDouble()
            ?: (10.0.pow(-(goodsInfoData.value?.decimalplace?.toDouble() ?: 0.0)) * priceMagnRatio.toDouble())
        // A buy (0) steps up from the ask and any other value steps down from the bid. The
        // result is rounded to the goods' decimalplace, or to 2 places when goods info is not
        // loaded yet.
        return if (buyorsell == 0) {
            // Worked example with no quoteminunit, decimalplace 2 and ratio 1: the step is 10^-2 ×
            // 1 = 0.01. An ask of 12.34 then gives "12.35" after rounding to 2 places.
            NumberUtils.roundNum((quoteDayData?.ask?.plus(priceMinChange)).toString(), goodsInfoData.value?.decimalplace
                    ?: 2)
        } else {
            // With the same settings, a bid of 12.34 steps down to "12.33".
            NumberUtils.roundNum((quoteDayData?.bid?.minus(priceMinChange)).toString(), goodsInfoData.value?.decimalplace
                    ?: 2)
        }

    }


    /**
     * Builds and sends one order request. For a close, buyOrSell 0 stays 0 and any other value
     * becomes 1. For an open, the value passes through unchanged, so 2 is turned into 1 only when
     * isClose is true. The orderPrice parameter shadows the field of the same name.
     */
    fun commitDealData(buyOrSell: Int, isClose: Boolean, orderPrice: String, biztype: String = "") {
        val data = ChannelOrderReqData()
        // The account and login ids come from the global collection. They fall back to 0 when the
        // collection or its login response is missing.
        data.accountID = GlobalDataCollection.getInstance()?.accountId ?: 0L
        data.buyOrSell = if (isClose) {
            if (buyOrSell == 0) 0 else 1
        } else {
            buyOrSell
        }
        data.clientOrderTime = TimeUtils.getNowString()
        data.clientType = 3
        // Goods and market ids fall back to 0 while goodsInfoData is still empty.
        data.goodsID = goodsInfoData.value?.goodsid ?: 0
        data.loginID = GlobalDataCollection.getInstance()?.loginRsp?.loginID ?: 0L
        data.marketID = goodsInfoData.value?.marketid ?: 0
        data.validType = 1
        data.channelOperateType = 1
        data.channelOrderSrc = 1
        // biztype maps to hedgeFlag: empty gives 0, "1" gives 4, and "2" gives 10. Any other text
        // leaves hedgeFlag as ChannelOrderReqData initialised it.
        if (biztype.isEmpty()) {
            data.hedgeFlag = 0
        } else if (biztype == "1") {
            data.hedgeFlag = 4
        } else if (biztype == "2") {
            data.hedgeFlag = 10
        }
        data.orderPrice = orderPrice.toDouble()
        // The quantity is parsed with toLong, so text such as 1.5 throws. The same text is parsed
        // again below for closeTodayQty.
        data.orderQty = amountInputEdittext.text.toString().toLong()
        // A close order sets both closeType and channelBuildType to 2, and an open order sets both
        // to 1.
        if (isClose)
            data.closeType = 2
        else
            data.closeType = 1
        if (isClose)
            data.channelBuildType = 2
        else
            data.channelBuildType = 1
        // Sends the current tradeMode, which initData sets to 2, and uses 2 as the fallback when
        // it is unset.
        data.priceMode = viewModel.tradeMode.value ?: 2
        data.closeTodayQty = amountInputEdittext.text.toString().toLong()
        data.timeValidType = 1
        data.relatedID = 0
        data.serviceTime = ""
        data.validtime = ""

        // On success, only the hold tab is refreshed, and only when it is the selected tab.
        // Success on tabs 1 and 2, or a failure, changes nothing in this callback.
        viewModel.tradeRequest(data) {
            if (it) {
                if (selectedTabIndex == 0) {
                    (tabFragments[selectedTabIndex] as HoldFragment).onRefresh()
                } else if (selectedTabIndex == 1) {

                } else if (selectedTabIndex == 2) {

                }

            }
        }
    }

    fun creatOrderDetailsDialog(type: String, orderPrice: String) {
        // A new dialog is built on every call and shown immediately.
        createCustomDialog(false, creatOrderDetailsContent(type, orderPrice)).show()
    }

    /**
     * Called once by the thisTag lazy delegate.
     */
    private fun createThisTag() = ThisTagProvider()

    /**
     * Supplies the list for the lazy tabsArray property.
     */
    private fun createTabsArray() = TabsArrayProvider()

    /**
     * Builds a factory bound to this activity and invokes it at once; the trailing () calls the
     * factory's invoke operator.
     */
    private fun createPagerAdapter() = PagerAdapterFactory(this)()

    /**
     * Follows the same factory-then-invoke pattern for the price-mode list, and runs on the first
     * tap of the arrow.
     */
    private fun createPriceOrderTypePopWindow() = PriceOrderTypePopWindowFactory(this)()

    /**
     * Returns the dialog content object, which holds this activity, the order type and the price.
     */
    private fun creatOrderDetailsContent(type: String, orderPrice: String) = GoodsTradeActivityCreatOrderDetailsDialog(this, type, orderPrice)

    // 打开品种搜索
    private fun _LinearLayout.openTradeClick() = OpenSearchClickListener(this, this@GoodsTradeActivity)(this)

    // 账户与资金
    private fun TextView.usedAccountBinder() = GoodsTradeActivityAccountTextObserver(this)
    /**
     * Each funds binder wraps its TextView in an observer, which bindOptional attaches to the
     * matching LiveData in onCreate.
     */
    private fun TextView.allWorthBinder() = GoodsTradeActivityEquityObserver(this)
    private fun TextView.canUseWorthBinder() = GoodsTradeActivityAvailableObserver(this)
    private fun TextView.freezeAmountBinder() = GoodsTradeActivityDepositObserver(this)

    // 品种与行情：现价、涨跌、涨跌幅
    private fun TextView.goodsNameBinder() = GoodsTradeActivityGoodsNameObserver(this)
    private fun TextView.quoteBinderA() = GoodsTradeActivityPriceObserver(this)
    private fun TextView.quoteBinderB() = GoodsTradeActivityPriceChangeObserver(this)
    private fun TextView.quoteBinderC() = GoodsTradeActivityChangeRateObserver(this)

    // 价格输入框
    private fun MangeNumberEditText2.priceBinder() = GoodsTradeActivityDecimalObserver(this)
    /**
     * Unlike the goods-info binder, the quote and price-mode binders for the price field also
     * receive this activity.
     */
    private fun MangeNumberEditText2.quotePriceBinder() = GoodsTradeActivityLastPriceObserver(this, this@GoodsTradeActivity)
    private fun MangeNumberEditText2.priceOrderTypeBinder() = GoodsTradeActivityPriceOrderObserver(this, this@GoodsTradeActivity)

    // 卖价/买价、成交量、涨跌停
    private fun TextView.sellPriceBinder() = GoodsTradeActivityAskObserver(this, this@GoodsTradeActivity)
    /**
     * Ask volume, bid volume, last volume and the two limit prices use setter classes built from
     * the TextView alone.
     */
    private fun TextView.sellCountBinder() = AskVolumeSetter(this)
    private fun TextView.buyPriceBinder() = GoodsTradeActivityBidObserver(this, this@GoodsTradeActivity)
    private fun TextView.buyCountBinder() = BidVolumeSetter(this)
    private fun TextView.volumeBinder() = LastVolumeSetter(this)
    private fun TextView.limitUpBinder() = LimitUpSetter(this)
    private fun TextView.limitDownBinder() = LimitDownSetter(this)

    // 买多按卖价、卖空按买价、平仓按持仓方向
    private fun TextView.buyMoreQuoteBinder() = PriceOrderTypeLastAskObserver(this, this@GoodsTradeActivity)
    /**
     * Each of the four order-button labels gets one observer for quoteDayData and one for
     * priceOrderType, and both hold this activity.
     */
    private fun TextView.buyMorePriceBinder() = QuoteOrderTypeObserver(this, this@GoodsTradeActivity)
    private fun TextView.sortSellingQuoteBinder() = PriceOrderTypeBidObserver(this, this@GoodsTradeActivity)
    private fun TextView.sortSellingPriceBinder() = QuoteOrderTypeBidObserver(this, this@GoodsTradeActivity)
    /**
     * The close button's two labels have separate pairs: the upper pair drives the close-today
     * price text and the lower pair drives the direction label.
     */
    private fun TextView.unwindQuoteBinder() = CloseTodayPriceObserver(this, this@GoodsTradeActivity)
    private fun TextView.unwindPriceBinder() = CloseTodayQuoteObserver(this, this@GoodsTradeActivity)
    private fun TextView.closeQuoteBinder() = CloseDirectionObserver(this, this@GoodsTradeActivity)
    private fun TextView.closePriceBinder() = CloseDirectionIntObserver(this, this@GoodsTradeActivity)
}
