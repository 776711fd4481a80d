/*
 * Fetches the logged-in user's broker reward log and area finance configuration through the
 * account manager and publishes each result to LiveData for observers. Both queries send the
 * current user ID as "userid". Callbacks use postValue, so results may arrive from any thread. A
 * failed call posts nothing, leaving the previous value in place.
 */
package cn.taldevan.rma.view.base.main.reward

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AreaFinanceConfigData
import cn.taldevan.rma.global.data.BrokerRewardLogData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.TimeUtils

import mtp.polymer.com.autowidget.utils.TaskUiModel

class MyRewardViewModel : BaseViewModel() {
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    val rewardDataList = MutableLiveData<List<BrokerRewardLogData>?>()
    val areaFinanceConfigData = MutableLiveData<List<AreaFinanceConfigData?>?>()
    /**
     * Empty strings leave a bound out of the request; non-empty ones are sent with every hyphen
     * stripped.
     */
    fun queryRewardList(begindate:String="",enddate:String="") {
        val map = LinkedHashMap<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        if (begindate.isNotEmpty()){
            map["begindate"] = begindate.replace("-","")
        }
        if (enddate.isNotEmpty()){
            map["enddate"] = enddate.replace("-","")
        }
        MyApplication.instance?.accountManager?.queryBrokerRewardLog(map) { success: Boolean, brokerRewardLogData: List<BrokerRewardLogData>?, error: Error? ->
            if (success){
                // newest first
                val sortedList = brokerRewardLogData?.toArrayList()?.apply {
                    // Compares o2 before o1 on parsed createtime milliseconds, giving descending
                    // order, so a record at 2000 ms lands ahead of one at 1000 ms.
                    sortWith { o1, o2 -> TimeUtils.string2Millis(o2.createtime).compareTo(TimeUtils.string2Millis(o1.createtime)) }
                }
                rewardDataList.postValue(sortedList)
            }
        }
    }

    fun queryAreaFinanceConfig(){
        val map = LinkedHashMap<String, String>()
        map["userid"] = GlobalDataCollection.instance?.loginRsp?.userID.toString()
        MyApplication.instance?.accountManager?.queryAreaFinanceConfig(map) { success, areaFinanceConfigData, error ->
            if (success){
                // Posted as received, with no sorting or filtering.
                this.areaFinanceConfigData.postValue(areaFinanceConfigData)
            }
        }
    }
}
