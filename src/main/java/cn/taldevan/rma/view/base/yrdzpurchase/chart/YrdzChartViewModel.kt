/*
 * Backs a goods chart screen by turning requests into LiveData updates that the view observes.
 * initData reads the goods identity from the launching Intent, loads goods info from the local
 * database, picks a market name and subscribes to live quotes. The query methods send
 * LinkedHashMap parameters to app-wide managers on MyApplication, and their success callbacks post
 * time-share, K-line, day quote, tick and buy/sell trade detail results. initData has to run
 * before initRequest, queryTimeChart and queryKChart, because those read goodsCode, which initData
 * sets.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.app.Application
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.chart.ChartTSData
import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.chart.ChartDataAdapter
import cn.taldevan.rma.view.base.chart.old.timeCharts.TimeChartView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class YrdzChartViewModel : BaseViewModel() {
    var goodsInfo = MutableLiveData<GoodsInfo>()
    var tsData = MutableLiveData<ChartTSData>()
    var kData = MutableLiveData<List<HistoryDatas>>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    /**
     * Filled by initData; it must hold a numeric string because initData parses it with toInt.
     */
    var goodsId = ""
    var outGoodsCode = ""
    var goodsCode = ""
    var marketId = 0
    var goodsGroupId = 0
    var marketName = ""

    //商品卖出成交列表
    private val businessSellHallDataList = MutableLiveData<List<WrTradeOrderDetailData>>()
    //商品买入成交列表
    private val businessBuyHallDataList = MutableLiveData<List<WrTradeOrderDetailData>>()

    private val historyTikDataList = MutableLiveData<List<HistoryTikData>>()



    /**
     * Every extra is read with toString, so a missing string extra becomes the text "null" rather
     * than a Kotlin null.
     */
    fun initData(intent: Intent){
        goodsId = intent.getStringExtra("goodsId").toString()
        outGoodsCode = intent.getStringExtra("outGoodsCode").toString()
        goodsCode = intent.getStringExtra("goodsCode").toString()
        goodsGroupId = intent.getIntExtra("goodsGroupId", 0)
        marketId = intent.getIntExtra("marketId", 0)

        // Runs the DAO lookup on the calling thread; postValue lets that thread be a background
        // one.
        goodsInfo.postValue(DataBase.instance.goodsInfoDao().getGoodsInfo(goodsId.toInt()))
        if (GlobalDataCollection.instance?.loginQueryData?.market?.size != 0) {
            // The !! throws if no market has marketId, so the Intent must carry a known market.
            // Trade mode 15 takes the name of the external exchange that is linked to this goods
            // group, and other modes use the market's own name.
            marketName = GlobalDataCollection.instance?.loginQueryData?.market?.find { it.marketid ==  marketId }!!.let {
                if (it.trademode == 15) {
                    GlobalDataCollection.instance?.loginQueryData?.externalExchanges?.find {
                        it.autoid == GlobalDataCollection.instance?.loginQueryData?.goodsgroups?.find { it.goodsgroupid == goodsGroupId}?.exexchangeid }?.exexchangename.toString()
                } else {
                    it.marketname
                }
            }
        }
        // This subscription uses a different tag from addSubscriptQuote, so removeSubscriptQuote
        // does not cancel it.
        MyApplication.instance?.quoteManager?.addSubscriptQuote("22222", setOf(goodsCode)){ b, _ ->
            println(b)
        }
    }

    /**
     * Loads the first screen: time-share data and the day quote, which also subscribes the goods.
     */
    fun initRequest(){
        queryTsData(goodsCode)
        queryQuoteDay(goodsCode)
    }

    fun queryTimeChart(){//查询商品的分时数据
        queryTsData(goodsCode)
    }

    fun queryKChart(type: String){
        queryKChartData(goodsCode, type)
    }

    //查询商品的分时数据
    fun queryTsData(goodsCode: String){
        val map = LinkedHashMap<String, String>()
        map["goodsCode"] = goodsCode
        MyApplication.instance?.chartManager?.queryTsData(map){
            b, chartTSData, s ->
            if (b) {
                tsData.postValue(chartTSData)
            }
        }
    }

    //查询商品日行情数据
    fun queryQuoteDay(goodsCode: String) {
        val map = LinkedHashMap<String, String>()
        map["goodsCodes"] = goodsCode
        // The request key is the plural goodsCodes, and only the first returned quote is kept.
        MyApplication.instance?.futureManager?.queryQuoteDay(map) {
            b, quoteDayDataList, s ->
            if (b) {
                // Posting the current time-share data again makes its observers run once the day
                // quote has arrived; while none is set, a posted null would replace the time-share
                // data still waiting to be delivered.
                tsData.value?.let { tsData.postValue(it) }
                if (quoteDayDataList != null) {
                    if (quoteDayDataList.isNotEmpty())
                        quoteDayData.postValue(quoteDayDataList[0])
                }
            }
        }
        // Runs right after the request is sent and does not wait for its reply.
        addSubscriptQuote(setOf(goodsCode))
    }

    //订阅商品
    fun addSubscriptQuote(goodsCodes: Set<String>) {
        // Launched on GlobalScope, so the subscription call outlives this ViewModel unless
        // removeSubscriptQuote is called.
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(
                "YrdzChartActivity",
                goodsCodes
            ) { _, _ -> }
        }
    }

    //取消订阅商品
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            // Cancels whatever was subscribed under the activity tag by addSubscriptQuote.
            MyApplication.instance?.quoteManager?.removeSubscriptQuote("YrdzChartActivity")
        }
    }

    //查询商品历史行情数据
    fun queryKChartData(goodsCode: String, type: String){
        val map = LinkedHashMap<String, String>()
        map["goodsCode"] = goodsCode
        map["cycleType"] = type
        map["count"] = "600"
        map["isAsc"] = "true"
        MyApplication.instance?.chartManager?.queryHistoryDatas(map){
            b, historyDatasList, s ->
            if (b) {
                kData.postValue(historyDatasList)
            }
        }
    }

    //刷新价格
    fun refreshTimePrice(timeChartView: TimeChartView) {
        (ChartDataAdapter().getGoodsInfoMarket(goodsCode)!!).let {
            timeChartView.setLastPrice(
                it.quoteDayData.last.toString(),
                ContextCompat.getColor(getApplication<Application>(), R.color.p_down_color)
            )
        }
    }

    //获取商品历史tick数据列表
    fun getHistoryTikDataList(): MutableLiveData<List<HistoryTikData>> {
        return historyTikDataList
    }

    //获取商品卖出成交列表
    fun getBusinessSellHallDataList(): MutableLiveData<List<WrTradeOrderDetailData>> {
        return businessSellHallDataList
    }

    //获取商品买入成交列表
    fun getBusinessBuyHallDataList(): MutableLiveData<List<WrTradeOrderDetailData>> {
        return businessBuyHallDataList
    }

    //查询商品历史tick数据
    fun queryHistoryTikDatas(goodsCode: String) {//查询商品最近的tick数据
        val map = LinkedHashMap<String, String>()
        map["goodsCode"] = goodsCode
        map["count"] = "30"
        MyApplication.instance?.chartManager?.queryHistoryTikDatas(map){
                b, historyTikDataList, s ->
            if (b) {
                getHistoryTikDataList().postValue(historyTikDataList)
            }
        }
    }

    //查询商品买入量
    fun queryBuyDataList(goodsid: String){
        val map = LinkedHashMap<String, String>()
        map["goodsid"] = goodsid
        map["buyorsell"] = "0"
        MyApplication.instance?.contractGoodsManager?.queryWrTradeOrderDetail(map){ b, data, s ->
            if (b) {
                getBusinessBuyHallDataList().postValue(data)
            }
        }
    }
    //查询商品卖出量
    fun querySellDataList(goodsid: String){
        val map = LinkedHashMap<String, String>()
        map["goodsid"] = goodsid
        map["buyorsell"] = "1"
        MyApplication.instance?.contractGoodsManager?.queryWrTradeOrderDetail(map){ b, data, s ->
            if (b) {
                getBusinessSellHallDataList().postValue(data)
            }
        }
    }
}
