/*
 * Holds the points-history screen state as LiveData and fills it by asking the account manager for
 * the score logs of the logged-in user. queryIntegral builds the request map, and its callback
 * posts the returned list, so observers of integralDataList see each successful result.
 */
package cn.taldevan.rma.view.base.main.integral

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.ScoreLogData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

import mtp.polymer.com.autowidget.utils.TaskUiModel

class MyIntegralViewModel: BaseViewModel() {

    /** 加载弹窗状态 */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    /** 积分列表 */
    val integralDataList = MutableLiveData<List<ScoreLogData>>()

    /**
     * 查询积分
     */
    fun queryIntegral(begindate: String = "", enddate: String = ""){
        // Optional date bounds are added only when they are non-empty, so the default call sends
        // no date filter.
        val params = mutableMapOf<String, String>()
        val globalData = GlobalDataCollection.getInstance()
        val userId = globalData?.loginRsp?.userID
        params["userid"] = userId.toString()
        if(begindate.isNotEmpty()){
            params["begindate"] = begindate
        }
        if(enddate.isNotEmpty()){
            params["enddate"] = enddate
        }
        // Every request sends lastnum as 10.
        params["lastnum"] = "10"
        MyApplication.instance?.accountManager?.queryScoreLog(params){ success, dataList, error ->
            if (success) {
                // postValue lets the callback run on any thread. On failure nothing is posted, and
                // the previous list stays.
                integralDataList.postValue(dataList)
            }
        }
    }
}
