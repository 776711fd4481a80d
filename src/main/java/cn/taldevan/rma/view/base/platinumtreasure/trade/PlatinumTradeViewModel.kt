package cn.taldevan.rma.view.base.platinumtreasure.trade

import cn.taldevan.rma.business.contractgoods.adapter.OrderData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1
import cn.taldevan.rma.view.MyApplication
import com.blankj.utilcode.util.LogUtils
import mtp.polymer.com.autowidget.utils.TaskUiModel

class PlatinumTradeViewModel {
    private fun runAddSubscriptQuote(tag: String, goodsCodes: Set<String>) {
        // The result is ignored: the codes are logged whether or not the subscription succeeded.
        MyApplication.instance?.quoteManager?.addSubscriptQuote(tag, goodsCodes) { success, e ->
            LogUtils.eTag("订阅行情", goodsCodes)
        }



    }

    /** 委托-撤单请求*/
    private fun runCancelOrder(
        marketid: Int,
        goodsid: Int,
        accountid: Long,
        oldOrderId: Long,
        isSuccess: (Boolean) -> Unit
    ) {
        // If the application instance or its manager is null, no request is sent and isSuccess is
        // never called.
        MyApplication.instance?.contractGoodsManager?.cancelOrderReq(marketid, goodsid,accountid,oldOrderId){ success, e ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                // isSuccess only ever receives true. A failure reaches the caller only through
                // loadingDialogStatus.
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e!!.message!!)))
            }
        }
    }

    /** 取消付款请求 */
    private fun runCancelPaymentReq(tradeId: Long, accountId: Long, goodsId: Int, marketid: Int, isSuccess: (Boolean) -> Unit) {
        // As with cancelling an order, a null instance or manager means no request and no
        // callback.
        MyApplication.instance?.moneyManager?.cancelPaymentReq(tradeId,accountId,goodsId,marketid){ success, e ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e!!.message!!)))
            }
        }

    }

    /**提交*/
    private fun runCommit(orderData: OrderData, callback: (Boolean, Error?) -> Unit) {
        // Success posts no dialog status here. The outcome is left to queryPayOrder, which also
        // receives the callback.
        MyApplication.instance?.contractGoodsManager?.orderReq(orderData){
                // If rsp is null, the order ID passed on is the string "null".
                success, e, rsp ->
            if (success) {
                //启动查询委托单
                queryPayOrder(rsp?.orderID.toString(),callback)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e!!.message!!)))
            }
        }
    }

    /**
     * 手签状态操作请求
     */
    private fun runQhjCustomerSignStatusOperateReq(nodetype: Int, goodsid: Long, agreementids: List<String>? = null){
        // Both the success flag and the error are discarded.
        MyApplication.instance?.accountManager?.QHJCustomerSignStatusOperateReq(nodetype,goodsid, agreementids){ success, e ->
        }

    }



    //委托-下单请求回调
    private fun orderReqCallback(
        isSuccess: (Boolean) -> Unit
    ): (Boolean, Error?, orderRet: TkernelMI1.OrderRsp?) -> Unit {
        // The orderRet parameter is not read. Only success decides which status is posted.
        return { success, e, orderRet ->
            if (success) {
                //成功
                loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                isSuccess(true)
            } else {
                //失败
                loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e!!.message!!)))
            }
        }
    }

}
