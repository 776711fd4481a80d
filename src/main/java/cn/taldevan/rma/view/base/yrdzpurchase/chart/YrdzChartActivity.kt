/*
 * Shows one goods' market screen: a header of daily quote figures, a chart that switches between a
 * time-share view and K-line periods, and a pager of hall pages below. onCreate registers with
 * EventBus, inflates the layout, builds the page list and adapter in initMenuData, wires views and
 * observers in initView, then asks the view model to read the intent and start its requests. The
 * header and charts are redrawn from the view model's goodsInfo, quoteDayData, tsData and kData
 * LiveData. Pushed QuoteMessageEvent events refresh quoteDayData from GlobalDataCollection and
 * refresh the time chart directly. The EventBus registration made in onCreate is paired with the
 * unregister in onDestroy.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isZeroBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.chart.ChartDataAdapter
import cn.taldevan.rma.view.base.chart.old.timeCharts.KChartView
import cn.taldevan.rma.view.base.chart.old.timeCharts.TimeChartView
import cn.taldevan.rma.view.base.future.BaseFutureModel
import cn.taldevan.rma.view.base.future.trade.GoodsTradeActivity
import cn.taldevan.rma.view.base.yrdzpurchase.dealdetails.YrdzDealDetailsActivity
import cn.taldevan.rma.view.base.yrdzpurchase.listed.PurchaseListedActivity
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.matchParent
import org.jetbrains.anko._FrameLayout

class YrdzChartActivity: BaseActivity<YrdzChartViewModel>() ,View.OnClickListener{
    /**
     * The extras are read lazily on first access. start() puts only goodsId, goodsCode and
     * outGoodsCode, so an activity opened through start() has a null type and takes neither the
     * "1" nor the "2" branch.
     */
    val goodsId: String? by lazy { intent.getStringExtra("goodsId")}
    val goodsCode: String? by lazy { intent.getStringExtra("goodsCode") }
    val type: String? by lazy { intent.getStringExtra("type") }
    val thistag: String by lazy { "YrdzChartActivity" }
    /**
     * Built on first access, which for the buy, sell and deal pages is initMenuData. Missing id or
     * code extras are passed as empty strings.
     */
    val buyHallUI:BuyListedUI by lazy { BuyListedUI(this, viewModel, goodsId?:"", goodsCode?:"") } //买挂
    val sellHallUI:SellListedUI by lazy { SellListedUI(this, viewModel, goodsId?:"", goodsCode?:"") }//卖挂
    val dealUI:DealUI by lazy { DealUI(this, viewModel, goodsId?:"", goodsCode?:"") } //成交
    /**
     * Parallel lists: newTabsArray[i] is the title of the page uiList[i]. Both must grow together,
     * because getCount reads newTabsArray.size while instantiateItem indexes uiList.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList=ArrayList<_FrameLayout>()
    companion object {
        // Puts no "type" extra, so the add button stays visible and only the deal page is shown.
        fun start(goodsId: String?, goodsCode: String?, outGoodsCode: String?, context: Context){
            val intent = Intent()
            intent.setClass(context, YrdzChartActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("goodsCode", goodsCode)
            intent.putExtra("outGoodsCode", outGoodsCode)
            context.startActivity(intent)
        }
    }

    /**
     * 更新tab标题文字
     */
    fun initMenuData() {
        // With type "1" the pages are, in order, 卖挂, 买挂, 成交 (three tabs). With any other value
        // only 成交 is added, giving one tab.
        if(type=="1")
        {
            newTabsArray.add("卖挂")
            uiList.add(sellHallUI.root)
            newTabsArray.add("买挂")
            uiList.add(buyHallUI.root)
        }
        newTabsArray.add("成交")
        uiList.add(dealUI.root)

        // The adapter is only created here and is attached to the pager in initView. initMenuData
        // must therefore run first, or the pager gets a null adapter.
        newPagerAdapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The same view instance is reused for a position each time. destroyItem must
                // detach it before the pager instantiates that position again, since adding a view
                // that still has a parent throws.
                container.addView(uiList[position],ViewGroup.LayoutParams(matchParent, matchParent))
                return uiList[position]
            }
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }
            // instantiateItem returns the page view itself as its key, so matching is plain
            // equality.
            override fun isViewFromObject(view: View, `object`: Any) = view == `object`
            override fun getCount() = newTabsArray.size
        }

    }

    lateinit var tabLayout: TabLayout
    lateinit var timeChartView: TimeChartView
    lateinit var idFutureTab: QMUITabSegment
    lateinit var idMarketPager: ViewPager
    /**
     * Assigned in initMenuData and read in initView.
     */
    private var newPagerAdapter: PagerAdapter?=null
    val selectIndex = MutableLiveData<Int>()
    lateinit var kChartView: KChartView
    lateinit var progressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_yrdz_chart)
        // The order matters: initMenuData fills the adapter that initView binds.
        initMenuData()
        initView()
        // Runs after initView has set up the observers that render whatever the requests load.
        viewModel.initData(intent)
        viewModel.initRequest()
    }
    fun initView() {
        //返回键
        findViewById<ImageView>(R.id.back_img)!!.setOnClickListener{finish()}
        tabLayout = findViewById(R.id.mtp_chart_head)!!
        timeChartView = findViewById(R.id.time_chart_view)!!
        kChartView = findViewById(R.id.k_chart_view)!!
        progressBar = findViewById(R.id.progress_view)!!
        idFutureTab = findViewById(R.id.id_future_tab)!!
        idMarketPager = findViewById(R.id.id_market_pager)!!

        // Type "2" hides the entry that opens the purchase-listing screen.
        if(type=="2")
            findViewById<ImageView>(R.id.add_img)!!.visibility=View.GONE

        val baseFutureModel = BaseFutureModel()
        baseFutureModel.qmuiTabSegmentConfig(idFutureTab, 14,this)
        // Every callback is empty; page switching comes only from setupWithViewPager.
        idFutureTab.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {
            }
            override fun onTabReselected(index: Int) {
            }
            override fun onTabSelected(index: Int) {
            }
            override fun onTabUnselected(index: Int) {
            }
        })
        idFutureTab.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(this, 2), false, true))
        idFutureTab.setDefaultTextSize(ConvertUtils.sp2px(14F), ConvertUtils.sp2px(16F))
        idMarketPager.adapter = newPagerAdapter
        // The segment's tabs are taken from the adapter, so their titles and count follow
        // newTabsArray.
        idFutureTab.setupWithViewPager(idMarketPager)


        // Uses the view model's ids rather than this activity's extras.
        findViewById<ImageView>(R.id.add_img)!!.setOnClickListener {
            ActivityUtils.startActivity(Intent().apply {
                putExtra("goodsId", viewModel.goodsId)
                putExtra("goodsCode", viewModel.goodsCode)
                setClass(this@YrdzChartActivity, PurchaseListedActivity::class.java)
            })
        }

        // goodsName is null if goodsInfo has not been loaded yet.
        findViewById<ImageView>(R.id.details_img)!!.setOnClickListener {
            ActivityUtils.startActivity(Intent().apply {
                putExtra("goodsId", viewModel.goodsId)
                putExtra("goodsCode", viewModel.goodsCode)
                putExtra("goodsName", viewModel.goodsInfo.value?.goodsname)
                putExtra("type", type)
                setClass(this@YrdzChartActivity, YrdzDealDetailsActivity::class.java)
            })
        }
        findViewById<RelativeLayout>(R.id.trade_rly)!!.setOnClickListener(this)

        viewModel.goodsInfo.observe(this , Observer{
            findViewById<TextView>(R.id.goods_name_tv)!!.text = it?.goodsname
            findViewById<TextView>(R.id.goods_code_tv)!!.text = it?.goodscode
            findViewById<TextView>(R.id.tag_market_tag)!!.text = viewModel.marketName
        })
        // Re-renders the whole quote header on each new value. presettle, limitup, limitdown,
        // settle and last show "--" when exactly 0.0 instead of a formatted number.
        viewModel.quoteDayData.observe(this,Observer{
            //成交量
            findViewById<TextView>(R.id.business_value_value)!!.text =
                isZeroBlankString(NumberUtils.turnoverShort(it?.totalvolume.toString()))
            //持仓量
            findViewById<TextView>(R.id.holder_amount_value)!!.text =
                isZeroBlankString(NumberUtils.turnoverShort(it?.holdvolume.toString()))
            //日结
            if(it?.presettle==0.0){findViewById<TextView>(R.id.daily_settlement_value)!!.text = "--"}
            else{  findViewById<TextView>(R.id.daily_settlement_value)!!.text = isZeroBlankString(NumberUtils.doubleDistortion(it?.presettle.toString())) }

            //日收
            findViewById<TextView>(R.id.daily_close_value)!!.text =
                isZeroBlankString(NumberUtils.doubleDistortion(it?.preclose.toString()))
            //卖价
            findViewById<TextView>(R.id.sell_price_value)!!.text = isZeroBlankString(
                NumberUtils.doubleDistortion(it?.ask.toString())
            )
            //买价
            findViewById<TextView>(R.id.buy_price_present)!!.text = isZeroBlankString(
                NumberUtils.doubleDistortion(it?.bid.toString()))
            //最高
            findViewById<TextView>(R.id.highest_price_value)!!.text = isZeroBlankString(
                NumberUtils.doubleDistortion(it?.highest.toString()))
            //最低
            findViewById<TextView>(R.id.lowest_price_value)!!.text = isZeroBlankString(
                NumberUtils.doubleDistortion(it?.lowest.toString()))

            //涨停
            if(it?.limitup==0.0){
                findViewById<TextView>(R.id.trading_limit_value)!!.text ="--"
            }else{
                findViewById<TextView>(R.id.trading_limit_value)!!.text =
                    isZeroBlankString(NumberUtils.doubleDistortion(it?.limitup.toString()))
            }
            //跌停
            if(it?.limitdown==0.0){
                findViewById<TextView>(R.id.drop_limit_value)!!.text =
                    "--"
            }else{
                findViewById<TextView>(R.id.drop_limit_value)!!.text =
                    isZeroBlankString(NumberUtils.doubleDistortion(it?.limitdown.toString()))
            }

            //卖量
            findViewById<TextView>(R.id.sell_amount_value)!!.text =
                isZeroBlankString(it?.askvolume.toString())
            //买量
            findViewById<TextView>(R.id.buy_amount_present)!!.text =
                isZeroBlankString(it?.bidvolume.toString())

            //开盘
            findViewById<TextView>(R.id.opening_quotation_value)!!.text =
                isZeroBlankString(it?.opened.toString())
            //均价
            findViewById<TextView>(R.id.average_price_value)!!.text = isZeroBlankString(
                NumberUtils.doubleDistortion(it?.averageprice.toString())
            )
            //结算
            if(it?.settle==0.0){
                findViewById<TextView>(R.id.settlement_price_value)!!.text = "--"
            }else{
                findViewById<TextView>(R.id.settlement_price_value)!!.text = isZeroBlankString(
                    NumberUtils.doubleDistortion(it?.settle.toString()))
            }

            //当前价格
            if(it?.last==0.0){
                // With no last price, the change amount and the change rate are blanked as well.
                findViewById<TextView>(R.id.now_price_title)!!.text = "--"
                findViewById<TextView>(R.id.up_down_value)!!.text = "--"
                findViewById<TextView>(R.id.up_down_present)!!.text ="--"
            }else{
                findViewById<TextView>(R.id.now_price_title)!!.text =
                    NumberUtils.doubleDistortion(it?.last.toString())
                //涨跌额 = 价格 - 昨结
                //涨跌率 = (价格 - 昨结)/昨结
                if(it.presettle==0.0){
                    findViewById<TextView>(R.id.up_down_value)!!.text = "--"
                    findViewById<TextView>(R.id.up_down_present)!!.text ="--"
                }else{
                    findViewById<TextView>(R.id.up_down_value)!!.text =
                        NumberUtils.roundNum(NumberUtils.doubleDistortion((it.price - it.presettle).toString()),2)
                    findViewById<TextView>(R.id.up_down_present)!!.text = toPercentage((((it.price - it.presettle)/it.presettle).toString()))
                }
            }

            // The sign of pricesDifference() picks the arrow and its colour: above zero gives a
            // red ↑, below zero gives a green ↓, and zero gives a black price with no arrow.
            if(it.presettle!=0.0){
                val difference = it?.pricesDifference()
                if(difference==0.0){
                    findViewById<TextView>(R.id.now_price_title)?.setTextColor(getColor(R.color.rma_black_33))
                    findViewById<TextView>(R.id.now_price_value)?.visibility = View.GONE
                }else{
                    if((difference ?: 0.0)>0.0){
                        findViewById<TextView>(R.id.now_price_value)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.now_price_value)!!.text = "↑"
                        findViewById<TextView>(R.id.now_price_value)?.setTextColor(getColor(R.color.rma_red_color))
                        findViewById<TextView>(R.id.now_price_title)?.setTextColor(getColor(R.color.rma_red_color))
                    }else if((difference ?: 0.0)<0.0){
                        findViewById<TextView>(R.id.now_price_value)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.now_price_value)!!.text = "↓"
                        findViewById<TextView>(R.id.now_price_value)?.setTextColor(getColor(R.color.rma_green_color))
                        findViewById<TextView>(R.id.now_price_title)?.setTextColor(getColor(R.color.rma_green_color))
                    }
                }
                // The change texts are coloured by the sign of price − presettle. When the
                // difference is exactly zero, they keep whatever colour they had before.
                if((it.price - it.presettle)>0){
                    findViewById<TextView>(R.id.up_down_value)?.setTextColor(getColor(R.color.rma_red_color))
                    findViewById<TextView>(R.id.up_down_present)?.setTextColor(getColor(R.color.rma_red_color))
                }else if((it.price - it.presettle)<0){
                    findViewById<TextView>(R.id.up_down_value)?.setTextColor(getColor(R.color.rma_green_color))
                    findViewById<TextView>(R.id.up_down_present)?.setTextColor(getColor(R.color.rma_green_color))
                }
            }else{
                findViewById<TextView>(R.id.up_down_value)?.setTextColor(getColor(R.color.rma_black_33))
                findViewById<TextView>(R.id.up_down_present)?.setTextColor(getColor(R.color.rma_black_33))
                findViewById<TextView>(R.id.now_price_value)?.visibility = View.GONE
            }
        })


        // Any arrival of data hides the spinner that onTabSelected shows before each query.
        viewModel.tsData.observe(this,Observer {
            progressBar.visibility = View.INVISIBLE
            timeChartView.setData(it)
        })

        viewModel.kData.observe(this,Observer {
            progressBar.visibility = View.INVISIBLE
            // The chart is given outGoodsCode along with the bars.
            kChartView.setDates(viewModel.outGoodsCode,it)
        })

        // The tags identify the period. 10086 marks the time-share tab. 11–14 and 1–3 are passed
        // as strings to queryKChart, for example "11" for 日 K.
        tabLayout.addTab(tabLayout.newTab().setText("分时图").setTag(10086))
        tabLayout.addTab(tabLayout.newTab().setText("日 K").setTag(11))
        tabLayout.addTab(tabLayout.newTab().setText("周 K").setTag(12))
        tabLayout.addTab(tabLayout.newTab().setText("月 K").setTag(13))
        tabLayout.addTab(tabLayout.newTab().setText("年 K").setTag(14))
        tabLayout.addTab(tabLayout.newTab().setText("1 分").setTag(1))
        tabLayout.addTab(tabLayout.newTab().setText("5 分").setTag(2))
        tabLayout.addTab(tabLayout.newTab().setText("30 分").setTag(3))

        // The listener is added after the tabs exist, so TabLayout's automatic selection of the
        // first tab does not fire it. The first chart data comes only from the initial requests in
        // onCreate.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tags are boxed Ints, so they are matched by equality against the Int constants.
                when(tab?.tag){
                    10086//分时图
                    ->{
                        kChartView.visibility = View.INVISIBLE
                        timeChartView.visibility = View.VISIBLE
                        viewModel.queryTimeChart()
                        progressBar.visibility = View.VISIBLE
                    }
                    1,2,3 //分钟k线
                    ,11  //日K
                    ,12  //周K
                    ,13  //月K
                    ,14  //年K
                    ->{
                        kChartView.visibility = View.VISIBLE
                        timeChartView.visibility = View.INVISIBLE
                        viewModel.queryKChart(tab.tag.toString())
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
        })
        timeChartView.setTimeChartListener(object: TimeChartView.TimeChartListener{
            override fun onTimeRepairFail() {
                // Retries at most once per 3500 ms. Because requestTime starts when the activity
                // is constructed, a failure 2000 ms after creation is ignored. A failure at 4000
                // ms triggers a new query and resets requestTime.
                if(TimeUtils.getNowMills()-requestTime>3500){
                    viewModel.queryTimeChart()
                    requestTime = TimeUtils.getNowMills()
                }
            }
        })
    }

    /**
     * Initialised when the instance is constructed, before onCreate runs.
     */
    var requestTime = TimeUtils.getNowMills()

    /**
     * Only trade_rly is registered with this listener in initView.
     */
    override fun onClick(v: View?) {
        v?.id?.let{
            when(it){
                R.id.trade_rly->{
                    ActivityUtils.startActivity(Intent().apply {
                        putExtra("goodsId", viewModel.goodsId)
                        putExtra("outGoodsCode", viewModel.outGoodsCode)
                        // A freshly constructed ContractData is passed, not one taken from the
                        // loaded quote.
                        putExtra("contractData", ContractData())
                        setClass(this@YrdzChartActivity, GoodsTradeActivity::class.java)
                    })
                }
            }
        }
    }

    /**
     * Delivered on the main thread, because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent){
        // Events are ignored unless their goodsid collection contains this goods' id, converted to
        // Int.
        if(quoteMessageEvent.goodsid.contains(viewModel.goodsId.toInt())){
            // Looks up the cached quote by outGoodsCode. It only posts the quote when one is
            // found, so the header observer redraws from the shared data.
            val quoteDayData = GlobalDataCollection.instance
                ?.goodsInfoAndQuotesList
                ?.find {
                    viewModel.outGoodsCode == it.outgoodscode
                }?.quoteDayData
            if(quoteDayData!=null){
                viewModel.quoteDayData.postValue(quoteDayData)
            }
            // Runs whether or not a cached quote was found, rebuilding the time chart from the
            // history ticks for outGoodsCode.
            timeChartView.refreshDate(ChartDataAdapter().getHisTikData(viewModel.outGoodsCode))
            viewModel.refreshTimePrice(timeChartView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
