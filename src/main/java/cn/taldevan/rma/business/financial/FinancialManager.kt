/*
 * Wraps two kinds of remote calls for the financing screens: three trade commands sent over the
 * trade socket, and seven read-only queries posted over HTTP to a search service. FinancialAdapter
 * builds and parses the packets for the trade commands. The class keeps no state, and every method
 * reports its result through a Kotlin callback. Socket commands report a success flag plus an
 * optional Error, while queries report a flag, a list of rows and an optional Error. The trade
 * socket must exist on MyApplication.instance, and the search base URL must be stored in SPUtils,
 * before these methods are called.
 */
package cn.taldevan.rma.business.financial

import cn.taldevan.rma.business.financial.adapter.FinancialAdapter
import cn.taldevan.rma.global.data.FinancialManageData
import cn.taldevan.rma.global.data.WrBuybackDetailData
import cn.taldevan.rma.global.data.WrFactorTypeInfoExData
import cn.taldevan.rma.global.data.WrFinanceBuyApplyData
import cn.taldevan.rma.global.data.WrScfContractData
import cn.taldevan.rma.global.data.WrScfContractInterestData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * Has no fields, so a fresh instance per call site behaves the same as a shared one.
 */
class FinancialManager() {
    /**
     * 融资购买撤销请求
     */
    fun wRTradeFinanceBuyCancelReq(marketid: Int = 0,
                              orderId: Long = 0,
                              contractId: Long = 0,
                              callback:(flag: Boolean, err: Error?)->Unit) {
        // The request is paired with FunCode.WRTradeFinanceBuyCancelRsp so the socket layer can
        // route the matching reply to this Callback. If the null-aware chain yields null, for
        // example when MyApplication.instance or its tradeSocketManager is missing, the elvis
        // branch reports failure at once with an error saying the trade link is not initialized.
        // All ids default to 0, so callers must pass real ones.
        MyApplication.instance?.tradeSocketManager?.send(
                FinancialAdapter.getWRTradeFinanceBuyCancelReqInfo( marketid, orderId, contractId),
                FunCode.WRTradeFinanceBuyCancelRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                // The packet is asserted non-null, so a null packet throws NullPointerException
                // here and the callback never runs. The adapter returns a pair whose first value
                // is the outcome flag and whose second is the error, if any; both are forwarded
                // unchanged.
                val result = FinancialAdapter.analysisWRTradeFinanceBuyCancelRsp(rsp!!)
                callback(result.first, result.second)
            }

            override fun onFail(err: Error?) {
                // A transport failure always maps to false, with the socket layer's error passed
                // through as is.
                callback(false, err)
            }
        })?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 支付欠款请求
     */
    fun paymentArrearsReq(marketid: Int = 0,
                                   orderId: Long = 0,
                                   contractId: Long = 0,
                                   status: Int = 0,
                                   callback:(flag: Boolean, err: Error?)->Unit) {
        // Uses the same send-and-route pattern as the cancel request, but also packs status into
        // the request and awaits PaymentArrearsRsp. A missing trade link is reported in the same
        // way.
        MyApplication.instance?.tradeSocketManager?.send(
                FinancialAdapter.getPaymentArrearsReqInfo( marketid, orderId, contractId, status),
                FunCode.PaymentArrearsRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                // Makes the same non-null assumption about the packet as the other socket
                // commands.
                val result = FinancialAdapter.analysisPaymentArrearsRsp(rsp!!)
                callback(result.first, result.second)
            }

            override fun onFail(err: Error?) {
                callback(false, err)
            }
        })?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 仓单提前购回
     */
    fun warehouseRepurchaseReq(marketid: Int = 0,
                            orderId: Long = 0,
                            contractId: Long = 0,
                            type: Int = 0,
                            amount: Long = 0,
                            callback:(flag: Boolean, err: Error?)->Unit) {
        // The reply is matched by WarehouseRepurchaseRsp. type and amount go straight to the
        // adapter, and this method does no scaling or range check on amount.
        MyApplication.instance?.tradeSocketManager?.send(
                FinancialAdapter.getWarehouseRepurchaseReqInfo(marketid, orderId, contractId, type, amount),
                FunCode.WarehouseRepurchaseRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                val result = FinancialAdapter.analysisWarehouseRepurchaseRsp(rsp!!)
                callback(result.first, result.second)
            }

            override fun onFail(err: Error?) {
                callback(false, err)
            }
        })?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 查询金融银行合同代码WrScfContract
     */
    fun queryWrScfContract(params:Map<String, String>,
                                    responseBack:(Boolean, List<WrScfContractData>?, Error?) -> Unit) {
        // The URL is the base stored in SPUtils under goCommonSearchUrl plus a fixed path. The
        // base is read on every call, so a changed preference takes effect on the next query. A
        // new MyOkHttpUtils is created per call, and the typed ResponseCallback sets how the body
        // is decoded: a BaseResult wrapping a list of rows.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrScfContract",
                params,"1",object : ResponseCallback<BaseResult<List<WrScfContractData>>>(){
            override fun onResponse(response: BaseResult<List<WrScfContractData>>?, id: Int) {
                // Any decoded response counts as success, even when response or its data is null.
                // Receivers must therefore null-check the list rather than rely on the flag.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // Only the exception's message is kept in the new Error. If e or its message is
                // null, the Error has a null message, and the original stack trace is dropped in
                // every case.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询自然因子信息WrFactorTypeInfoEx
     */
    fun queryWrFactorTypeInfoEx(params:Map<String, String>,
                            responseBack:(Boolean, List<WrFactorTypeInfoExData>?, Error?) -> Unit) {
        // Follows the same flow as queryWrScfContract; only the path and the row type differ.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrFactorTypeInfoEx",
                params,"1",object : ResponseCallback<BaseResult<List<WrFactorTypeInfoExData>>>(){
            override fun onResponse(response: BaseResult<List<WrFactorTypeInfoExData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询回购列表WrBuybackDetail
     */
    fun queryWrBuybackDetail(params:Map<String, String>,
                                responseBack:(Boolean, List<WrBuybackDetailData>?, Error?) -> Unit) {
        // Follows the same flow, with rows decoded as WrBuybackDetailData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrBuybackDetail",
                params,"1",object : ResponseCallback<BaseResult<List<WrBuybackDetailData>>>(){
            override fun onResponse(response: BaseResult<List<WrBuybackDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询合同利息信息WrScfContractInterest
     */
    fun queryWrScfContractInterest(params:Map<String, String>,
                                responseBack:(Boolean, List<WrScfContractInterestData>?, Error?) -> Unit) {
        // Follows the same flow, with rows decoded as WrScfContractInterestData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrScfContractInterest",
                params,"1",object : ResponseCallback<BaseResult<List<WrScfContractInterestData>>>(){
            override fun onResponse(response: BaseResult<List<WrScfContractInterestData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询融资回购信息WrFinanceBuyApply
     */
    fun queryWrFinanceBuyApply(params:Map<String, String>,
                                   responseBack:(Boolean, List<WrFinanceBuyApplyData>?, Error?) -> Unit) {
        // Follows the same flow, with rows decoded as WrFinanceBuyApplyData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrFinanceBuyApply",
                params,"1",object : ResponseCallback<BaseResult<List<WrFinanceBuyApplyData>>>(){
            override fun onResponse(response: BaseResult<List<WrFinanceBuyApplyData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询业务事项信息（配资扩仓）
     */
    fun queryBusinessKx(params:Map<String, String>,
                                   responseBack:(Boolean, List<FinancialManageData>?, Error?) -> Unit) {
        // Unlike the WrTrade2 queries, this one targets the Ermcp path group. It still uses the
        // same base URL key and the same callback handling.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryBusinessKx",
                params,"1",object : ResponseCallback<BaseResult<List<FinancialManageData>>>(){
            override fun onResponse(response: BaseResult<List<FinancialManageData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询业务事项信息QueryBusinessFp
     */
    fun queryBusinessFp(params:Map<String, String>,
                        responseBack:(Boolean, List<FinancialManageData>?, Error?) -> Unit) {
        // Shares the FinancialManageData row type with queryBusinessKx, so callers can process
        // both result lists with the same code.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryBusinessFp",
                params,"1",object : ResponseCallback<BaseResult<List<FinancialManageData>>>(){
            override fun onResponse(response: BaseResult<List<FinancialManageData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            // Like every query here, failure delivers a null list, so the flag and the list must
            // be checked together.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }
}
