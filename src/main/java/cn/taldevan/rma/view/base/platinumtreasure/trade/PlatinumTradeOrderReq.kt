/*
 * Submits an order on a GlobalScope coroutine and passes the caller only the response's retCode.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.view.MyApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//报单请求
fun PlatinumTradeViewModel.orderReq(data: OrderData, isSuccess: (Any?) -> Unit) {
    GlobalScope.launch {
        // With no application instance or contract-goods manager, isSuccess is never invoked.
        MyApplication.instance?.contractGoodsManager?.orderReq(data) { _, _, rsp ->
            isSuccess(rsp?.retCode)
        }
    }
}
