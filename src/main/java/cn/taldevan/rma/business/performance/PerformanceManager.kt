/*
 * Sends performance-plan requests and queries. Write actions (deleting or saving a template,
 * activating a plan, manual confirmation, delay applications, starting performance, changing
 * contacts) go through the application's trade socket: PerformanceAdapter builds the request, the
 * socket waits for the reply with the given FunCode, and PerformanceAdapter turns that reply into
 * a success flag and an optional Error. Queries instead make an HTTP request through MyOkHttpUtils
 * to a path added to the base address stored in SPUtils under "goCommonSearchUrl". The class holds
 * no state, so calls are independent and need no set order. If the safe-call chain yields null,
 * which happens at least when MyApplication.instance or its tradeSocketManager is null, the elvis
 * branch reports false with a "trade link not initialised" Error straight away.
 */
package cn.taldevan.rma.business.performance

import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.global.data.PermancePlanTmpData
import cn.taldevan.rma.global.data.WrPerformancePlanStepData
import cn.taldevan.rma.global.data.WrPerformanceStepTypeData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils
import okhttp3.Call
import java.io.IOException

/**
 * 履约管理数据对象管理器
 */
class PerformanceManager{

    /**
     * 删除履约计划模板
     */
    fun delPerformancePlanTemplateReq(
        autoid: Long = 0,
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getDelPerformancePlanTemplateReqInfo(
                autoid
            ), FunCode.FID_DelPerformancePlanTemplateRsp,
            object : Callback<Packet50> {
                // This runs once the socket delivers the reply matched by
                // FID_DelPerformancePlanTemplateRsp. The packet is force-unwrapped, so a null
                // reply throws NullPointerException here and the caller's callback never runs.
                override fun onSuccess(rsp: Packet50?) {
                    // The adapter's result is destructured in order: the first component is the
                    // success flag and the second is the Error passed on unchanged.
                    val (isSuccess, error) = PerformanceAdapter.analysisDelPerformancePlanTemplateRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                // This is a transport-level failure with no reply to decode, so false is reported
                // together with the socket's own error.
                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 新增/修改履约计划模板
     */
    fun performancePlanTemplateReq(
        autoid: Long = 0,
        templatename: String = "",
        takemode: Int = 0,
        type: Int = 0,
        performancesteps: List<ManageServiceMI3.EPerformanceStepTemplateInfo>,
        userid: Long = 0,
        paymenttype:Long=0,
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformancePlanTemplateReq(
                autoid, templatename, takemode, type, performancesteps, userid,paymenttype
            ), FunCode.FID_PerformancePlanTemplateRsp,
            object : Callback<Packet50> {
                // The reply is matched by FID_PerformancePlanTemplateRsp. As with delete, a null
                // packet throws here rather than reaching the callback.
                override fun onSuccess(rsp: Packet50?) {
                    // The adapter decodes the save reply. A false flag from it, not only a
                    // transport error, also reaches the caller as failure.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformancePlanTemplateRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                // The socket error is passed through as received.
                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 履约计划激活
     */
    fun PerformanceActivateReq(
        marketid: Int = 0,
        autoid: Long = 0,
        userid: Long = 0,
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformanceActivateReqInfo(
                marketid,
                autoid,
                userid
            ), FunCode.PerformanceActivateRsp,
            object : Callback<Packet50> {
                // The reply is awaited under FunCode.PerformanceActivateRsp, which has no FID_
                // prefix unlike the template codes. The send call and this code must stay paired.
                override fun onSuccess(rsp: Packet50?) {
                    // The activation reply is decoded by its own adapter method, and the same rule
                    // holds: a null packet throws instead of reporting failure.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformanceActivateRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 查询履约条目
     */
    fun queryWrPerformancePlanStep(
        params: Map<String, String>,
        responseBack: (Boolean, List<WrPerformancePlanStepData>?, Error?) -> Unit
    ) {
        // The path is appended with its leading slash, so for a base of "<scheme>://<host>" the
        // result is "<scheme>://<host>/WrTrade2/QueryWrPerformancePlanStep". A stored base that
        // ends in a slash gives a double slash.
        val queryUrl = SPUtils.getInstance()
            .getString("goCommonSearchUrl") + "/WrTrade2/QueryWrPerformancePlanStep"
        // A new MyOkHttpUtils is made for each call. The generic
        // BaseResult<List<WrPerformancePlanStepData>> type argument tells the callback which shape
        // to deserialize the body into.
        MyOkHttpUtils().query(queryUrl, params, "1", object : ResponseCallback<BaseResult<List<WrPerformancePlanStepData>>>() {
            override fun onResponse(
                response: BaseResult<List<WrPerformancePlanStepData>>?,
                id: Int
            ) {
                // The flag is true whenever onResponse fires, even if the response or its data is
                // null. Callers must therefore treat a null list as a possible success.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                // e may be null, so the Error can carry a null message.
                responseBack(false, null, Error(e?.message))
            }

        })
    }
    /**
     * 查询履约计划
     */
    fun queryPerformancePlan(
        params: Map<String, String>,
        responseBack: (Boolean, List<PerformancePlanData>?, Error?) -> Unit
    ) {
        // The path is "/WrTrade2/QueryPerformancePlan" on the same stored base address.
        val queryUrl = SPUtils.getInstance()
            .getString("goCommonSearchUrl") + "/WrTrade2/QueryPerformancePlan"
        MyOkHttpUtils().query(queryUrl, params, "1", object : ResponseCallback<BaseResult<List<PerformancePlanData>>>() {
            override fun onResponse(
                response: BaseResult<List<PerformancePlanData>>?,
                id: Int
            ) {
                // As in the other queries, success does not check response.data, so true can come
                // with a null list.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }
    /**
     * 查询履约计划模板
     */
    fun queryPermancePlanTmp(
        params: Map<String, String>,
        responseBack: (Boolean, List<PermancePlanTmpData>?, Error?) -> Unit
    ) {
        // The path segment is spelled QueryPermancePlanTmp, matching the method name, and must
        // stay as the server expects it.
        val queryUrl = SPUtils.getInstance()
            .getString("goCommonSearchUrl") + "/WrTrade2/QueryPermancePlanTmp"
        MyOkHttpUtils().query(queryUrl, params, "1", object : ResponseCallback<BaseResult<List<PermancePlanTmpData>>>() {
            override fun onResponse(
                response: BaseResult<List<PermancePlanTmpData>>?,
                id: Int
            ) {
                // Template records come back as a possibly null list under a true flag.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }
    /**
     * 履约条目类型
     */
    fun queryWrPerformanceStepType(
        params: Map<String, String>,
        responseBack: (Boolean, List<WrPerformanceStepTypeData>?, Error?) -> Unit
    ) {
        // This queries the step-type list from the same base address.
        val queryUrl = SPUtils.getInstance()
            .getString("goCommonSearchUrl") + "/WrTrade2/QueryWrPerformanceStepType"
        MyOkHttpUtils().query(queryUrl, params, "1", object : ResponseCallback<BaseResult<List<WrPerformanceStepTypeData>>>() {
            override fun onResponse(
                response: BaseResult<List<WrPerformanceStepTypeData>>?,
                id: Int
            ) {
                // A null response still counts as success here.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

        })
    }


    /**
     * 手动修改履约状态
     */
    fun performanceManualConfirmReq(
        marketid: Long = 0,
        autoid: Long = 0,
        price: Double = 0.0,
        step: Int = 0,
        StepRemark: String = "",
        amount: Double = 0.0,
        fee: Double = 0.0,
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformanceManualConfirmReqInfo(
                marketid,
                autoid, price, step, StepRemark, amount, fee
            ), FunCode.PerformanceManualConfirmRsp,
            object : Callback<Packet50> {
                // The reply is matched by FunCode.PerformanceManualConfirmRsp. It carries only a
                // flag and an error, not the updated record.
                override fun onSuccess(rsp: Packet50?) {
                    // The request took marketid, autoid, price, step, StepRemark, amount and fee
                    // in that order. The adapter decodes only the outcome.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformanceManualConfirmRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                // On socket failure no state changes are reported, only the error.
                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }
    /**
     * 申请展期
     */
    fun performanceDelayApplyReq(
        marketid: Long = 0,
        autoid: Long = 0,
        delaydays: Int = 0,
        applicant: Long = 0,
        applyremark: String = "",
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformanceDelayApplyReqinfo(
                marketid, autoid, delaydays, applicant, applyremark
            ), FunCode.PerformanceDelayApplyRsp,
            object : Callback<Packet50> {
                // The reply to a delay application, matched by PerformanceDelayApplyRsp, is
                // decoded into a success flag and an error.
                override fun onSuccess(rsp: Packet50?) {
                    // A null packet throws NullPointerException here.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformanceDelayApplyRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }
    /**
     * 申请启动履约
     */
    fun performanceContractedApplyReq(
        marketid: Long = 0,
        autoid: Long = 0,
        mode: Int = 0,
        applicant: Long = 0,
        ApplyRemark: String = "",
        Attachment: String = "",
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformanceContractedApplyReqInfo(
                marketid, autoid,mode,applicant,ApplyRemark,Attachment
            ), FunCode.PerformanceContractedApplyRsp,
            object : Callback<Packet50> {
                // This handles the reply to a start-performance application: mode, applicant,
                // remark and attachment were sent, and only the outcome returns.
                override fun onSuccess(rsp: Packet50?) {
                    // The adapter decides success. A rejection comes back as false with its Error.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformanceContractedApplyRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }
    /**
     * 修改履约联系人信息
     */
    @Throws(IOException::class)
    fun performanceModifyContactReq(
        marketid: Long = 0,
        autoid: Long = 0,
        userid: Long = 0,
        ContactInfo: String = "",
        callback: (Boolean, Error?) -> Unit
    ) {
        (MyApplication.instance?.tradeSocketManager)?.send(
            PerformanceAdapter.getPerformanceModifyContactReqInfo(
                marketid, autoid,userid,ContactInfo
            ), FunCode.PerformanceModifyContactRsp,
            object : Callback<Packet50> {
                // This handles the reply to the contact change. The @Throws annotation on the
                // method has no effect on this path, because failures arrive through onFail.
                override fun onSuccess(rsp: Packet50?) {
                    // The decoded pair is forwarded unchanged. A null packet throws before the
                    // callback.
                    val (isSuccess, error) = PerformanceAdapter.analysisPerformanceModifyContactRsp(
                        rsp!!
                    )
                    callback(isSuccess, error)
                }

                // The transport error goes straight to the caller with false.
                override fun onFail(err: Error) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }


}
