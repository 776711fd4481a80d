/*
 * Sends contract queries and contract operations to the back end and reports each outcome only
 * through a callback supplied by the caller, since no method returns a value. Queries go over HTTP
 * to a search URL read from shared preferences. Operations go over the application's trade socket,
 * where ContractAdapter builds each request packet and parses the matching response. The four
 * socket methods share one shape: fetch the socket, fail at once if it is absent, otherwise send
 * and wait for the named response code.
 */
package cn.taldevan.rma.business.contract

import cn.taldevan.rma.business.contract.adapter.ContractAdapter
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.netcore.socket.send
import cn.taldevan.rma.netcore.socket.MTP2Socket
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call

/**
 * Holds no state; each call reads the socket or preference it needs at the moment of the call.
 */
class ContractManager{

    fun queryContract(params: Map<String, String>, responseBack: (Boolean, List<ContractData>?, Error?) -> Unit) {
       // The URL is the stored base address joined with a fixed path, so the preference must be
       // set before this runs.
       MyOkHttpUtils().query(
               SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySpotContract",
               params,
               "1",
               object : ResponseCallback<BaseResult<List<cn.taldevan.rma.global.data.ContractData>>>() {
                   override fun onResponse(response: BaseResult<List<cn.taldevan.rma.global.data.ContractData>>?, id: Int) {
                       // Success is reported even when the body or its data is null, so callers
                       // must handle a true flag with a null list.
                       responseBack(true, response?.data, null)
                   }

                   override fun onError(call: Call, e: java.lang.Exception?, id: Int) {
                       // Failures become a false flag with an Error wrapping the exception
                       // message, which may itself be null.
                       responseBack(false, null, Error(e?.message))
                   }
               }
       )

    }

    /**
     * 合约一键转请求
     * @param contractInfo：SpotContractInfo,
     * @param OperateType：String,
     * @param Remark：String,
     * @param SpotContractID：String
     */
    fun orderOneContract(contractInfo: SpotContractInfo,
                         OperateType: String,
                         Remark: String = "",
                         SpotContractID: String = "",
                         callback: (Boolean, Error?) -> Unit) {
        val tradeSocketManager: MTP2Socket<Packet50>? = MyApplication.instance?.tradeSocketManager
        // A missing socket or application instance is reported through the callback instead of
        // throwing.
        if (tradeSocketManager != null) {
            // The reply is matched by the response function code given here, not by the request's
            // code.
            tradeSocketManager.send(sendPack = ContractAdapter.getOneContractReqInfo(contractInfo, OperateType, Remark, SpotContractID),
                    code = FunCode.SpotContractOperateRsp,
                    callback = object : Callback<Packet50> {
                        override fun onSuccess(rsp: Packet50?) {
                            // A null packet throws here; the third item of the parsed Triple, the
                            // response object, is dropped, so callers see only the flag and the
                            // error.
                            val triple = ContractAdapter.analysisOneContractRsq(rsp!!)
                            callback(triple.first, triple.second)
                        }

                        override fun onFail(err: Error?) {
                            callback(false, err)
                        }

                    })

        } else {
            callback(false, Error("交易链路未初始化"))
        }

    }


    /**
     * Same flow as orderOneContract, but builds the request with getContractReqInfo and waits for
     * GldErmcpSpotContractOperateRsp.
     */
    fun orderContract(contractInfo: SpotContractInfo,
                         OperateType: String,
                         Remark: String = "",
                         SpotContractID: String = "",
                         callback: (Boolean, Error?) -> Unit) {
        val tradeSocketManager: MTP2Socket<Packet50>? = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(sendPack = ContractAdapter.getContractReqInfo(contractInfo, OperateType, Remark, SpotContractID),
                    code = FunCode.GldErmcpSpotContractOperateRsp,
                    callback = object : Callback<Packet50> {
                        override fun onSuccess(rsp: Packet50?) {
                            // As in orderOneContract, only the flag and the error reach the
                            // caller.
                            val triple = ContractAdapter.analysisContractRsq(rsp!!)
                            callback(triple.first, triple.second)
                        }

                        override fun onFail(err: Error?) {
                            callback(false, err)
                        }

                    })

        } else {
            callback(false, Error("交易链路未初始化"))
        }

    }


    /**
     * 合约操作请求
     * @param info：ContractOperateApplyInfo,
     * @param operateType：Int,
     * @param remark：String,
     * @param operateApplyID：Long
     */
    fun orderPerationContract(info: ErmcpMI1.ContractOperateApplyInfo = ErmcpMI1.ContractOperateApplyInfo.newBuilder().build(),
                              operateType: Int = 0,
                              remark: String = "",
                              operateApplyID: Long = 0,
                              callback: (Boolean, Error?) -> Unit) {
        // The defaults, an empty apply info with operate type 0 and apply ID 0, are passed to the
        // adapter unchanged.
        val tradeSocketManager: MTP2Socket<Packet50>? = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            tradeSocketManager.send(sendPack = ContractAdapter.getPerationContractReqInfo(info, operateType, remark, operateApplyID),
                    code = FunCode.ContractOperateApplyRsp,
                    callback = object : Callback<Packet50> {
                        override fun onSuccess(rsp: Packet50?) {
                            // A null packet throws here as well; the parsed response object is
                            // discarded.
                            val triple = ContractAdapter.analysisPerationContractRsq(rsp!!)
                            callback(triple.first, triple.second)
                        }

                        override fun onFail(err: Error?) {
                            callback(false, err)
                        }

                    })

        } else {
            callback(false, Error("交易链路未初始化"))
        }

    }

    /**
     * 合约操作一键转请求
     * @param info：ErmcpContractOperateApplyInfo,
     * @param operateType：Int,
     * @param remark：String,
     * @param operateApplyID：Long
     */
    fun orderPerationOneContract(info: ManageServiceMI2.ErmcpContractOperateApplyInfo = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder().build(),
                              operateType: Int = 0,
                              remark: String = "",
                              operateApplyID: Long = 0,
                              callback: (Boolean, Error?) -> Unit){
        val tradeSocketManager: MTP2Socket<Packet50>? = MyApplication.instance?.tradeSocketManager
        if (tradeSocketManager != null) {
            // Identical in flow to orderPerationContract, but it takes the ManageServiceMI2 apply
            // info and waits for ErmcpContractOperateApplyRsp.
            tradeSocketManager.send(sendPack = ContractAdapter.getPerationOneContractReqInfo(info, operateType, remark, operateApplyID),
                    code = FunCode.ErmcpContractOperateApplyRsp,
                    callback = object : Callback<Packet50> {
                        override fun onSuccess(rsp: Packet50?) {
                            val triple = ContractAdapter.analysisPerationOneContractRsq(rsp!!)
                            callback(triple.first, triple.second)
                        }

                        override fun onFail(err: Error?) {
                            callback(false, err)
                        }

                    })

        } else {
            // Nothing is sent when the trade link is absent; the caller gets false with a fixed
            // error at once.
            callback(false, Error("交易链路未初始化"))
        }
    }
}
