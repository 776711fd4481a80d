/*
 * Holds the home screen's data as LiveData and fills it from server queries. Each query method
 * builds a string parameter map, calls the matching commonManager query, and posts the result to
 * its own LiveData on success; on failure the previous value stays in place. The summary data and
 * the selected variety work as a pair. querySpotGroupTradeSum posts the first summary and
 * preselects its first item. setSelectSpotGroupTradeSumData later rewrites the isOnClick flags
 * from the stored summary, so the summary must be loaded first. Banners come through a separate
 * HTTP helper whose base URL is read from SPUtils.
 */
package cn.taldevan.rma.view.base.home.yrdz

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BannerData
import cn.taldevan.rma.global.data.DeliveryGoodsSectionData
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.global.data.SpotGroupTradeSumData
import cn.taldevan.rma.global.data.SpotGroupTradeSumDetailData
import cn.taldevan.rma.global.data.WrSpotGroupTradeSumData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.app.BaseResult
import cn.taldevan.rma.view.base.home.yrdz.market.IndexData

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

import okhttp3.Call

class YrdzHomeViewModel :BaseViewModel() {

    val loadingDialogStatus=MutableLiveData<TaskUiModel>()
    /**
     * Posted only from getBannerUrlList, and it holds BannerData records rather than URL strings.
     */
    val bannerList= MutableLiveData<List<BannerData>>()
    //首页列表数据
    val dataList= MutableLiveData<List<IndexData>>()
    //通知
    val noticeDataList= MutableLiveData<List<NoticeData>>()
    //信息
    val SiteColumnDetailList= MutableLiveData<List<SiteColumnDetailData>>()
    //消息
    val messageDataList= MutableLiveData<List<NoticeData>>()
    //查询汇总数据
    val spotGroupTradeSumDataList= MutableLiveData<SpotGroupTradeSumData>()
    //查询交收日所有品种数据
    val deliveryGoodsSectionDataList= MutableLiveData<List<DeliveryGoodsSectionData>>()
    //选中的截面品种
    val selectSpotGroupTradeSumData= MutableLiveData<WrSpotGroupTradeSumData>()
    //品种成交数据
    val spotGroupTradeSumDetailDataList= MutableLiveData<List<SpotGroupTradeSumDetailData>>()
    //查询品种交易汇总明细
    fun querySpotGroupTradeSumDetail(deliverygoodsid:String){
        val param:MutableMap<String, String>  = mutableMapOf()
        param["deliverygoodsid"]=deliverygoodsid
        // Because of both ?. calls, the query is skipped and nothing is posted when
        // MyApplication.instance or its commonManager is null. The same holds for every
        // commonManager query below.
        MyApplication.instance?.commonManager?.querySpotGroupTradeSumDetail(param) { isSuccess: Boolean, list: List<SpotGroupTradeSumDetailData>?, error: Error? ->
            if (isSuccess){
                // A successful call that returns a null list still posts null, which clears
                // earlier detail data. On failure the error is ignored and the old value stays.
                spotGroupTradeSumDetailDataList.postValue(list)
            }
        }
    }
    //需要处理下选中
    fun setSelectSpotGroupTradeSumData(deliverygoodsid:String){
        // Rebuilds the list with fresh copies so exactly the items matching deliverygoodsid carry
        // isOnClick 1 and all others 0. Posting a new object makes observers see the change. If no
        // summary has been loaded yet, this posts one with null dates and an empty list.
        val listTemp= mutableListOf<WrSpotGroupTradeSumData>()
        val resultData=SpotGroupTradeSumData()
        // This reads .value, which does not yet include a postValue that is still pending. Calling
        // this right after querySpotGroupTradeSum has posted can therefore work on the older
        // summary.
        resultData.reckondate=spotGroupTradeSumDataList.value?.reckondate
        resultData.prereckondate=spotGroupTradeSumDataList.value?.prereckondate
        spotGroupTradeSumDataList.value?.lst?.forEach {
            // The match is plain equality on deliverygoodsid. For example, "12" flags only items
            // whose id is exactly "12".
            if (deliverygoodsid==it.deliverygoodsid){
                val selected=it.copy(isOnClick = 1)
                listTemp.add(selected)
                // The flagged copy is posted here. If several items share the
                // id, only the last posted value reaches observers, because LiveData keeps only
                // the latest pending postValue.
                selectSpotGroupTradeSumData.postValue(selected)
            }else{
                listTemp.add(it.copy(isOnClick = 0))
            }
        }
        resultData.lst=listTemp
        spotGroupTradeSumDataList.postValue(resultData)
    }
    //查询交收日所有品种
    fun queryDeliveryGoodsSection(){
        val param:MutableMap<String, String>  = mutableMapOf()
        // The map is sent empty, so this call uses no user or login value.
        MyApplication.instance?.commonManager?.queryDeliveryGoodsSection(param) { isSuccess: Boolean, list: List<DeliveryGoodsSectionData>?, error: Error? ->
            if (isSuccess){
                deliveryGoodsSectionDataList.postValue(list)
            }
        }
    }
    //查询汇总数据
    fun querySpotGroupTradeSum(){
        val param:MutableMap<String, String>  = mutableMapOf()
        MyApplication.instance?.commonManager?.querySpotGroupTradeSum(param) { isSuccess: Boolean, list: List<SpotGroupTradeSumData>?, error: Error? ->
           if (isSuccess){
               // A null or empty list posts nothing, so both the summary and the selection keep
               // their earlier values. When several summaries arrive, only index 0 is used.
               if ((list?.size?:0)>0){
                   spotGroupTradeSumDataList.postValue(list?.get(0))
                   //默认选中第一个品种
                   var selectSize=list?.get(0)?.lst?.size?:0
                   if (selectSize>0){
                      // Preselects the first variety as a copy flagged isOnClick 1. The list in
                      // spotGroupTradeSumDataList itself keeps its original flags.
                      selectSpotGroupTradeSumData.postValue(list?.get(0)?.lst?.get(0)?.copy(isOnClick = 1))
                   }
               }
           }
        }
    }

