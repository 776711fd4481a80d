/*
 * Backs the scheduled purchase ("cast surely") screens. Each query method builds a string
 * parameter map and hands it to a manager reached through MyApplication, and on success it posts
 * the result to one of the LiveData fields that the views observe. queryRStrategy also caches the
 * active strategies in GlobalDataCollection, and getCanAddCastSureList reads that cache, so the
 * add list reflects the last successful queryRStrategy. initCastSureData and the two cycle helpers
 * convert between the weekly or monthly picker labels and the numeric cycle values that the
 * strategy request sends.
 */
package cn.taldevan.rma.view.base.main.castsurely

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsExInfoData
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.RSTriggerLogData
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import java.util.Comparator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Results arrive in manager callbacks, so most writes use postValue; only
 * requestQhjRegularlyStrategyReq sets a value directly.
 */
class MyCastSurelyViewModel  : BaseViewModel() {
    /**
     * Moves to in-flight and then to success or failed around queryQuoteDay (only when
     * isShowLoading) and around requestQhjRegularlyStrategyReq.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /**
     * Active strategies (status 1 or 2), while castSurrelyhistoryDataList holds status 3 ones.
     */
    val castSurelyDataList = MutableLiveData<List<RStrategyData>>()
    val castSurrelyhistoryDataList = MutableLiveData<List<RStrategyData>>()
    val castSurelyLogDataList = MutableLiveData<List<RSTriggerLogData>>()
    val quoteDayData = MutableLiveData<QuoteDayData>()
    val goodsInfoData = MutableLiveData<GoodsInfo>()
    val goodsexinfo=MutableLiveData<GoodsExInfoData>()

    /**
     * Two picker parents, weekly and monthly, each carrying its child labels; secondSelectData
     * holds the same labels as plain lists in the same order.
     */
    val firstSelectData = MutableLiveData<List<JsonBean>>()
    val secondSelectData = MutableLiveData<List<List<String>>>()
    /**
     * Set only when queryMyRStrategy finds a strategy for the requested goods id; otherwise it
     * keeps its last value.
     */
    val isCastSureData = MutableLiveData<RStrategyData?>()
    val userNodeCfgAndStatus = MutableLiveData<List<UserNodeCfgAndStatusData>>()
    /**
     * Starts false and is only ever moved to true, by resetIsReadAgreementValue.
     */
    val isReadAgreement = MutableLiveData<Boolean>().apply { value = false }


    /**
     * Requests node type 5 configuration for one goods; a failed call posts nothing and leaves
     * isReadAgreement as it was.
     */
    fun queryUserNodeCfgAndStatus(goodsid:String){
        val parmas = mutableMapOf<String,String>()
        parmas["nodetype"] = "5"
        parmas["goodsid"] = goodsid
        MyApplication.getInstance()?.accountManager?.queryUserNodeCfgAndStatusGetForUrl(parmas) { isSuccess, userNodeCfgAndStatusDataList, interactiveException ->
            if(isSuccess){
                userNodeCfgAndStatus.postValue(userNodeCfgAndStatusDataList)
                // A null list is treated as empty, so no agreement is marked as read.
                resetIsReadAgreementValue(userNodeCfgAndStatusDataList?: arrayListOf())
            }
        }
    }

    /**
     * Posts true once for every entry that has a non-empty signtimestamp and never posts false, so
     * an earlier true survives a list with no signed entries.
     */
    fun resetIsReadAgreementValue(dataList: List<UserNodeCfgAndStatusData>){
        dataList.forEach {userNodeCfgAndStatusData->
            if (userNodeCfgAndStatusData.signtimestamp != null && userNodeCfgAndStatusData.signtimestamp?.isNotEmpty() == true){
                isReadAgreement.postValue(true)
            }
        }
    }

    /**提交协议签署状态*/
    fun QHJCustomerSignStatusOperateReq(nodetype:Int,goodsid:Long,agreementids:List<Long>){
        // Fire-and-forget: the callback discards both the success flag and the exception.
        GlobalScope.launch {
            MyApplication.getInstance()?.accountManager?.QHJCustomerSignStatusOperateReq(nodetype,goodsid,agreementids){ isSuccess, interactiveException ->  }
        }

    }

    /**
     * Produces one id per entry in input order, with a null agreementid becoming 0.
     */
    fun getAgreementIds(dataList: List<UserNodeCfgAndStatusData>): MutableList<Long> {
        val result = mutableListOf<Long>()
        dataList.forEach {userNodeCfgAndStatusData->
            result.add(userNodeCfgAndStatusData.agreementid?.toLong() ?: 0)
        }
        return result
    }


