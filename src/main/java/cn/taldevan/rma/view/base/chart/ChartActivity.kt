/*
 * An Android screen that shows one goods item's day quote beside either a time-sharing chart or a
 * K-line chart. onCreate subscribes to EventBus, inflates the layout and runs initView, which
 * binds views, attaches LiveData observers and sets up the tabs; only then does it pass the intent
 * to the view model and start its requests. The quoteDayData observer fills the quote fields, and
 * the tsData and kData observers feed the two charts and hide the progress bar that tab selection
 * showed. Quote events refresh the time chart and repost cached day data through the same
 * observer.
 */
package cn.taldevan.rma.view.base.chart

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.chart.old.timeCharts.KChartView
import cn.taldevan.rma.view.base.chart.old.timeCharts.TimeChartView
import cn.taldevan.rma.view.base.future.trade.GoodsTradeActivity
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChartActivity : BaseActivity<ChartViewModel>(), View.OnClickListener {

    lateinit var tabLayout: TabLayout
    lateinit var timeChartView: TimeChartView
    lateinit var kChartView: KChartView
    lateinit var progressBar: ProgressBar
    /**
     * True while the time-sharing tab is active; onTabSelected sets it and getIsTimeChart exposes
     * it.
     */
    var isTimeChart = true
    lateinit var chart_title: TextView
    /**
     * Time of the last time-chart re-query, first set when the activity is built; onTimeRepairFail
     * compares against it to space out re-queries.
     */
    private var requestTime = TimeUtils.getNowMills()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_chart)
        // Views and observers are bound first, so the lateinit fields are set before any observer,
        // listener or event handler uses them.
        initView()
        viewModel.initData(intent)
        viewModel.initRequest()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        findViewById<ImageView>(R.id.back_img)!!.setOnClickListener { finish() }
        tabLayout = findViewById(R.id.mtp_chart_head)!!
        timeChartView = findViewById(R.id.time_chart_view)!!
        kChartView = findViewById(R.id.k_chart_view)!!
        progressBar = findViewById(R.id.progress_view)!!
        chart_title = findViewById(R.id.chart_title)!!

        // Both charts write into the same title TextView.
        kChartView.setUpText(chart_title)
        timeChartView.setTextView(chart_title)

        findViewById<RelativeLayout>(R.id.trade_rly)!!.setOnClickListener(this)


        // When the value is null, both text fields are set to null.
        viewModel.goodsInfo.observe(this, Observer {
            findViewById<TextView>(R.id.goods_name_tv)!!.text = it?.goodsname
            findViewById<TextView>(R.id.goods_code_tv)!!.text = it?.goodscode
            findViewById<TextView>(R.id.tag_market_tag)!!.text = viewModel.marketName
        })

        // Every field is rebuilt from the latest day quote. With null data, each
        // `it?.x.toString()` yields the string "null", which is what NumberUtils and isBlankString
        // receive.
        viewModel.quoteDayData.observe(this, Observer { it ->

            findViewById<TextView>(R.id.business_value_value)!!.text = NumberUtils.turnoverShort(it?.totalvolume.toString())
            findViewById<TextView>(R.id.holder_amount_value)!!.text = NumberUtils.turnoverShort(it?.holdvolume.toString())
            // Only a real quote with presettle exactly 0.0 shows "--"; null data still goes
            // through doubleDistortion.
            if (it != null && it.presettle == 0.0)
                findViewById<TextView>(R.id.daily_settlement_value)!!.text = "--"
            else
                findViewById<TextView>(R.id.daily_settlement_value)!!.text = NumberUtils.doubleDistortion(it?.presettle.toString())
            findViewById<TextView>(R.id.daily_close_value)!!.text = NumberUtils.doubleDistortion(it?.preclose.toString())
            findViewById<TextView>(R.id.sell_price_value)!!.text = NumberUtils.doubleDistortion(it?.ask.toString())
            findViewById<TextView>(R.id.buy_price_present)!!.text = NumberUtils.doubleDistortion(it?.bid.toString())
            findViewById<TextView>(R.id.highest_price_value)!!.text = NumberUtils.doubleDistortion(it?.highest.toString())
            findViewById<TextView>(R.id.lowest_price_value)!!.text = NumberUtils.doubleDistortion(it?.lowest.toString())
            if (it != null && it.limitup == 0.0)
                findViewById<TextView>(R.id.trading_limit_value)!!.text = "--"
            else
                findViewById<TextView>(R.id.trading_limit_value)!!.text = NumberUtils.doubleDistortion(it?.limitup.toString())
            if (it != null && it.limitdown == 0.0)
                findViewById<TextView>(R.id.drop_limit_value)!!.text = "--"
            else
                findViewById<TextView>(R.id.drop_limit_value)!!.text = NumberUtils.doubleDistortion(it?.limitdown.toString())

            findViewById<TextView>(R.id.sell_amount_value)!!.text = isBlankString(it?.askvolume.toString())
            findViewById<TextView>(R.id.buy_amount_present)!!.text = isBlankString(it?.bidvolume.toString())

            findViewById<TextView>(R.id.opening_quotation_value)!!.text = isBlankString(it?.opened.toString())
            findViewById<TextView>(R.id.average_price_value)!!.text = NumberUtils.doubleDistortion(it?.averageprice.toString())
            if (it != null && it.settle == 0.0)
                findViewById<TextView>(R.id.settlement_price_value)!!.text = "--"
            else
                findViewById<TextView>(R.id.settlement_price_value)!!.text = NumberUtils.doubleDistortion(it?.settle.toString())

            findViewById<TextView>(R.id.now_price_title)!!.text = NumberUtils.doubleDistortion(it?.last.toString())
            // When pd is null, none of the three branches match, because null is not equal to 0.0
            // and `pd ?: 0.0` is neither above nor below zero. The arrow and colour therefore keep
            // their previous state.
            val pd = it?.pricesDifference()
            if (pd==0.0){
                findViewById<TextView>(R.id.now_price_title)?.setTextColor(this.getColor(R.color.rma_black_33))
                findViewById<TextView>(R.id.now_price_value)?.visibility =View.GONE
            }else if ((pd ?: 0.0) > 0){
                findViewById<TextView>(R.id.now_price_value)?.visibility =View.VISIBLE
                findViewById<TextView>(R.id.now_price_value)!!.text = "↑"
                findViewById<TextView>(R.id.now_price_value)?.setTextColor(this.getColor(R.color.rma_red_color))
                findViewById<TextView>(R.id.now_price_title)?.setTextColor(this.getColor(R.color.rma_red_color))
            }else if ((pd ?: 0.0) < 0){
                findViewById<TextView>(R.id.now_price_value)?.visibility =View.VISIBLE
                findViewById<TextView>(R.id.now_price_value)!!.text = "↓"
                findViewById<TextView>(R.id.now_price_value)?.setTextColor(this.getColor(R.color.rma_green_color))
                findViewById<TextView>(R.id.now_price_title)?.setTextColor(this.getColor(R.color.rma_green_color))
            }
            // Absolute change against presettle, rounded to 2 places: price 105.0 with presettle
            // 100.0 gives 5.0. With no data the text is built from the string "null".
            findViewById<TextView>(R.id.up_down_value)!!.text = NumberUtils.roundNum(NumberUtils.doubleDistortion((if (it != null) it.price - it.presettle else null).toString()),2)
            // The ratio divides by presettle, e.g. (105 - 100) / 100 = 0.05.
            // With no data the string "null" is passed to toPercentage.
            findViewById<TextView>(R.id.up_down_present)!!.text = toPercentage((if (it != null) (it.price - it.presettle).div(it.presettle) else null).toString())

            // A zero difference, or no data (which counts as 0.0), matches neither branch, so both
            // change fields keep whatever colour they had before.
            val diff = if (it != null) it.price - it.presettle else 0.0
            if (diff > 0) {
                findViewById<TextView>(R.id.up_down_value)?.setTextColor(this.getColor(R.color.rma_red_color))
                findViewById<TextView>(R.id.up_down_present)?.setTextColor(this.getColor(R.color.rma_red_color))
            }
                else if (diff < 0) {
                    findViewById<TextView>(R.id.up_down_value)?.setTextColor(this.getColor(R.color.rma_green_color))
                    findViewById<TextView>(R.id.up_down_present)?.setTextColor(this.getColor(R.color.rma_green_color))
                }

        })

        // Chart data arriving hides the progress bar that onTabSelected made visible.
        viewModel.tsData.observe(this, Observer {
            progressBar.visibility = View.INVISIBLE
            timeChartView.setData(it)
        })

        viewModel.kData.observe(this, Observer {
            progressBar.visibility = View.INVISIBLE
            // K-line data is handed to the chart together with the outGoodsCode it belongs to.
            kChartView.setDates(viewModel.outGoodsCode, it)
        })

        // Tag 10086 marks the time-sharing chart; the other tags are K-line periods
        tabLayout.addTab(tabLayout.newTab().setText("分时图").setTag(10086))
        // Tags 11–14 select day, week, month and year K-lines.
        tabLayout.addTab(tabLayout.newTab().setText("日 K").setTag(11))
        tabLayout.addTab(tabLayout.newTab().setText("周 K").setTag(12))
        tabLayout.addTab(tabLayout.newTab().setText("月 K").setTag(13))
        tabLayout.addTab(tabLayout.newTab().setText("年 K").setTag(14))
        // Tags 1–3 select the 1, 5 and 30 minute K-lines.
        tabLayout.addTab(tabLayout.newTab().setText("1 分").setTag(1))
        tabLayout.addTab(tabLayout.newTab().setText("5 分").setTag(2))
        tabLayout.addTab(tabLayout.newTab().setText("30 分").setTag(3))

        // All tabs are added before this listener is attached, so it only reacts to selections
        // made afterwards.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            // The tag is matched against Int values. Branches 1–3 and 11–14 do the same work: the
            // tag goes to queryKChart as text, so tag 12 becomes "12". Any other tag does nothing.
            override fun onTabSelected(p0: TabLayout.Tab?) {

                when (p0?.tag) {
                    10086 -> {
                        isTimeChart = true
                        kChartView.visibility = View.INVISIBLE
                        timeChartView.visibility = View.VISIBLE
                        viewModel.queryTimeChart()
                        progressBar.visibility = View.VISIBLE
                        // Only the time-sharing branch calls setUpTextInGone on the shared title.
                        timeChartView.setUpTextInGone(chart_title)
                        timeChartView.setIsTimeChart(true)
                    }
                    1, 2, 3 -> {
                        isTimeChart = false
                        kChartView.visibility = View.VISIBLE
                        timeChartView.visibility = View.INVISIBLE
                        viewModel.queryKChart(p0?.tag.toString())
                        progressBar.visibility = View.VISIBLE
                        kChartView.setIsTimeChart(false)
                    }
                    11, 12, 13, 14 -> {
                        isTimeChart = false
                        kChartView.visibility = View.VISIBLE
                        timeChartView.visibility = View.INVISIBLE
                        viewModel.queryKChart(p0?.tag.toString())
                        progressBar.visibility = View.VISIBLE
                        kChartView.setIsTimeChart(false)
                    }
                }
            }
        })
        // A failed time repair triggers at most one re-query per 3.5 s (3500 ms). A failure 2000
        // ms after the last request is ignored; one at 4000 ms queries again and resets
        // requestTime.
        timeChartView.setTimeChartListener(object : TimeChartView.TimeChartListener {
            override fun onTimeRepairFail() {
                if (TimeUtils.getNowMills() - requestTime > 1000 * 3.5) {
                    viewModel.queryTimeChart()
                    requestTime = TimeUtils.getNowMills()
                }
            }
        })
    }

    /**
     * Opens the trade screen with goodsId and outGoodsCode as strings and a new ContractData. A
     * null id becomes the text "null".
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.trade_rly) {
            val intent = Intent()
            intent.putExtra("goodsId", viewModel.goodsId.toString())
            intent.putExtra("outGoodsCode", viewModel.outGoodsCode.toString())
            intent.putExtra("contractData", ContractData())
            intent.setClass(this, GoodsTradeActivity::class.java)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * MAIN mode runs this handler on the main thread, so it may update the chart views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        // toInt needs goodsId to be numeric text. Only events whose goodsid list contains this
        // item's id are handled.
        if (quoteMessageEvent.goodsid.contains(viewModel.goodsId.toInt())) {
            // The tick history for outGoodsCode is rebuilt by ChartDataAdapter and pushed to the
            // chart before the view model refreshes the time price from it.
            timeChartView.refreshDate(ChartDataAdapter().getHisTikData(viewModel.outGoodsCode))
            viewModel.refreshTimePrice(timeChartView)
            // Takes the first cached entry whose outgoodscode matches. Posting its day quote
            // re-runs the quoteDayData observer; when no entry or quote is found, the fields stay
            // as they are.
            val data = GlobalDataCollection.instance?.goodsInfoAndQuotesList?.firstOrNull { viewModel.outGoodsCode == it.outgoodscode }?.quoteDayData
            if (data != null) {
                viewModel.quoteDayData.postValue(data)
            }
        }

    }

    /**
     * Lets other code check which chart type is showing.
     */
    fun getIsTimeChart(): Boolean = isTimeChart

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription made in onCreate, so events no longer reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }


    companion object {

        /**
         * Puts goodsId, goodsCode and outGoodsCode into the intent as nullable strings and starts
         * the screen from the given context.
         */
        fun start(goodsId: String?, goodsCode: String?, outGoodsCode: String?, context: Context) {
            val intent = Intent()
            intent.setClass(context, ChartActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("goodsCode", goodsCode)
            intent.putExtra("outGoodsCode", outGoodsCode)
            context.startActivity(intent)
        }

    }
}