    //查询消息
    fun queryMessage(){
        val param:MutableMap<String, String>  = mutableMapOf()
        // Kotlin's toString on a null receiver yields the text "null". With no login response, the
        // request still goes out carrying that value.
        param["loginID"]=GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        param["msgType"]="2" //消息类型 1-通知 ，2-消息
        // This uses the same queryNotice call as queryNotice below; only msgType and the target
        // LiveData differ.
        MyApplication.instance?.commonManager?.queryNotice(param) { isSuccess: Boolean, list: List<NoticeData>?, error: Error? ->
            if (isSuccess){
                messageDataList.postValue(list)
            }
        }
    }
    //查询栏位详情
    fun querySiteColumnDetail(){
        val param:MutableMap<String, String>  = mutableMapOf()
        // Keyed by userID, while the notice and message queries send loginID.
        param["userid"]=GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.commonManager?.queryYrdzSiteColumnDetail(param) { isSuccess: Boolean, list: List<SiteColumnDetailData>?, error: Error? ->
            if (isSuccess){
                SiteColumnDetailList.postValue(list)
            }
        }
    }

    //查询通知
    fun queryNotice(){
        val param:MutableMap<String, String>  = mutableMapOf()
        param["loginID"]=GlobalDataCollection.instance?.loginRsp?.loginID.toString()
        param["msgType"]="1" //消息类型 1-通知 ，2-消息
        MyApplication.instance?.commonManager?.queryNotice(param) { isSuccess: Boolean, list: List<NoticeData>?, error: Error? ->
            if (isSuccess){
                noticeDataList.postValue(list)
            }
        }
    }

    /**
     * 获取banner
     */
    fun getBanner(){
        val params:MutableMap<String, String>  = mutableMapOf()
        params["imageType"]="1"
        // The base URL is read from SPUtils under goCommonSearchUrl on each call, so it must be
        // stored before getBanner runs.
        MyOkHttpUtils().query("${SPUtils.getInstance().getString("goCommonSearchUrl")}/Common/QueryImageConfigs", params,
            "1", object : ResponseCallback<BaseResult<ArrayList<BannerData>>>() {
                override fun onResponse(response: BaseResult<ArrayList<BannerData>>?, id: Int) {
                    // A null response or null data falls back to an empty list, which then goes
                    // through getBannerUrlList like any other result.
                    getBannerUrlList(response?.data?: arrayListOf())
                }
                override fun onError(call: Call, e: Exception?, id: Int) {
                    // On failure only the message is logged, and bannerList is not posted, so it
                    // keeps its prior content.
                    LogUtils.eTag("asdasdadasa",e?.message)
                }
            })
    }

    /**
     * 处理banner列表，去掉不显示的banner
     */
    fun getBannerUrlList(datalist:MutableList<BannerData>){
        val list= mutableListOf<String>()
        datalist.forEach {
            // drop(1) drops the first character of the path, for example "/a.png" becomes
            // "a.png". A record without imagepath adds no URL.
            it.imagepath?.let { path -> list.add(SPUtils.getInstance().getString("openApiUrl")+path.drop(1)) }
        }
        // What gets posted is the result of the remove extension, called on the record list with
        // the predicate isshow == "0".
        bannerList.postValue(datalist.remove {
            it.isshow == "0"
        })

    }
}
