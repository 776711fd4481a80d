/*
 * Offers two delivery operations that report through callbacks: an HTTP query for deliverable
 * holdings and a socket-based delivery order. The query appends its path to a base URL kept in
 * preferences under "goCommonSearchUrl" and relays MyOkHttpUtils' result. The order hands packet
 * building and reply parsing to DeliveryAdapter and sends through the application's trade socket
 * manager, expecting the response function code back. Both methods report a success flag plus an
 * Error, and the query also returns its data list.
 */
package cn.taldevan.rma.business.delivery

import cn.taldevan.rma.global.data.WrDeliveryAvalidHoldLBData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.DeliveryMI1
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.SPUtils

import okhttp3.Call

class DeliveryManager {
    fun queryWrDeliveryAvalidHoldLB(params: Map<String, String>,
                                    responseBack: (Boolean, List<WrDeliveryAvalidHoldLBData>?, Error?) -> Unit) {
        // The base URL must have been saved before this call; otherwise the path is appended to
        // whatever getString returns for a missing key.
        val url = SPUtils.getInstance().getString("goCommonSearchUrl")
        MyOkHttpUtils().query("$url/WrTrade2/QueryWrDeliveryAvalidHoldLB",
                params, "1", object : ResponseCallback<BaseResult<List<WrDeliveryAvalidHoldLBData>>>(){
            override fun onResponse(response: BaseResult<List<WrDeliveryAvalidHoldLBData>>?, id: Int) {
                // A successful response can still carry null data, so callers may receive true
                // together with a null list.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call, e: java.lang.Exception?, id: Int) {
                // The error text comes from the exception's message, so it is null when e or its
                // message is null.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * All parameters pass unchanged to DeliveryAdapter.getDeliveryOrderReqInfo. The callback
     * receives only the success flag and error; the parsed DeliveryOrderRsp is not passed on.
     */
    fun deliveryOrderReq(goodsID: Int = 0,
                         marketid: Int = 0,
                         accountID: Long = 0,
                         xGoodsID: Int = 0,
                         pGoodsID: Int = 0,
                         p2GoodsID: Int = 0,
                         deliveryGoodsID: Int = 0,
                         xQty: Long = 0,
                         pQty: Long = 0,
                         p2Qty: Long = 0,
                         deliveryQty: Long = 0,
                         reserved: Int,
                         orderSrc: Int = 0,
                         takeMode: Int = 0,
                         detail: DeliveryMI1.DeliveryOrderDetail,
                         receiverAddress: String = "",
                         callback: (Boolean, Error?) -> Unit){
        // When no trade socket manager exists, no packet is built and the callback gets a failure
        // with a fixed message.
        val tradeSocketManager = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(
                DeliveryAdapter.getDeliveryOrderReqInfo(goodsID,
                        marketid,
                        accountID,
                        xGoodsID,
                        pGoodsID,
                        p2GoodsID,
                        deliveryGoodsID,
                        xQty,
                        pQty,
                        p2Qty,
                        deliveryQty,
                        reserved,
                        orderSrc,
                        takeMode,
                        detail,
                        receiverAddress),
                // 393218: delivery order response function code
                FunCode.DeliveryOrderRsp,
                object : Callback<Packet50>{
                    override fun onSuccess(rsp: Packet50?) {
                        // The reply packet is assumed non-null, and destructuring keeps only the
                        // first two elements of the adapter's triple.
                        val (success, err) = DeliveryAdapter.analysisDeliveryOrderRsp(rsp!!)
                        callback(success, err)
                    }

                    override fun onFail(err: Error?) {
                        callback(false, err)
                    }
                }
            )
            // Returning here stops the not-initialised failure below from also being reported
            // after a send has started.
            return
        }
        callback(false, Error("交易链路未初始化"))
    }
}
