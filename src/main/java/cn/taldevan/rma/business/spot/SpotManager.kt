/*
 * Groups the client calls for spot trading into two patterns. Query methods send an HTTP query
 * through a new MyOkHttpUtils to a path appended to the base URL stored in SPUtils under
 * "goCommonSearchUrl", and hand back the list inside the BaseResult. Request methods have
 * SpotAdapter encode their arguments, send the packet through the application's tradeSocketManager
 * with the FunCode of the expected reply, and have SpotAdapter turn the Packet50 reply into a
 * success flag and an Error. Every method returns nothing and reports only through the lambda it
 * is given. Request methods need a tradeSocketManager to be present, otherwise they report failure
 * with "交易链路未初始化".
 */
package cn.taldevan.rma.business.spot

import cn.taldevan.rma.global.data.InnerTradeLinkData
import cn.taldevan.rma.global.data.OutTradeLinkData
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.global.data.PaTradeLinkData
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.global.data.WrUserReceiptInfoData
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
 * Has no fields, so any instance behaves the same and calls do not depend on each other or on call
 * order.
 */
class SpotManager {

    /**
     * 查询用户开票信息
     */
    fun queryWrUserReceiptInfo(params: Map<String, String>, responseBack: (Boolean, List<WrUserReceiptInfoData>?, Error?) -> Unit) {
        // The base URL is read from SPUtils on every call, so a changed stored value takes effect
        // on the next query without recreating this class. This is the only query here under the
        // WrTrade2 path; the rest use Ermcp3.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/WrTrade2/QueryWrUserReceiptInfo", params, "1", object : ResponseCallback<BaseResult<List<WrUserReceiptInfoData>>?>() {
            override fun onResponse(
                response: BaseResult<List<WrUserReceiptInfoData>>?,
                id: Int
            ) {
                // Success is reported as true even when the response or its data is null, so
                // callers must check the list for null separately from the flag; the Error slot is
                // always null here.
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // Failure always passes a null list and wraps the exception message in a new
                // Error; when the exception or its message is null, the Error carries a null
                // message.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询参数变更申请
     */
    fun queryParamChangeApp(params: Map<String, String>, responseBack: (Boolean, List<ParamChangeAppData>?, Error?) -> Unit) {
        // Same query pattern as the receipt-info query. Only the path and the element type of the
        // returned list differ.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryParamChangeApp", params, "1", object : ResponseCallback<BaseResult<List<ParamChangeAppData>>?>() {
            override fun onResponse(
                response: BaseResult<List<ParamChangeAppData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询内部关联公司单位
     */
    fun queryInnerTradeLink(params: Map<String, String>, responseBack: (Boolean, List<InnerTradeLinkData>?, Error?) -> Unit) {
        // Query path QueryInnerTradeLink; its results have the same list shape as the outer-link
        // query, but a different data class.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryInnerTradeLink", params, "1", object : ResponseCallback<BaseResult<List<InnerTradeLinkData>>?>() {
            override fun onResponse(
                response: BaseResult<List<InnerTradeLinkData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询外部关联公司单位
     */
    fun queryOutTradeLink(params: Map<String, String>, responseBack: (Boolean, List<OutTradeLinkData>?, Error?) -> Unit) {
        // The outer-link counterpart of the inner-link query. The params map is passed through
        // untouched, so the caller builds every query key.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryOutTradeLink", params, "1", object : ResponseCallback<BaseResult<List<OutTradeLinkData>>?>() {
            override fun onResponse(
                response: BaseResult<List<OutTradeLinkData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询货款到账特别品种对应关联交易关系明细
     */
    fun queryPaTradeLinkDetail(params: Map<String, String>, responseBack: (Boolean, List<PaTradeLinkDetailData>?, Error?) -> Unit) {
        // Fetches the detail rows for the link relations returned by queryPaTradeLink. Both
        // queries are independent HTTP calls; neither one calls the other.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryPaTradeLinkDetail", params, "1", object : ResponseCallback<BaseResult<List<PaTradeLinkDetailData>>?>() {
            override fun onResponse(
                response: BaseResult<List<PaTradeLinkDetailData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询货款到账特别品种关联交易
     */
    fun queryPaTradeLink(params: Map<String, String>, responseBack: (Boolean, List<PaTradeLinkData>?, Error?) -> Unit) {
        // Same pattern; the success flag again ignores whether response data is present.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryPaTradeLink", params, "1", object : ResponseCallback<BaseResult<List<PaTradeLinkData>>?>() {
            override fun onResponse(
                response: BaseResult<List<PaTradeLinkData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }


    /**
     * 查询所有中远期商品ID
     */
    fun querySCMiddleGoods(params: Map<String, String>, responseBack: (Boolean, List<SCMiddleGoodsData>?, Error?) -> Unit) {
        // Same pattern against QuerySCMiddleGoods; returns an empty or null list only as the
        // server and MyOkHttpUtils deliver it, with no filtering here.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySCMiddleGoods", params, "1", object : ResponseCallback<BaseResult<List<SCMiddleGoodsData>>?>() {
            override fun onResponse(
                response: BaseResult<List<SCMiddleGoodsData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 货款到账特殊科目请求
     */
    fun ermcpPaAreaSubjectReq(id: Long = 0, SubjectName: String = "", subjectId: Long = 0, type: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // The safe-call chain skips send when MyApplication.getInstance() or its
        // tradeSocketManager is null; the chain then yields null and the elvis branch reports
        // failure at once, without any network traffic. All arguments default to zero or empty
        // values, so a caller that omits them still sends a request with those defaults.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getErmcpPaAreaSubjectReqInfo(id, SubjectName, subjectId, type), FunCode.FID_ErmcpPaAreaSubjectRsp, object : Callback<Packet50> {
            // SpotAdapter.analysisErmcpPaAreaSubjectRsp returns a pair; first is passed as the
            // success flag and second as the Error, unchanged.
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisErmcpPaAreaSubjectRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                // Transport failures pass the socket layer's Error straight through with false.
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 现货卖家还价/改价请求
     */
    fun wrBargainApplyReq(id: Long = 0, UserID: String = "", AccountID: String = "", BuyOrSell: String = "", targetId: Long = 0, ApplyPrice: String = "", sourceId: Long = 0, tradeId: Long = 0, callback: (Boolean, Error?) -> Unit) {
        // Nine arguments of this method go to SpotAdapter.getWrBargainApplyReqInfo, but the
        // seventh slot is filled with a fixed literal, not with a parameter. ApplyPrice is sent as
        // a String, so any formatting of the price is the caller's job.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            SpotAdapter.getWrBargainApplyReqInfo(
                id,
                UserID,
                AccountID,
                BuyOrSell,
                targetId,
                ApplyPrice,
                "",
                sourceId,
                tradeId
            ), FunCode.FID_WrBargainApplyRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The parsed pair decides the outcome; a reply packet that arrives can still
                    // report false if the adapter finds an error in it.
                    SpotAdapter.analysisWrBargainApplyRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }
                override fun onFail(err: Error?) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 现货反还价请求
     */
    fun wrBargainBackReq(id: Long = 0, callback: (Boolean, Error?) -> Unit){
        // Needs only the record id. The default of 0 is sent as-is if the caller omits it.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getWrBargainBackReqInfo(id),FunCode.FID_WrBargainBackRsp,object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisWrBargainBackRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 买家/卖家不同意的请求
     */
    fun wrBargainNoAgreeReq(id: Long = 0, noAgreeType: Int = 0, callback: (Boolean, Error?) -> Unit){
        // noAgreeType is forwarded unchanged to SpotAdapter.getWrBargainNoAgreeReqInfo; this
        // method gives no meaning to its values.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getWrBargainNoAgreeReqInfo(id, noAgreeType),FunCode.WrBargainNoAgreeRsp,object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisWrBargainNoAgreeRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 查询现货商品价格
     */
    fun querySpotGoodsPrice(params: Map<String, String>, responseBack: (Boolean, List<SpotGoodsPriceData>?, Error?) -> Unit) {
        // Returns SpotGoodsPriceData rows for current prices; the log query below uses the same
        // element type.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySpotGoodsPrice", params, "1", object : ResponseCallback<BaseResult<List<SpotGoodsPriceData>>?>() {
            override fun onResponse(
                response: BaseResult<List<SpotGoodsPriceData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询现货商品价格记录
     */
    fun querySpotGoodsPriceLog(params: Map<String, String>, responseBack: (Boolean, List<SpotGoodsPriceData>?, Error?) -> Unit) {
        // Same data class as querySpotGoodsPrice, so both results can be handled by the same list
        // code; only the path differs.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QuerySpotGoodsPriceLog", params, "1", object : ResponseCallback<BaseResult<List<SpotGoodsPriceData>>?>() {
            override fun onResponse(
                response: BaseResult<List<SpotGoodsPriceData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }


    /**
     * 子委托修改
     */
    fun manageAmendOrderReq(marketId: Int = 0, OutTradeID: Long = 0, AccountID: Long = 0, BuyOrSell: Int = 0, GoodsID: Int = 0, ChannelBuildType: Int = 0, CloseType: Int = 0, TradePrice: Double = 0.0, TradeQty: Long = 0, HedgeFlag: Int = 0, SpotContractID: Long = 0, SaleUserID: Int = 0, BizSubjectID: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // Thirteen values are forwarded by position in the same order as
        // SpotAdapter.getManageAmendOrderReqInfo declares them. Many share the Int or Long type,
        // so swapping two would still compile and send wrong fields. TradePrice is a Double and
        // passes through without rounding here.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            SpotAdapter.getManageAmendOrderReqInfo(
                marketId,
                OutTradeID,
                AccountID,
                BuyOrSell,
                GoodsID,
                ChannelBuildType,
                CloseType,
                TradePrice,
                TradeQty,
                HedgeFlag,
                SpotContractID,
                SaleUserID,
                BizSubjectID
            ), FunCode.ManageAmendOrderRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Reply is matched to this request by FunCode.ManageAmendOrderRsp given to
                    // send; the adapter's pair is forwarded as-is.
                    SpotAdapter.analysisManageAmendOrderRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }
                override fun onFail(err: Error?) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 子单解绑
     */
    fun manageUnBoundOrderReq(orderId: Long = 0, subOrderId: Long = 0, side: Int = 0, orderType: Int = 0, timeInForce: Int = 0, flag: Int = 0, callback:(Boolean, Error?)-> Unit){
        // Six arguments go by position to SpotAdapter.getManageUnBoundOrderReqInfo; five of them
        // are Int, so their order must match the adapter exactly.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getManageUnBoundOrderReqInfo(orderId,subOrderId,side,orderType,timeInForce,flag),FunCode.ManageUnBoundOrderRsp,object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisManageUnBoundOrderRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 内部关联交易单位请求
     */
    fun innerTradeLinkReq(id: Long = 0, linkType: Int = 0, targetId: Long = 0, sourceType: Int = 0, status: Int = 0, ratio: Double = 0.0, flag: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // ratio is a Double forwarded unchanged; this method does not range-check it or any of the
        // other six values.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            SpotAdapter.getInnerTradeLinkReqInfo(
                id,
                linkType,
                targetId,
                sourceType,
                status,
                ratio,
                flag
            ), FunCode.InnerTradeLinkRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Outcome comes entirely from SpotAdapter.analysisInnerTradeLinkRsp; this
                    // method adds no checks of its own.
                    SpotAdapter.analysisInnerTradeLinkRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }
                override fun onFail(err: Error?) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 关联交易解绑
     */
    fun linkUnbindReq(id: Long = 0, callback: (Boolean, Error?) -> Unit){
        // Takes only the link id. The same FunCode-matched send-and-parse pattern reports the
        // result.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getLinkUnbindReqInfo(id),FunCode.LinkUnbindRsp,object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisLinkUnbindRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 现货商品价格请求
     */
    fun ErmcpSpotGoodsPriceReq(id: Long, tradeId: Long = 0, accountId: Long = 0, price: Double, amount: Long = 0, type: Int, callback: (Boolean, Error?) -> Unit) {
        // Unlike the other request methods, id, price and type have no defaults, so callers must
        // always supply them; tradeId, accountId and amount fall back to 0.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            SpotAdapter.getErmcpSpotGoodsPriceReqInfo(
                id,
                tradeId,
                accountId,
                price,
                amount,
                type
            ), FunCode.FunCode_Trade_ErmcpSpotGoodsPriceRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // The reply is parsed by SpotAdapter.analysisErmcpSpotGoodsPriceRsq, whose
                    // pair supplies the flag and the Error.
                    SpotAdapter.analysisErmcpSpotGoodsPriceRsq(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }
                override fun onFail(err: Error?) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 用户开票信息维护请求
     */
    fun userReceiptInfoReq(UserName: String = "", receiptType: Int = 0, TaxpayerID: String = "", ContactInfo: String = "", receiptId: Long = 0, ReceiptBank: String = "", ReceiptAccount: String = "", Address: String = "", IDNum:String = "", callback: (Boolean, Error?) -> Unit) {
        // Nine fields, all but receiptType and receiptId of type String, are forwarded by position
        // to SpotAdapter.getUserReceiptInfoReqInfo; because the types match, a reordered argument
        // would compile and put text in the wrong field. receiptId identifies the record; its
        // default of 0 is sent when the caller omits it.
        MyApplication.getInstance()?.tradeSocketManager?.send(
            SpotAdapter.getUserReceiptInfoReqInfo(
                UserName,
                receiptType,
                TaxpayerID,
                ContactInfo,
                receiptId,
                ReceiptBank,
                ReceiptAccount,
                Address,
                IDNum
            ), FunCode.FID_UserReceiptInfoRsp, object : Callback<Packet50> {
                override fun onSuccess(rsp: Packet50?) {
                    // Parsed result is forwarded; callers typically refresh through
                    // queryWrUserReceiptInfo afterwards, because this reply carries only success
                    // and Error.
                    SpotAdapter.analysisUserReceiptInfoRsp(rsp!!).let {
                        callback(it.first, it.second)
                    }
                }
                override fun onFail(err: Error?) {
                    callback(false, err)
                }
            }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 删除用户开票信息
     */
    fun delUserReceiptInfoReq(id: Long = 0, callback: (Boolean, Error?) -> Unit){
        // Removes a receipt record by id through the socket, while the matching list query goes
        // over HTTP.
        MyApplication.getInstance()?.tradeSocketManager?.send(SpotAdapter.getDelUserReceiptInfoReqInfo(id),FunCode.FID_DelUserReceiptInfoRsp,object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                SpotAdapter.analysisDelUserReceiptInfoRsp(rsp!!).let {
                    callback(it.first, it.second)
                }
            }
            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: callback(false, Error("交易链路未初始化"))
    }

    /**
     * 查询货款到账特殊科目
     */
    fun queryPaAreaSubject(params: Map<String, String>, responseBack: (Boolean, List<PaAreaSubjectData>?, Error?) -> Unit) {
        // Same HTTP pattern; lists the subjects that ermcpPaAreaSubjectReq maintains over the
        // socket.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Ermcp3/QueryPaAreaSubject", params, "1", object : ResponseCallback<BaseResult<List<PaAreaSubjectData>>?>() {
            override fun onResponse(
                response: BaseResult<List<PaAreaSubjectData>>?,
                id: Int
            ) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }


}
