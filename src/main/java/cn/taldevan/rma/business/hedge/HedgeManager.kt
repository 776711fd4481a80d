/*
 * Sends hedge-plan requests and reports each outcome through a lambda. queryHedgeList posts the
 * params over HTTP to QueryHedgePlan, under a base URL read from SPUtils, and returns the reply's
 * data list. orderOneHedge and orderHedge build the same request through HedgeAdapter and send it
 * on the application's trade socket, expecting ErmcpHedgePlanRsp. The two differ only in which
 * HedgeAdapter parser reads the reply, and both report false plus an Error on failure.
 */
package cn.taldevan.rma.business.hedge

import cn.taldevan.rma.business.hedge.adapter.HedgeAdapter
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult

import com.blankj.utilcode.util.SPUtils

import okhttp3.Call

class HedgeManager {

    /**
     * 套保列表查询
     * */
    fun queryHedgeList(
        params: Map<String, String>,
        responseBack: (result: Boolean, str: List<HedgePlanData>?, error: Error?) -> Unit
    ) {
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryHedgePlan", params, "1", object : ResponseCallback<BaseResult<List<HedgePlanData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // Success is reported even when the response or its data is null, so callers can get
            // true with a null list.
            override fun onResponse(response: BaseResult<List<HedgePlanData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }
        })
    }


    fun orderOneHedge(
        hedgePlanData: HedgePlanInfo = HedgePlanInfo(),
        hedgePlanID: Long = 0,
        operateType: Int = 0,
        remark: String = "",
        callback: (result: Boolean, error: Error?) -> Unit
    ){
        // If the application, its trade socket manager or send's result is null, the elvis branch
        // reports the link-not-initialised error instead.
        MyApplication.getInstance()?.tradeSocketManager?.send(HedgeAdapter.getHedgeReqInfo(hedgePlanData, hedgePlanID, operateType, remark), FunCode.ErmcpHedgePlanRsp, object : Callback<Packet50>{

            override fun onSuccess(result: Packet50?) {
                // 解析应答
                HedgeAdapter.analysisOneHedgeRsq(result!!).apply {
                    // The parser returns a pair whose first is the success flag and second the
                    // error, both passed straight to the callback.
                    callback.invoke(first, second)
                }

            }

            override fun onFail(error: Error?) {
                callback.invoke(false, error)
            }

        }) ?: callback.invoke(false, Error("交易链路未初始化"))
    }

    /**
     * Same request as orderOneHedge, but the reply is parsed with analysisHedgeRsq.
     */
    fun orderHedge(
        hedgePlanData: HedgePlanInfo = HedgePlanInfo(),
        hedgePlanID: Long = 0,
        operateType: Int = 0,
        remark: String = "",
        callback: (result: Boolean, error: Error?) -> Unit
    ){
        MyApplication.getInstance()?.tradeSocketManager?.send(HedgeAdapter.getHedgeReqInfo(hedgePlanData, hedgePlanID, operateType, remark), FunCode.ErmcpHedgePlanRsp, object : Callback<Packet50>{

            override fun onSuccess(result: Packet50?) {
                // 解析应答
                HedgeAdapter.analysisHedgeRsq(result!!).apply {
                    callback.invoke(first, second)
                }

            }

            override fun onFail(error: Error?) {
                callback.invoke(false, error)
            }

        }) ?: callback.invoke(false, Error("交易链路未初始化"))
    }

}
