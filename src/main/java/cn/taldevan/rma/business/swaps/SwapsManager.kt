/*
 * Sends position-close and hold-transfer requests over the trade socket, and fetches query lists
 * over HTTP, reporting every outcome to a caller-supplied lambda. The socket methods build a
 * packet with a SwapsAdapter builder, send it tagged with the function code of the expected reply,
 * and decode that reply with the matching SwapsAdapter parser. The query methods join a base URL
 * read from SPUtils under "goCommonSearchUrl" with a fixed path and pass the parameters to
 * MyOkHttpUtils. No state is kept between calls, and each call creates its own callback object.
 */
package cn.taldevan.rma.business.swaps

import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.TjmdTodayAccountMarginData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.global.data.TjmdTransferApplyData
import cn.taldevan.rma.netManage.base.ResponseCallback
import cn.taldevan.rma.netManage.utils.MyOkHttpUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.base.app.BaseResult
import com.blankj.utilcode.util.SPUtils

class SwapsManager {

    /**
     * 196714 持仓平仓请求
     */
    fun HolderCloseReq(accountId: Long = 0, goodsId: Int = 0, direction: Int = 0, quantity: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // The reply is matched by FID_HolderCloseRsp, so the parser must be the close-response
        // one. The elvis branch runs whenever the safe-call chain yields null, which includes a
        // missing application instance or trade socket manager; then the callback gets false at
        // once and nothing is sent.
        MyApplication.instance?.tradeSocketManager?.send(SwapsAdapter.getHolderCloseReqInfo(accountId, goodsId, direction, quantity), FunCode.FID_HolderCloseRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                // The non-null assertion throws if a success arrives with a null packet, and in
                // that case the callback is not invoked.
                var (bool, error) = SwapsAdapter.analysisHolderCloseRsp(rsp!!)
                callback(bool, error)
            }

            override fun onFail(err: Error?) {
                // Transport failures pass the error through unchanged, so err itself may be null
                // alongside false.
                callback(false, err)
            }
        }) ?: run {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 1900760	被转移方同意或拒绝
     */
    fun tradeHoldTransferApplyAuditReq(accoundId: Long = 0, type: Int = 0, status: Int = 0, transferId: Long = 0, auditResult: Int = 0, callback: (Boolean, Error?) -> Unit) {
        // Follows the same send, decode and fallback path as HolderCloseReq, differing only in the
        // request builder, the reply code and the parser used.
        MyApplication.instance?.tradeSocketManager?.send(SwapsAdapter.getTradeHoldTransferApplyAuditReqInfo(accoundId, type, status, transferId, auditResult), FunCode.FID_TradeHoldTransferApplyAuditRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                var (bool, error) = SwapsAdapter.analysisTradeHoldTransferApplyAuditRsp(rsp!!)
                callback(bool, error)
            }

            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: run {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 1900758	持仓转移申请
     */
    fun tradeHoldTransferApplyReq(accoundId: Long = 0, type: Int = 0, status: Int = 0, transferId: Long = 0, applyType: Int = 0, amount: Double = 0.0, callback: (Boolean, Error?) -> Unit) {
        // The amount is passed as a Double together with applyType to the request builder, and the
        // reply is decoded by the transfer-apply parser.
        MyApplication.instance?.tradeSocketManager?.send(SwapsAdapter.getTradeHoldTransferApplyReqInfo(accoundId, type, status, transferId, applyType, amount), FunCode.FID_TradeHoldTransferApplyRsp, object : Callback<Packet50> {
            override fun onSuccess(rsp: Packet50?) {
                var (bool, error) = SwapsAdapter.analysisTradeHoldTransferApplyRsp(rsp!!)
                callback(bool, error)
            }

            override fun onFail(err: Error?) {
                callback(false, err)
            }
        }) ?: run {
            callback(false, Error("交易链路未初始化"))
        }
    }

    /**
     * 查询行情商品列表
     */
    fun queryQuoteGoodsList(params: Map<String, String>, responseBack: (Boolean, List<QuoteGoodsListData>?, Error?) -> Unit) {
        // The flag is true whenever a response arrives, even if the response or its data is null,
        // so callers must treat a null list with true as a possible result.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Tjmd/QueryQuoteGoodsList", params, "1", object : ResponseCallback<BaseResult<List<QuoteGoodsListData>>>() {
            override fun onResponse(response: BaseResult<List<QuoteGoodsListData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                // The Error message comes from the exception and may be null when the exception or
                // its message is absent.
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询成交单明细
     */
    fun queryTjmdTradeOrderDetail(params: Map<String, String>, responseBack: (Boolean, List<TjmdTradeOrderDetailData>?, Error?) -> Unit) {
        // Same request and callback shape as queryQuoteGoodsList, parsed into trade order detail
        // rows.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Tjmd/QueryTjmdTradeOrderDetail", params, "1", object : ResponseCallback<BaseResult<List<TjmdTradeOrderDetailData>>>() {
            override fun onResponse(response: BaseResult<List<TjmdTradeOrderDetailData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询转移申请
     */
    fun queryTjmdTransferApply(params: Map<String, String>, responseBack: (Boolean, List<TjmdTransferApplyData>?, Error?) -> Unit) {
        // Same request and callback shape, parsed into transfer apply rows.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Tjmd/QueryTjmdTransferApply", params, "1", object : ResponseCallback<BaseResult<List<TjmdTransferApplyData>>>() {
            override fun onResponse(response: BaseResult<List<TjmdTransferApplyData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }

    /**
     * 查询当日账户保证金
     */
    fun queryTjmdTodayAccountMargin(params: Map<String, String>, responseBack: (Boolean, List<TjmdTodayAccountMarginData>?, Error?) -> Unit) {
        // Same request and callback shape, parsed into today's account margin rows.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Tjmd/QueryTjmdTodayAccountMargin", params, "1", object : ResponseCallback<BaseResult<List<TjmdTodayAccountMarginData>>>() {
            override fun onResponse(response: BaseResult<List<TjmdTodayAccountMarginData>>?, id: Int) {
                responseBack(true, response?.data, null)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?, id: Int) {
                responseBack(false, null, Error(e?.message))
            }
        })
    }
}