    /**
     * 获取可以添加的定时营销列表
     * */
    fun getCanAddCastSureList():MutableList<GoodsInfo>{
        // A null cache means no goods are excluded for already having a strategy.
        val castSureDataList = GlobalDataCollection.getInstance()?.rStrategyDataArrayList
        val dataList = DataBase.getInstance().goodsInfoDao().all
        val canAddDataList = mutableListOf<GoodsInfo>()
        val goodsExInfoList = GlobalDataCollection.getInstance()?.goodsExInfoDataArrayList
        // First pass: only goods whose marketid is 69201 are candidates.
        dataList.forEach { goodsInfo ->
            if (goodsInfo.marketid == 69201){
                canAddDataList.add(goodsInfo)
            }
        }
        // Second pass drops candidates whose extra info disables regular buying, or hides them for
        // the user's type (1 uses the personal flag, 2 the enterprise flag). For example,
        // canregularlybuy "1" with userinfotype 2 and visibilityforenterprise "0" removes the
        // goods.
        dataList.forEach { goodsInfo ->
            goodsExInfoList?.forEach {
                if (it.goodsid == goodsInfo.goodsid.toString()){
                    if (it.canregularlybuy == "0") {
                        canAddDataList.remove(goodsInfo)
                    }else if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.userinfotype == 1){
                        if (it.visibilityforpersonal == "0"){
                            canAddDataList.remove(goodsInfo)
                        }
                    }else if (GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.userinfotype == 2){
                        if (it.visibilityforenterprise == "0"){
                            canAddDataList.remove(goodsInfo)
                        }
                    }
                }
            }
        }

