/*
 * Sends WROutCancelReq for applyid through the application's warehouse manager, with
 * WROutCancelReqCallback handling the reply.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import cn.taldevan.rma.view.MyApplication

class WROutCancelReqTask(private val model: SpotWareHouseViewModel, private val applyid:Long, private val isSuccess:(Boolean)->Unit) {

    fun run() {
        // If MyApplication.instance or warehouseManager is null, nothing is sent and nothing is
        // posted.
        MyApplication.instance?.warehouseManager?.WROutCancelReq(applyid, WROutCancelReqCallback(model, isSuccess))
    }
}
