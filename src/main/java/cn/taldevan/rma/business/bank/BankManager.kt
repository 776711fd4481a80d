/*
 * Sends bank signing and unsigning requests over the shared trade socket and runs three
 * bank-related HTTP queries, reporting each outcome through a caller-supplied lambda. The socket
 * calls build a Packet50 with BankAdapter, wait for the matching response function code, and pass
 * only the success flag and error from the adapter's parse result to the caller. The HTTP calls
 * join a base URL stored in preferences with a fixed path and hand back the response's data list.
 * BankManager holds no state of its own, so each call is independent.
 */
package cn.taldevan.rma.business.bank

import cn.taldevan.rma.business.bank.adapter.BankAdapter
import cn.taldevan.rma.global.data.BankAccountSignData
import cn.taldevan.rma.global.data.BankInfoData
import cn.taldevan.rma.global.data.CusBankSignBankData
import cn.taldevan.rma.global.data.transit.SignReq
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import com.blankj.utilcode.util.SPUtils
import cn.taldevan.rma.view.base.app.BaseResult
import okhttp3.Call

class BankManager {

    /**
     * 银行签约解约请求
     */
    fun T2bBankCancelSignReq(accountCode: String,
                             cusBankID: String,
                             currency: String,
                             bankChildAcc: String,
                             bankChildAccName: String,
                             tradeDate: String,
                             callback:(Boolean, Error?)->Unit){

        // The safe-call chain sends the elvis branch a null whenever there is no application
        // instance or trade socket manager, so the caller gets a failure callback instead of no
        // answer.
        MyApplication.instance?.tradeSocketManager?.send(
            BankAdapter.getT2bBankCancelSignReqInfo(accountCode, cusBankID, currency, bankChildAcc, bankChildAccName, tradeDate),
            FunCode.FID_t2bBankCancelSignRsp,
            object : Callback<Packet50> {
                override fun onSuccess(obj: Packet50) {
                    // The adapter's Triple also carries the parsed response as its third element,
                    // but it is dropped here, so callers learn only success and the error.
                    val res = BankAdapter.analysisT2bBankCancelSignRsq(obj)
                    callback.invoke(res.first, res.second)
                }

                override fun onFail(err: Error) {
                    callback.invoke(false, err)
                }
            }
        )?:callback.invoke(false, Error("交易链路未初始化"))
    }

    /**
     * 银行签约请求
     */
    fun requeryT2bBankSignReq(req: SignReq,
                              callback:(Boolean, Error?)->Unit){
        // Waits for the FunCode.T2BBANKSIGNRSP reply and uses the same null fallback as the
        // unsigning request when the socket chain yields null.
        MyApplication.instance?.tradeSocketManager?.send(
            BankAdapter.getT2bBankSignReqInfo(req),
            FunCode.T2BBANKSIGNRSP,
            object : Callback<Packet50> {
                override fun onSuccess(obj: Packet50) {
                    // Success here needs retCode 0 and also an accepted status, so a reply with
                    // retCode 0 can still reach the caller as false.
                    val res = BankAdapter.analysisBalancePaymentRsq(obj)
                    callback.invoke(res.first, res.second)
                }

                override fun onFail(err: Error) {
                    callback.invoke(false, err)
                }
            }
        )?:callback.invoke(false, Error("交易链路未初始化"))
    }

    fun queryBankInfo(params: MutableMap<String, String>, responseBack: (Boolean, MutableList<BankInfoData>?, Error?) -> Unit) {
        // The base URL is read from the preference key goCommonSearchUrl on every call, so a
        // changed value takes effect on the next query.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryBankInfo", params,
            "1", object : ResponseCallback<BaseResult<MutableList<BankInfoData>>>() {
                override fun onResponse(response: BaseResult<MutableList<BankInfoData>>?, id: Int) {
                    // Reports true even when response or its data is null, so callers must handle
                    // a null list on the success path.
                    responseBack.invoke(true, response?.data, null)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Wraps only the exception message, which may be null and so give an Error
                    // with no text.
                    responseBack.invoke(false, null, Error(e?.message))
                }
            })
    }

    fun queryCusBankSignBank(params: MutableMap<String, String>, responseBack: (Boolean, MutableList<CusBankSignBankData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryCusBankSignBank", params,
            "1", object : ResponseCallback<BaseResult<MutableList<CusBankSignBankData>>>() {
                override fun onResponse(response: BaseResult<MutableList<CusBankSignBankData>>?, id: Int) {
                    // Same contract as queryBankInfo: true with a possibly null list, or false
                    // with the exception message.
                    responseBack.invoke(true, response?.data, null)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    responseBack.invoke(false, null, Error(e?.message))
                }
            })
    }

    fun queryBankAccountSign(params: MutableMap<String, String>, responseBack: (Boolean, MutableList<BankAccountSignData>?, Error?) -> Unit) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryBankAccountSign", params,
            "1", object : ResponseCallback<BaseResult<MutableList<BankAccountSignData>>>() {
                override fun onResponse(response: BaseResult<MutableList<BankAccountSignData>>?, id: Int) {
                    responseBack.invoke(true, response?.data, null)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    responseBack.invoke(false, null, Error(e?.message))
                }
            })
    }
}
