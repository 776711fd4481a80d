/*
 * Sends a requeryWRListingCancelOrder request through the application's warehouse manager. The
 * reply is routed to RequeryWRListingCancelOrderCallback, which posts the dialog status and, on
 * success, notifies the isSuccess listener.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import cn.taldevan.rma.view.MyApplication

class RequeryWRListingCancelOrderTask(private val model: SpotWareHouseViewModel,
                                      private val marketId:Int,
                                      private val goodsId:Int,
                                      private val AccountID:Long,
                                      private val OldWRTradeOrderID:Long,
                                      private val OrderSrc:Int,
                                      private val BuyOrSell:Int,
                                      private val isSuccess:(Boolean)->Unit) {

    /**
     * The callback is built once per run, and the trailing lambda forwards the manager's reply to
     * it unchanged.
     */
    fun run() {
        // If MyApplication.instance or warehouseManager is null, the safe calls skip the request,
        // so no status is posted and the listener never fires.
        val callback = RequeryWRListingCancelOrderCallback(model, isSuccess)
        // 第七个参数使用默认值
        MyApplication.instance?.warehouseManager?.requeryWRListingCancelOrder(marketId,goodsId,AccountID,OldWRTradeOrderID,OrderSrc,BuyOrSell) { ok, error ->
            callback(ok, error)
        }
    }
}
