/*
 * Queries warehouse goods info for one order detail and exposes the first returned record through
 * wrGoodsInfoData.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.arecancelled

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.BaseViewModel

class AreCancelledViewModel : BaseViewModel() {
    val wrGoodsInfoData = MutableLiveData<WrGoodsInfoData>()
    fun queryWrGoodsInfo(data: WrOrderDetailData) {
        val map = mutableMapOf<String, String>().apply {
            // Null fields are sent as empty strings, so all three keys are always present.
            this["haswr"] = data.haswr ?: ""
        }
        map["wrfactortypeid"] = data.wrfactortypeid ?: ""
        map["tmplateid"] = data.performancetemplateid ?: ""
        MyApplication.getInstance()?.warehouseManager?.queryWrGoodsInfo(map) { isOk, result, err ->
            if (isOk)
                // A null or empty result posts null, while a failed query leaves the value
                // unchanged.
                wrGoodsInfoData.postValue(result?.firstOrNull())
        }
    }
}