        // Third pass drops goods that already have a cached strategy. Removing a goods that is not
        // in the list does nothing, so each pass can walk the full dataList.
        dataList.forEach { goodsInfo ->
            castSureDataList?.forEach {
                if (it.goodsid == goodsInfo.goodsid.toString()){
                    canAddDataList.remove(goodsInfo)
                }
            }
        }
        // Keeps the database order of the surviving goods.
        return canAddDataList
    }
    /**
     * Cycle "1" with value "3" gives "每周三". Any other cycle gives a monthly label, such as ("2",
     * "15") giving "每月15日". Cycle "1" with a value outside 1–5 gives "".
     */
    fun getCastSureRegularlyCycleValueName(regularlycycle:String,regularlycyclevalue:String):String{

        if (regularlycycle == "1"){
            when(regularlycyclevalue){
                "1" ->return "每周一"
                "2" ->return "每周二"
                "3" ->return "每周三"
                "4" ->return "每周四"
                "5" ->return "每周五"
            }
        }else{
            return "每月${regularlycyclevalue}日"
        }
        return ""
    }

    /**
     * Reverses the picker labels: "15日" gives "15" and "周三" gives "3". Any other text falls back
     * to "1".
     */
    fun getCastSureRegularlyCycleValue(value:String):String{
        if (value.contains("日")){
            return value.replace("日","")
        }else{
            when(value){
                "周一" ->return "1"
                "周二" ->return "2"
                "周三" ->return "3"
                "周四" ->return "4"
                "周五" ->return "5"
            }
        }
        return "1"
    }
    /**
     * Builds parent "1" with five weekday children and parent "2" with 28 day-of-month children.
     */
    fun initCastSureData(){
        val dataList = mutableListOf<JsonBean>()
        val weekList = mutableListOf<JsonBean.CityBean>()
        val dayList = mutableListOf<JsonBean.CityBean>()

        val provinceData = JsonBean()
        val provinceList = arrayListOf("周一","周二","周三","周四","周五")
        val cityData = JsonBean()
        val cityList = arrayListOf("1日","2日","3日","4日","5日","6日","7日","8日","9日","10日","11日","12日","13日","14日","15日","16日","17日","18日","19日","20日","21日","22日","23日","24日","25日","26日","27日","28日")
        provinceData.autoId = "1"
        provinceData.name = "每周一次"
        cityData.autoId = "2"
        cityData.name = "每月一次"

        provinceList.forEach {c->
            val cityBean = JsonBean.CityBean()
            // A child autoId is its zero-based position, so "周一" gets "0" and "1日" gets "0";
            // indexOf is exact because every label is unique.
            cityBean.autoId = provinceList.indexOf(c).toString()
            cityBean.name = c
            weekList.add(cityBean)
        }
        provinceData.cityList = weekList
        cityList.forEach {c->
            val cityBean = JsonBean.CityBean()
            cityBean.autoId = cityList.indexOf(c).toString()
            cityBean.name = c
            dayList.add(cityBean)
        }
        cityData.cityList = dayList
        dataList.add(provinceData)
        dataList.add(cityData)
        firstSelectData.postValue(dataList)

        // The list order must match firstSelectData so that picker indexes line up.
        secondSelectData.postValue(arrayListOf(provinceList, cityList))

    }

    /**
     * Posts each active strategy whose goodsid matches. Because postValue keeps only the latest
     * pending value, several matches can leave observers with just the last one.
     */
    fun queryMyRStrategy(goodsid:String){
        val params = mutableMapOf<String,String>()
        params["userid"] =  GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["status"] = "1,2"
        MyApplication.getInstance()?.moneyManager?.queryRStrategy(params){ isSuccess, returnData, interactiveException ->
            if (isSuccess&&returnData!=null){
                returnData.forEach {
                    if (it.goodsid == goodsid){
                        isCastSureData.postValue(it)
                    }
                }
            }

        }
    }
    /**
     * Must succeed before getCanAddCastSureList if already scheduled goods are to be excluded.
     */
    fun queryRStrategy(){
        val params = mutableMapOf<String,String>()
        params["userid"] =  GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["status"] = "1,2"
        MyApplication.getInstance()?.moneyManager?.queryRStrategy(params){ isSuccess, returnData, interactiveException ->
            if (isSuccess){
                // A null result clears the cache as well as posting null.
                GlobalDataCollection.getInstance()?.rStrategyDataArrayList = returnData?.toArrayList()
                castSurelyDataList.postValue(returnData)
            }
        }
    }

    fun queryRStrategyHistory(){
        val params = mutableMapOf<String,String>()
        params["userid"] =  GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["status"] = "3"
        MyApplication.getInstance()?.moneyManager?.queryRStrategy(params){ isSuccess, returnData, interactiveException ->
            if (isSuccess){
                castSurrelyhistoryDataList.postValue(returnData)
            }
        }
    }
    /**
     * Posts the trigger log for one strategy, newest first.
     */
    fun queryRSTriggerLog(regularlystrategyid:String){
        val params = mutableMapOf<String,String>()
        params["userid"] =  GlobalDataCollection.getInstance()?.loginRsp?.userID.toString()
        params["regularlystrategyid"] = regularlystrategyid
        MyApplication.getInstance()?.moneyManager?.queryRSTriggerLog(params){ isSuccess, returnData, interactiveException ->
            if (isSuccess){
                val list = returnData?.toArrayList()
                // 按触发时间倒序
                list?.sortWith(Comparator { rSTriggerLogData, rsTriggerLogData -> TimeUtils.string2Millis(rsTriggerLogData.triggertime).compareTo(TimeUtils.string2Millis(rSTriggerLogData.triggertime)) })
                castSurelyLogDataList.postValue(list)
            }
        }
    }

    /**
     * Posts only the first quote returned, then requests a live quote subscription whatever the
     * query result.
     */
    fun queryQuoteDay(tag:String,goodsCodes:String,isShowLoading:Boolean){
        val paramsList = mutableMapOf<String,String>()
        if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.inFlight())
        paramsList["goodsCodes"] = goodsCodes
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(paramsList){ isSuccess, returnData, interactiveException ->
            if (isSuccess){
                // An empty or null result posts no quote but still reports success to the loading
                // dialog.
                if ((returnData?.size?:0) > 0){
                    quoteDayData.postValue(returnData?.get(0))
                }
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.success("数据请求成功"))
            }else{
                if (isShowLoading) loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException("数据请求失败")))
            }
        }
        // The whole goodsCodes string becomes a single subscription code.
        addSubscriptQuote(tag, setOf(goodsCodes))
    }

    /**
     * Subscriptions are registered under tag, and removeSubscriptQuote with the same tag removes
     * them.
     */
    fun addSubscriptQuote(tag:String,goodsCodes:Set<String>){
        GlobalScope.launch {
                    MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(tag,goodsCodes){ isSuccess, interactiveException ->
                        LogUtils.eTag("订阅行情",goodsCodes)
                    }
        }
    }

    fun removeSubscriptQuote(tag:String){
        GlobalScope.launch {
                    MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }

    /**
     * Posts the first extra-info entry, and only when the passed goodsid is non-empty.
     */
    fun queryGoodsEx(goodsid: String){
        val params = mutableMapOf<String,String>()
        params["goodsid"] = goodsid
        MyApplication.getInstance()?.moneyManager?.queryGoodsEx(params){ isSuccess, returnData, interactiveException ->
            if (isSuccess && goodsid.length > 0){
                if ((returnData?.size ?: 0) > 0) {
                    goodsexinfo.postValue(returnData?.get(0))
                }
            }
        }
    }
    /**
     * 定时营销操作请求
     * operateType 操作类型
     * regularlyStrategyID      定时策略标识
     */
    fun requestQhjRegularlyStrategyReq(regularlyStrategyID:Long = 0,
                                       goodsID:Long = 0,
                                       regularlyCycle:Int = 0,
                                       regularlyCycleValue:Int = 0,
                                       regularlyMode:Int = 0,
                                       regularlyModeValue:Double = 0.0,
                                       remark:String = "",
                                       operateType:Int = 0,
                                       isSuccess:(Boolean)->Unit) {
        // Uses setValue, which LiveData only allows on the main thread, so callers must be on it.
        loadingDialogStatus.value = (TaskUiModel.inFlight())
        // Runs in GlobalScope, so the request is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            MyApplication.getInstance()?.moneyManager?.requestQhjRegularlyStrategyReq(regularlyStrategyID,
                goodsID,
                regularlyCycle,
                regularlyCycleValue,
                regularlyMode,
                regularlyModeValue,
                remark = remark,
                operateType = operateType)  { isSuccess1, interactiveException ->
                if (isSuccess1) {
                    // The dialog state is posted before the caller's callback runs.
                    loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                    isSuccess.invoke(true)
                }else{
                    // Shows the server's exception message when present and falls back to "请求失败"
                    // otherwise.
                    loadingDialogStatus.postValue(
                        TaskUiModel.failed(
                            InteractiveException(
                                interactiveException?.message ?: "请求失败"
                            )
                        )
                    )
                }
            }
        }
    }
}
