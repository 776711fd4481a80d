/*
 * Sends one request over the trade socket and a set of HTTP list queries, and reports every
 * outcome through a callback lambda rather than a return value. The socket method builds its
 * request with CommonAdapter, sends it through the application's tradeSocketManager tied to
 * FunCode.CustomerRefernumOperateRsp, and turns the Packet50 reply back into a success flag and an
 * error. Each query method reads a base address saved under "goCommonSearchUrl" with SPUtils and
 * appends a fixed path. It passes the caller's params and "1" to a new MyOkHttpUtils, then
 * forwards the parsed BaseResult's data as (success, data, error). No state is kept between calls,
 * so the methods can be called in any order.
 */
package cn.taldevan.rma.business.common

import cn.taldevan.rma.business.common.adapter.CommonAdapter
import cn.taldevan.rma.global.data.ChangeLogData
import cn.taldevan.rma.global.data.CommonTableData
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.global.data.DeliveryGoodsSectionData
import cn.taldevan.rma.global.data.MiddleGoodsChangeLogData
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.PendingAuditInfoData
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.global.data.SpotGroupTradeSumData
import cn.taldevan.rma.global.data.SpotGroupTradeSumDetailData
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
 * 功能函数管理类
 */
class CommonManager {

    /**
     * 扫描身份证返回数据后传给服务器的接口
     */
    fun customerRefernumOperateReq(customername: String, cardnum: String, cardfrontphotourl: String, cardbackphotourl: String, callback: (result: Boolean, error: Error?) -> Unit) {
        // When MyApplication.instance or its tradeSocketManager is null, the safe-call chain gives
        // null and the elvis branch below reports false with "交易链路未初始化", so nothing is sent in
        // that case.
        MyApplication.instance?.tradeSocketManager?.send(
                CommonAdapter.getCustomerRefernumOperateReqInfo(customername, cardnum, cardfrontphotourl, cardbackphotourl),
                FunCode.CustomerRefernumOperateRsp, object : Callback<Packet50> {
            // Runs when a reply arrives for the function code given to send.
            override fun onSuccess(rsp: Packet50?) {
                // The !! throws a NullPointerException if onSuccess is handed a null packet.
                // Otherwise the adapter's result supplies the flag in first and the error in
                // second.
                val titu = CommonAdapter.analysisCustomerRefernumOperateRsp(rsp!!)
                // The flag comes from the parsed reply, so a delivered packet can still report
                // false with an error.
                callback(titu.first, titu.second)
            }

            // Transport failures skip the adapter entirely.
            override fun onFail(err: Error?) {
                // The error is forwarded as given and may itself be null, so callers should not
                // rely on it being set when the result is false.
                callback(false, err)
            }
        })
                ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 获取表单配置信息
     */
    fun queryTableDefine(params: Map<String, String>, responseBack: (result: Boolean, data: List<CommonTableData>?, error: Error?) -> Unit) {
        // A new helper is created on every call and no instance is shared between queries.
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // The URL is the stored base string with the path appended directly, so the base must not
        // end with a slash, or the path gets a double slash. The params map and "1" are handed
        // over unchanged.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/QueryTableDefine", params, "1", object : ResponseCallback<BaseResult<List<CommonTableData>>>() {
            // Produces (false, null, Error). If e is null, the Error is built with a null message.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // Reports true whenever a response callback fires, even if response or its data is
            // null. Callers must null-check data, and this flag ignores any status inside
            // BaseResult.
            override fun onResponse(response: BaseResult<List<CommonTableData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取现货合同信息
     */
    fun queryContract(params: Map<String, String>, responseBack: (result: Boolean, data: List<ContractData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Same flow as queryTableDefine. Only the path, under Ermcp3, and the element type
        // ContractData differ.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySpotContractBS", params, "1", object : ResponseCallback<BaseResult<List<ContractData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // A null or empty list here still counts as success.
            override fun onResponse(response: BaseResult<List<ContractData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取站点栏目详细信息
     */
    fun querySiteColumnDetail(params: Map<String, String>, responseBack: (result: Boolean, data: List<SiteColumnDetailData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Parses into SiteColumnDetailData, the same element type used by
        // queryYrdzSiteColumnDetail. The two differ only in the path prefix: Qhj here, WrTrade2
        // there.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QuerySiteColumnDetail", params, "1", object : ResponseCallback<BaseResult<List<SiteColumnDetailData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            override fun onResponse(response: BaseResult<List<SiteColumnDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取公告信息
     */
    fun queryNotice(params: Map<String, String>, responseBack: (result: Boolean, data: List<NoticeData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Notices come from the Common path group, the same group queryTableDefine uses.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Common/QueryNotice", params, "1", object : ResponseCallback<BaseResult<List<NoticeData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // Success is reported regardless of whether any notices are present.
            override fun onResponse(response: BaseResult<List<NoticeData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取变更记录
     */
    fun queryChangeLog(params: Map<String, String>, responseBack: (result: Boolean, data: List<ChangeLogData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Shares the Ermcp path group with the middle-goods change log and pending-audit queries
        // below.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryChangeLog", params, "1", object : ResponseCallback<BaseResult<List<ChangeLogData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // The params decide which change records are returned. This method adds no filtering
            // of its own.
            override fun onResponse(response: BaseResult<List<ChangeLogData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取中间商品变更记录
     */
    fun queryMiddleGoodsChangeLog(params: Map<String, String>, responseBack: (result: Boolean, data: List<MiddleGoodsChangeLogData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Differs from queryChangeLog only in path and in parsing into MiddleGoodsChangeLogData.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryMiddleGoodsChangeLog", params, "1", object : ResponseCallback<BaseResult<List<MiddleGoodsChangeLogData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // A null data field is passed through as-is.
            override fun onResponse(response: BaseResult<List<MiddleGoodsChangeLogData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 获取待审核信息
     */
    fun queryPendingAuditInfo(params: Map<String, String>, responseBack: (result: Boolean, data: List<PendingAuditInfoData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Same Ermcp group. The reply is parsed into PendingAuditInfoData.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp/QueryPendingAuditInfo", params, "1", object : ResponseCallback<BaseResult<List<PendingAuditInfoData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // As in the other queries, true means only that a response was received and parsed.
            override fun onResponse(response: BaseResult<List<PendingAuditInfoData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 查询仓单交易的站点栏目详细信息
     */
    fun queryYrdzSiteColumnDetail(params: Map<String, String>, responseBack: (result: Boolean, data: List<SiteColumnDetailData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Same data type as querySiteColumnDetail, but the path is under WrTrade2. The same params
        // map therefore reaches a different path.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QuerySiteColumnDetail", params, "1", object : ResponseCallback<BaseResult<List<SiteColumnDetailData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // Lists from this path and from the Qhj path have the same shape, so shared display
            // code can use either.
            override fun onResponse(response: BaseResult<List<SiteColumnDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 查询仓单合作商，持有票面价格、持有票面数量信息
     */
    fun querySpotGroupTradeSum(params: Map<String, String>, responseBack: (result: Boolean, data: List<SpotGroupTradeSumData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // The first of three WrTrade2 queries at the end of the class. Each one parses into its
        // own data type.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QuerySpotGroupTradeSum", params, "1", object : ResponseCallback<BaseResult<List<SpotGroupTradeSumData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // The summary list is forwarded without aggregation. Any totals come from the server.
            override fun onResponse(response: BaseResult<List<SpotGroupTradeSumData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }


    /**
     * 查询仓单合约，持有票面价格，持有票面数量信息
     */
    fun queryDeliveryGoodsSection(params: Map<String, String>, responseBack: (result: Boolean, data: List<DeliveryGoodsSectionData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Uses the same WrTrade2 prefix as the queries around it and parses into
        // DeliveryGoodsSectionData.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryDeliveryGoodsSection", params, "1", object : ResponseCallback<BaseResult<List<DeliveryGoodsSectionData>>>() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // A null response is reported as success with null data.
            override fun onResponse(response: BaseResult<List<DeliveryGoodsSectionData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }

    /**
     * 查询合作商交易数据详情
     */
    fun querySpotGroupTradeSumDetail(params: Map<String, String>, responseBack: (result: Boolean, data: List<SpotGroupTradeSumDetailData>?, error: Error?) -> Unit) {
        val okHttpUtil: MyOkHttpUtils = MyOkHttpUtils()
        // Detail rows matching querySpotGroupTradeSum, selected only by the params the caller
        // supplies.
        okHttpUtil.query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QuerySpotGroupTradeSumDetail", params, "1", object : ResponseCallback<BaseResult<List<SpotGroupTradeSumDetailData>>>() {
            // Failures arrive with null data, so callers must check the flag before reading the
            // list.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }

            // The last query follows the same pattern: flag true, data possibly null, error null.
            override fun onResponse(response: BaseResult<List<SpotGroupTradeSumDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

        })
    }
}
