/*
 * Fetches recent tick history for one goods code through the application's chart manager and
 * publishes it on historyTikDataList, with zero-volume entries dropped.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.dealdetails

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

class YrdzDealDetailsViewModel: BaseViewModel() {
    val historyTikDataList = MutableLiveData<List<HistoryTikData>>()
    fun queryHistoryTikDatas(goodsCode: String) {
        val map =  mutableMapOf<String, String>()
        map["goodsCode"] = goodsCode
        map["count"] = "30"
        MyApplication.instance?.chartManager?.queryHistoryTikDatas(map) { success, response, throwable ->
            if (success)
                // A failed request posts nothing, so observers keep the previous list; a
                // successful null response posts an empty list.
                removeNumberZero(response ?: arrayListOf())

        }
    }

    fun removeNumberZero(list: List<HistoryTikData>) {
        var allList = arrayListOf<HistoryTikData>()
        list.forEach {
            // Exact string match, so a volume written as "0.0" is kept.
            if (it.Vol != "0")
                allList.add(it)
        }
        historyTikDataList.postValue(allList)
    }
}
