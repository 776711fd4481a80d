/*
 * Keeps one goods item's chart data for a screen. initData reads the goods identifiers from the
 * launching Intent, loads the goods info from the local database, works out a market display name
 * from the login query data and subscribes to quotes for goodsCode. The query methods send
 * requests through the application's chart and future managers and post only successful results to
 * LiveData. latestTsData keeps the last time-sharing result so the day-quote callback can post it
 * again. goodsCode is set only in initData, so initData has to run before any query.
 */
package cn.taldevan.rma.view.base.chart

import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.chart.ChartTSData
import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.chart.old.timeCharts.TimeChartView

class ChartViewModel : BaseViewModel() {

    var goodsGroupId = 0
    var marketId = 0
    var goodsInfo = MutableLiveData<GoodsInfo>()
    var tsData = MutableLiveData<ChartTSData>()
    @Volatile
    private var latestTsData: ChartTSData? = null
    var kData = MutableLiveData<List<HistoryDatas>>()
    val quoteDayData = MutableLiveData<QuoteDayData>()

    var goodsId = ""
    var outGoodsCode = ""
    var goodsCode = ""
    var marketName = ""
    fun initData(intent: Intent) {
        // A missing extra becomes the text "null" through toString, and goodsId must hold a
        // numeric string because it is parsed as an Int for the database lookup below.
        goodsId = intent.getStringExtra("goodsId").toString()
        outGoodsCode = intent.getStringExtra("outGoodsCode").toString()
        goodsCode = intent.getStringExtra("goodsCode").toString()
        goodsGroupId = intent.getIntExtra("goodsGroupId", 0)
        // marketId arrives as a string extra (the futures market list and the history entrusts
        // put an Int). If the extra is absent, it falls back to 0.
        marketId = intent.extras?.get("marketId")?.toString()?.toInt() ?: 0
        // The DAO query runs on the calling thread, and postValue hands the result to observers on
        // the main thread later.
        goodsInfo.postValue(
            DataBase.instance.goodsInfoDao()
                .getGoodsInfo(Integer.parseInt(goodsId))
        )

        // An empty market list returns early; a null list falls through, the safe calls below
        // stop, and marketName keeps its previous value, as it also does when no market matches
        // marketId.
        GlobalDataCollection.instance?.loginQueryData?.market.let {
            if (it?.size == 0) return@let
            GlobalDataCollection.instance?.loginQueryData?.market?.firstOrNull { it.marketid == marketId }?.let {
                // Trade mode 15 takes its name from the external exchange of the goods group
                marketName = if (it.trademode == 15) {
                    // Example: with goodsGroupId 7, find the goods group whose goodsgroupid is 7
                    // and take its exexchangeid, then use the first external exchange whose autoid
                    // equals that id; if there is no match at either step, the name becomes "".
                    GlobalDataCollection.instance?.loginQueryData?.externalExchanges?.firstOrNull() {
                        it.autoid == GlobalDataCollection.instance?.loginQueryData?.goodsgroups?.firstOrNull { it.goodsgroupid == goodsGroupId }?.exexchangeid
                    }?.exexchangename?.toString() ?: ""
                } else {
                    it.marketname
                }
            }
        }

        // The subscription result is only printed and does not change any state here.
        MyApplication.instance?.quoteManager?.addSubscriptQuote("11112", setOf(goodsCode))
        { isSuccess, msg ->
            println(isSuccess)
        }
    }

    /**
     * The two requests are independent, so their callbacks can arrive in either order;
     * queryQuoteDay re-posts tsData to cover that.
     */
    fun initRequest() {
        queryTsData(
            goodsCode
        )
        queryQuoteDay(
            goodsCode
        )
    }

    fun queryTimeChart() {
        queryTsData(
            goodsCode
        )
    }

    fun queryKChart(type: String) {
        queryKChartData(
            goodsCode,
            type
        )
    }

    fun queryTsData(goodsCode: String) {
        val map = mutableMapOf<String, String>()
        map["goodsCode"] = goodsCode
        MyApplication.instance?.chartManager?.queryTsData(map) { isSuccess, data, msg ->
            if (isSuccess) {
                // This is stored before posting, and @Volatile makes the write visible to the
                // day-quote callback even if that callback runs on another thread.
                latestTsData = data
                tsData.postValue(data)
            }
        }
    }

    fun queryQuoteDay(goodsCode: String) {
        val map = mutableMapOf<String, String>()
        map["goodsCodes"] = goodsCode
        MyApplication.instance?.futureManager?.queryQuoteDay(map) { isSuccess, data, msg ->
            if (isSuccess) {
                // Re-posting the latest time-sharing data makes tsData observers run again once the day quote
                // returns; while none is set, a posted null would replace the time-sharing data
                // still waiting to be delivered.
                latestTsData?.let { tsData.postValue(it) }
                // Only the first entry of the returned list is posted.
                if (data == null || data.isEmpty()) return@queryQuoteDay
                quoteDayData.postValue(data[0])
            }
        }
    }

    fun queryKChartData(goodsCode: String, type: String) {
        val map = mutableMapOf<String, String>()
        map["goodsCode"] = goodsCode
        map["cycleType"] = type
        // The request asks for 600 bars in ascending order for the chosen cycle type.
        map["count"] = "600"
        map["isAsc"] = "true"

        MyApplication.instance?.chartManager?.queryHistoryDatas(map) { isSuccess, data, msg ->
            if (isSuccess) {
                kData.postValue(data)
            }
        }
    }

    fun refreshTimePrice(timeChartView: TimeChartView) {
        // The !! throws if there is no market data for goodsCode, and the price is always drawn in
        // the down color.
        val trademarketDataList = ChartDataAdapter().getGoodsInfoMarket(goodsCode)
        timeChartView.setLastPrice(
            "${trademarketDataList!!.quoteDayData.last}",
            ContextCompat.getColor(getApplication(), R.color.p_down_color)
        )
    }
}
