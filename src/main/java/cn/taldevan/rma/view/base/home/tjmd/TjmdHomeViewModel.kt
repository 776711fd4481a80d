/*
 * Backs a home screen: it reads goods from the local database, splits them by trade mode and
 * status into two LiveData lists, and marks the first of the main list as selected. For that
 * selected goods it loads a 30-bar history series and records its lowest and highest values. For
 * at most the first ten goods it requests day quotes and subscribes to live quotes under a screen
 * tag. Notices and banners are fetched separately. Results arrive through network callbacks and
 * are published with postValue, so observers get them later on the main thread. setOnItemClick
 * only has items to mark after setDataList has posted dataList.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BannerData
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call

class TjmdHomeViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val bannerList = MutableLiveData<List<BannerData>>()
    val dataList = MutableLiveData<List<TjmdDemoData>>()
    val noticeDataList = MutableLiveData<List<NoticeData>>()
    val sonItemList = MutableLiveData<List<GoodsInfo>>()
    val wrAverageTradePriceDataList: MutableLiveData<List<HistoryDatas>> = MutableLiveData()
    /**
     * Min starts at Float.MAX_VALUE and max at 0 so that the first parsed value replaces the min;
     * queryKChartData resets both before each scan.
     */
    var wrAverageTradePriceMin = Float.MAX_VALUE
    var wrAverageTradePriceMax = 0f

    /**
     * Builds a new list of copies rather than mutating items, so observers receive a new list
     * object; every item whose goodsid matches gets isClick 1 and the rest get 0; a null or empty
     * dataList posts an empty list.
     */
    fun setOnItemClick(goodsid : String){
        val newDataList: MutableList<TjmdDemoData> = ArrayList()
        dataList.value?.forEach LabelTest@{ it ->
            if (it.goodsid == goodsid){
                newDataList.add(it.copy(isClick = 1))
            }else{
                newDataList.add(it.copy(isClick = 0))
            }
        }
        dataList.postValue(newDataList)
    }

    /**
     * 拼接要订阅的code
     */
    fun setDataList(tag: String, callback : (Boolean, Error?) -> Unit) {
        var es =  mutableListOf<GoodsInfo>()
        var goodsInfos = DataBase.instance.goodsInfoDao().all
        goodsInfos.forEach {
            // Goods with trade mode 46 and status 3 go to sonItemList; the same database snapshot
            // is scanned again below for trade mode 99.
            if(it.trademode == 46 && it.goodsstatus == 3){
                es.add(it)
            }
        }
        sonItemList.postValue(es)

        val newDataList: MutableList<TjmdDemoData> = ArrayList()
        goodsInfos.forEach {
            if(it.trademode == 99 && it.goodsstatus == 3){
                // Only the first matching goods gets isClick 1, so exactly one item starts
                // selected when any match.
                if (newDataList.isEmpty()){//默认选择第一项 进行请求分时图数据
                    newDataList.add(TjmdDemoData(it.goodsid.toString(),isClick = 1, goodsInfo = it))
                }else{
                    newDataList.add(TjmdDemoData(it.goodsid.toString(),isClick = 0, goodsInfo = it))
                }
            }
        }
        dataList.postValue(newDataList)
        if(newDataList.size > 0){
            //默认选择第一项 进行请求分时图数据
            val goodsInfo = newDataList[0].goodsInfo
            // A null goodsInfo or goodscode yields an empty code; the chart is requested with
            // cycle type "11".
            val code = goodsInfo?.goodscode?.toUpperCase() ?: ""
            queryKChartData(code,"11")
        }
        // Caps quote requests at the first ten items: with 14 items, indices 0 to 9 are used; with
        // 6, all six; with none, the range is empty.
        if(newDataList.size > 10) {
            queryQuoteDay(tag, 0, 10, newDataList) { b, error ->
                callback(b, error)
            }
        }else{
            queryQuoteDay(tag,0,newDataList.size,newDataList) { b, error ->
                callback(b, error)
            }
        }
    }

    /**
     * The caller must keep 0 <= first <= last <= list.size, or subList throws; callback only runs
     * if the application and futureManager exist.
     */
    fun queryQuoteDay(tag: String, first : Int, last : Int, list: List<TjmdDemoData> = ArrayList(), callback : (Boolean, Error?) -> Unit) {//tag : 界面名称，用于订阅和取消订阅
        var goodsCodes = getgoodsCodes(first, last, list)
        val params: MutableMap<String, String> = LinkedHashMap()
        params["goodsCodes"] = goodsCodes
        MyApplication.instance?.futureManager?.queryQuoteDay(params){ r,d,e ->
            if(r){
                callback(true, null)
            }else{
                callback(false, e)
            }
        }
        // Subscription is issued right after sending the request, without waiting for its result.
        var subList = list.subList(first,last)
        addSubscriptQuote(tag, subList)
    }

    /**
     * Each code is uppercased and followed by a comma, e.g. "ab" and "cd" give "AB,CD,"; a null
     * code is written as "null," by the string template.
     */
    fun getgoodsCodes(first: Int, last: Int, list: List<TjmdDemoData>): String {
        var goodsCodes = ""
        var subList = list.subList(first,last)
        for (i in subList) {
            var code = i.goodsInfo?.goodscode?.toUpperCase()
            goodsCodes += "$code,"
        }
        return goodsCodes
    }

    /**
     * 添加订阅报价
     */
    fun addSubscriptQuote(tag: String, goodsInfoList: List<TjmdDemoData>){
        // Runs in GlobalScope, so it is not cancelled with this ViewModel; the completion callback
        // ignores its arguments.
        GlobalScope.launch {
            MyApplication.instance?.quoteManager?.addSubscriptQuote(
                tag,
                goodsInfoList.map { it.goodsInfo?.goodscode?.toUpperCase() ?: "" }.toSet()
            ){e,f->}
        }
    }

    /**
     * 请求报表接口数据  WR均价
     */
    fun queryKChartData(goodsCode : String,type : String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["goodsCode"] = goodsCode
        params["cycleType"] = type
        params["count"] = "30" //k线条数
        params["isAsc"] = "true" //是否升序
        MyApplication.instance?.chartManager?.queryHistoryDatas(params) { isSuccess, successData, failureMsg ->
            if (isSuccess) {
                wrAverageTradePriceMin = Float.MAX_VALUE
                wrAverageTradePriceMax = 0f

                successData?.forEach {
                    val FH = it.s?.toDouble() ?: 0.0
                    if (FH < wrAverageTradePriceMin){
                        wrAverageTradePriceMin = FH.toFloat()
                    }
                    if (FH > wrAverageTradePriceMax){
                        wrAverageTradePriceMax = FH.toFloat()
                    }
                }
                // Min and max are updated before posting, so observers see bounds that match this
                // series.
                wrAverageTradePriceDataList.postValue(successData)
            }
        }

    }

    fun queryNotice() {
        val params: MutableMap<String, String> = LinkedHashMap()
        // If no login response is held, toString on the null value sends "null".
        params["loginID"] = GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        params["msgType"] = "1"
        MyApplication.instance?.commonManager
            ?.queryNotice(params) { isSuccess, successData, failureMsg ->
                if (isSuccess) {
                    noticeDataList.postValue(successData)//公告数据
                }
            }
    }

    fun getBanner(){
        val params: MutableMap<String, String> = LinkedHashMap()
        params["imageType"] = "1"
        MyOkHttpUtils().query(
            SPUtils.getInstance().getString("goCommonSearchUrl")+"/Common/QueryImageConfigs",
            params,
            "1", object : ResponseCallback<BaseResult<List<BannerData>>>() {
                override fun onResponse(response: BaseResult<List<BannerData>>?, id: Int) {
                    // A null response or null data is treated as an empty banner list.
                    var bannerDataList = response?.data ?: ArrayList<BannerData>()
                    getBannerUrlList(bannerDataList)
                }
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Failures are only logged; bannerList keeps its previous value.
                    LogUtils.eTag("asdasdadasa",e?.message)
                }
            })
    }
    fun getBannerUrlList(datalist : List<BannerData>){
        var items : MutableList<String> = ArrayList()
        for (i in datalist){
            var uploadUrl = SPUtils.getInstance().getString("uploadUrl")
            if(uploadUrl.contains("upload")){
                var uploadUrlReal = SPUtils.getInstance().getString("uploadUrl").replace("/upload","")
                // Drops "/upload" from the base URL and the first character of imagepath before
                // joining; an empty imagepath makes substring throw.
                items.add(uploadUrlReal +i.imagepath.substring(1))
            }
            else{
                items.add(SPUtils.getInstance().getString("uploadUrl") +i.imagepath.substring(1))
            }
        }
        // The predicate matches banners whose isshow is "0", and the result of remove is what gets
        // posted.
        val data = datalist.remove {
            it.isshow == "0"
        }
        bannerList.postValue(data)
    }
}
