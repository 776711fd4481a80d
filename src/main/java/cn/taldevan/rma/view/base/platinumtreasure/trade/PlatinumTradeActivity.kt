/*
 * Hosts a six-page trade screen (buy, sell, cancel orders, positions, deals, funds), each page
 * built by its own UI class around one shared view model. A tab click stores the index in
 * selectedTabIndex and posts it to selectIndex, and the observer on selectIndex starts the queries
 * for that page. selectIndex1 works the other way: a value posted to it selects a tab in code,
 * from the intent extra at start or from a payment status in onResume. EventBus events bring live
 * quotes, account changes and requests to jump to buy or sell for other goods. Registration in
 * onCreate is undone in onDestroy.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import cn.taldevan.rma.view.eventbus.TradeMessageEvent
import mtp.polymer.com.autowidget.dialog.creatSelectAccountDialog

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager

class PlatinumTradeActivity : BaseActivity<PlatinumTradeViewModel>() {

    /**
     * Initial tab from the intent, 0 when absent; it goes through selectIndex1, so it follows the
     * same order as the tab list built in initDataView.
     */
    val index: Int by lazy { intent.getIntExtra("index", 0) }
    val goodsId: String? by lazy { intent.getStringExtra("goodsId") }
    val outGoodsCode: String? by lazy { intent.getStringExtra("outGoodsCode") }
    /**
     * Key for this screen's quote subscription; the buy and sell pages receive it, and onDestroy
     * removes the subscription under it.
     */
    val thisTag: String by lazy { "platinumtradeorder" }
    /**
     * Posted on every tab selection; its observer in onCreate maps the tab number to view model
     * queries.
     */
    val selectIndex = MutableLiveData<Int>()
    /**
     * Requests a tab selection in code; its observer calls segment.selectTab.
     */
    val selectIndex1 = MutableLiveData<Int>()

    /**
     * Created on first access, which is the first call to initDataView; null goods values become
     * empty strings, and the last argument differs between buy and sell.
     */
    private val platinumBuyUI: PlatinumBuyOrSellUI by lazy {
        PlatinumBuyOrSellUI(this, viewModel, goodsId ?: "", outGoodsCode ?: "", thisTag, "1")
    }
    private val platinumSellUI: PlatinumBuyOrSellUI by lazy {
        PlatinumBuyOrSellUI(this, viewModel, goodsId ?: "", outGoodsCode ?: "", thisTag, "2")
    }
    private val platinumCancellationsUI: PlatinumCancellationsUI by lazy {
        PlatinumCancellationsUI(this, viewModel)
    }

    private val platinumPositionUI: PlatinumPositionUI by lazy {
        PlatinumPositionUI(this, viewModel)
    }


    private val platinumDealUI: PlatinumDealUI by lazy {
        PlatinumDealUI(this, viewModel)
    }


    private val platinumMoneyUI: PlatinumMoneyUI by lazy {
        PlatinumMoneyUI(this, viewModel)
    }

    /**
     * Stays null until initDataView runs, so that call must come before the ViewPager reads it in
     * onCreate.
     */
    private var newPagerAdapter: PagerAdapter? = null

    lateinit var segment: QMUITabSegment

    /**
     * Mirrors the tab shown; the quote handler uses it to decide which page to refresh.
     */
    var selectedTabIndex = 0

    private val newTabsArray = ArrayList<String>()

    private val uiList = ArrayList<_FrameLayout>()
    /**
     * Titles and page roots are added in pairs, so newTabsArray[i] titles uiList[i] and i matches
     * the cases in the selectIndex observer (0 buy through 5 funds). Calling it twice would
     * duplicate every tab.
     */
    private fun initDataView() {
        newTabsArray.add("买入")
        uiList.add(platinumBuyUI.root)
        newTabsArray.add("卖出")
        uiList.add(platinumSellUI.root)
        newTabsArray.add("撤单")
        uiList.add(platinumCancellationsUI.root)
        newTabsArray.add("持仓")
        uiList.add(platinumPositionUI.root)
        newTabsArray.add("成交")
        uiList.add(platinumDealUI.root)
        newTabsArray.add("资金")
        uiList.add(platinumMoneyUI.root)


        // Every page is built once in advance; the adapter only attaches and detaches those same
        // views, so a page keeps its state when the user comes back to it.
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence {
                return newTabsArray[position]
            }

            // Returns the view itself as the page key; this works only because destroyItem
            // detached it first, since a view cannot be added while it still has a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return view
            }

            // Detaches only; the view stays in uiList for reuse.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            // Pairs with instantiateItem returning the view as the key.
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`

            override fun getCount() = newTabsArray.size
        }
    }

    private lateinit var viewPager: ViewPager

    /**
     * When the pushed ids include this screen's goods, finds that goods' external quote and posts
     * it to the view model; then, whether or not the ids matched, passes the event to the page
     * that is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        //实时推送,刷新页面
        if (quoteMessageEvent.goodsid.contains(this.goodsId?.toInt())) {
            // Stays null when there is no goods record or no quote entry for its code; then
            // nothing is posted.
            var quotes: QuoteDayData? = null
            LogUtils.eTag("dasjhdkjagfkask", "行情推送" + this.goodsId)
            val dao = DataBase.getInstance().goodsInfoDao()
            val goodsInfo = dao.getGoodsInfo(goodsId?.toInt() ?: 0)
            //根据商品代码找到对应的外部行情
            val aa = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.firstOrNull {
                goodsInfo?.goodscode?.toUpperCase() == it.outgoodscode
            }
            aa?.let {
                quotes = it.quoteDayData
            }
            quotes?.let {
                viewModel.quoteDayData.postValue(it)
            }
        }
        // Only buy (0), sell (1) and positions (3) show quotes; on the other tabs the push is not
        // forwarded.
        when (selectedTabIndex) {
            0 -> {
                //1.获取当前tab为买入
                //2.刷新买入tab内的行情数据
                platinumBuyUI.refresh(quoteMessageEvent)
            }
            1 -> {
                platinumSellUI.refresh(quoteMessageEvent)
            }
            3 -> {
                //刷新持仓页面内的行情
                platinumPositionUI.refresh(quoteMessageEvent)
            }
        }
    }

    /**
     * The "useraccount" event comes from the account dialog opened in onCreate and reloads the
     * chosen account; funds or deal notifications reload the accounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        //选择账号完成更新数据
        if (messageEvent.messageType == "useraccount") {
            viewModel.initAccountData()
        } else if (messageEvent.messageType == "FID_MoneyChangedNtf" || messageEvent.messageType == "FID_OrderDealedNtf") {
            viewModel.getTaAccounts()
        }
    }

    /**
     * Loads the event's goods into the buy page (0) or sell page (1) and switches to it; other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeesageChangeTradeId(tradeMessageEvent: TradeMessageEvent) {
        if (tradeMessageEvent.buyOrSell == 0) {
            platinumBuyUI.initData(tradeMessageEvent.goodsId, tradeMessageEvent.outGoodsCode, tradeMessageEvent.buyOrSell, false)
            // Binds the segment to the pager again before the tab is selected.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(0)

        } else if (tradeMessageEvent.buyOrSell == 1) {
            platinumSellUI.initData(tradeMessageEvent.goodsId, tradeMessageEvent.outGoodsCode, tradeMessageEvent.buyOrSell, false)
            segment.setupWithViewPager(viewPager)
            segment.selectTab(1)
        }
    }

    /**
     * Posts the cached global lists into the view model; postValue delivers them later on the main
     * thread, and a null collection instance posts null.
     */
    fun refreshAllData() {
        viewModel.qhjContractDetailsData.postValue(GlobalDataCollection.getInstance()?.qhjContractDetailsDataArrayList)
        viewModel.buyOrSellTradePositionDataList.postValue(GlobalDataCollection.getInstance()?.contractTradePositionDataArrayList)
    }

    /**
     * A pay_status of "0" returns to the buy tab and "4" to the deals tab; the flag is then set to
     * "-1" so the jump happens only once per status. Any other value leaves the tab alone.
     */
    override fun onResume() {
        super.onResume()
        if (SPUtils.getInstance().getString("pay_status") == "0") {
            selectIndex1.postValue(0)
            SPUtils.getInstance().put("pay_status", "-1")
        } else if (SPUtils.getInstance().getString("pay_status") == "4") {
            selectIndex1.postValue(4)
            SPUtils.getInstance().put("pay_status", "-1")
        }
    }

    /**
     * Undoes what onCreate set up: the quote subscription under thisTag and the EventBus
     * registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeSubscriptQuote(thisTag)
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted before the observer at the bottom of onCreate is bound; LiveData keeps it as the
        // current value until then.
        selectIndex1.postValue(index)
        QMUIStatusBarHelper.translucent(this)
        EventBus.getDefault().register(this)
        verticalLayout {
            // Tab number to data: 0 and 1 positions, 2 order details with and without type, 3
            // positions and contracts, 4 operation flow and pay records, 5 account data.
            selectIndex.bindOptional(context) {
                when (it) {
                    0, 1 -> {
                        viewModel.queryContractTradePosition()
                    }
                    2 -> {
                        //订单信息
                        viewModel.queryContractTradeOrderDetail()
                        viewModel.queryContractTradeOrderDetailNoType()
                    }
                    3 -> {
                        //获取持仓信息
                        viewModel.queryContractTradePosition()
                        viewModel.queryContract()
                    }
                    4 -> {
                        //进入成交
                        //获取操作流水
                        viewModel.queryContractTradeDetail()
                        //获取支付记录
                        viewModel.queryPayOrder()
                    }
                    5 -> {
                        //进入资金,刷新账户信息
                        viewModel.initAccountData()
                    }
                }
            }
            // Loads account data once at start, apart from any tab.
            viewModel.initAccountData()
            // Must run before the ViewPager below reads newPagerAdapter.
            initDataView()
            linearLayout {
                background = context.resources.getDrawable(R.color.main_title_bg_color)
                linearLayout {
                    imageView {
                        onThrottleFirstClick {
                            finish()
                        }
                        setImageResource(R.mipmap.back)
                    }.lparams(autoSize(45), autoSize(45)) {
                        marginStart = autoSize(32)
                        topMargin = autoSize(20)
                    }

                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // Choosing an account posts "useraccount", which this activity receives
                        // itself in onMessageEvent.
                        onThrottleFirstClick {
                            (context as AppCompatActivity).creatSelectAccountDialog {
                                EventBus.getDefault().post(MessageEvent("useraccount"))
                            }.show()
                        }
                        textView {
                            text = "交易"
                            setTextSizeAuto(43)
                            setTextColorInt(R.color.white)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(36)
                        }
                        linearLayout {
                            textView {
                                // Shows the account in use as name(id) and updates when
                                // usedAccountData changes.
                                viewModel.usedAccountData.bindOptional(context) { data ->
                                    text = "${data?.accountname}(${data?.accountid})"
                                }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.qhj_title_hint_color)
                            }.lparams(wrapContent, wrapContent)
                            imageView {
                                setImageResource(R.mipmap.qhj_title_down_click)
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginStart = autoSize(50)
                            }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, autoSize(100))

                    // Invisible copy of the back button with the same size and margins, so the
                    // title area gets equal space on both sides.
                    imageView {
                        visibility = View.INVISIBLE
                        setImageResource(R.mipmap.back)
                    }.lparams(autoSize(45), autoSize(45)) {
                        marginEnd = autoSize(32)
                        topMargin = autoSize(20)

                    }
                }.lparams(matchParent, autoSize(100)) {
                    topMargin = autoSize(60)

                }

            }.lparams(matchParent, autoSize(160))



            // Tab selection is the only place selectedTabIndex and selectIndex are set from the
            // UI.
            segment = QMUITabSegment(context).apply {
                background = context.resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(p0: Int) {
                    }

                    override fun onTabUnselected(p0: Int) {
                    }

                    override fun onDoubleTap(p0: Int) {
                    }

                    override fun onTabSelected(p0: Int) {
                        selectedTabIndex = p0
                        selectIndex.postValue(p0)
                    }
                })

            }

            // Fixed mode shares the width among all six tabs.
            segment.setMode(QMUITabSegment.MODE_FIXED)
            segment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(segment.context, 2), false, true))

            segment.setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            addView(segment)
            segment.lparams(matchParent, autoSize(100))

            view {
                background = context.resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, autoSize(1)) {
                marginStart = autoSize(32)
                marginEnd = autoSize(32)
            }

            // The adapter assigned here was built by initDataView above.
            viewPager = viewPager {
                background = context.resources.getDrawable(R.color.white)
                this.adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)
            // Builds the tabs from the adapter titles, then selects tab 0, which is still the
            // value of selectedTabIndex here.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
            // Applies the intent index and the later onResume or programmatic requests; null falls
            // back to the buy tab.
            selectIndex1.bindOptional(context) {
                segment.selectTab(it ?: 0)
            }
        }
    }
}
