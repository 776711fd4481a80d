/*
 * Sends money-related requests and delivers each result through a caller-supplied lambda, using
 * two transports. Cancel, withdraw, deposit, balance-payment and regular-investment-strategy
 * requests go over the application's trade socket: MoneyAdapter builds the request, the response
 * is matched by a FunCode, and MoneyAdapter decodes the reply into a success flag and an optional
 * Error. Log, config, strategy, goods and apply-list queries go over HTTP to a base URL read from
 * SPUtils under "goCommonSearchUrl". The class holds no fields, so calls share no state beyond the
 * application's socket manager and stored preferences.
 */
package cn.taldevan.rma.business.money

import cn.taldevan.rma.business.money.adapter.MoneyAdapter
import cn.taldevan.rma.global.data.AccountInOutApplyData
import cn.taldevan.rma.global.data.GoodsExInfoData
import cn.taldevan.rma.global.data.RSTriggerLogData
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.global.data.ReckonPriceLogData
import cn.taldevan.rma.global.data.UserCollectConfigData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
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
 * 资金管理核心
 */
class MoneyManager {
    /**
     * 撤銷出入金申請
     * 交易號：196698
     */
    fun cancelPaymentReq(tradeID: Long,
                         accountID: Long,
                         goodsID:Int,
                         marketid:Int,
                         callback: (Boolean,Error?) -> Unit) {
        // If MyApplication.instance or its tradeSocketManager is null, the safe-call chain
        // evaluates to null and the elvis branch calls back at once with false and an Error,
        // without sending anything. The FunCode given as the second argument is the response code
        // this request waits for.
        MyApplication.instance?.tradeSocketManager?.send(MoneyAdapter
                .getCancelPaymentReqInfo(tradeID,accountID,goodsID,marketid),
                FunCode.FID_CancelPaymentRsp,
                object : Callback<Packet50>{
                    // Runs when the socket layer delivers the reply matched to
                    // FID_CancelPaymentRsp.
                    override fun onSuccess(rsp: Packet50?) {
                        // The reply is asserted non-null before MoneyAdapter decodes it into a
                        // pair of (success, error).
                        val analysisRes = MoneyAdapter.analysisCancelPaymentRsq(rsp!!)
                        // The decoded pair is passed through unchanged, so the success flag and
                        // error come from the adapter, not from this class.
                        callback.invoke(analysisRes.first,analysisRes.second)
                    }
                    // Transport-level failure: the caller always sees false, with whatever Error
                    // the socket layer supplied, which may be null.
                    override fun onFail(err: Error?) {
                        callback.invoke(false,err)
                    }
                }
                ) ?:callback.invoke(false,Error("交易链路未初始化"))
    }

    /**
     * 请求t2b取款接口
     * 交易号：589838
     */
    fun requeryt2bBankWithdrawReq(AccountCode:String="",
                                  CusBankID:String="",
                                  Currency:String="",
                                  bankType:Int=0,
                                  BankChildAccount:String="",
                                  BankChildAccountName:String="",
                                  OpenCardBankId:String="",
                                  BankAccoutNum:String="",
                                  BankAccoutName:String="",
                                  amount:Double=0.0,
                                  AppDateTime:String="",
                                  BranchBankName:String="",
                                  extend_info:String="",
                                  ExchTicket:String="",
                                  callback: (Boolean,Error?) -> Unit) {
        // Every argument is passed to the adapter in declaration order. The defaults (empty
        // strings, bankType 0, amount 0.0) are forwarded as they are, so a caller that omits a
        // field sends that default rather than leaving the field out.
        MyApplication.instance?.tradeSocketManager?.send(MoneyAdapter
                .gett2bBankWithdrawReqInfo(AccountCode,
                        CusBankID,
                        Currency,
                        bankType,
                        BankChildAccount,
                        BankChildAccountName,
                        OpenCardBankId,
                        BankAccoutNum,
                        BankAccoutName,
                        amount,
                        AppDateTime,
                        BranchBankName,
                        extend_info,
                        ExchTicket),
                FunCode.FID_t2bBankWithdrawRsp,
                object : Callback<Packet50>{
                    // Reply matched on FID_t2bBankWithdrawRsp. Its decoding uses the
                    // withdraw-specific adapter method, not the shared one used for cancellation.
                    override fun onSuccess(rsp: Packet50?) {
                        // Non-null is asserted here as well. The adapter alone decides whether the
                        // withdrawal counts as successful.
                        val analysisRes = MoneyAdapter.analysist2bBankWithdrawRsq(rsp!!)
                        callback.invoke(analysisRes.first,analysisRes.second)
                    }
                    // Socket failure maps to (false, err), the same shape as the other
                    // trade-socket calls.
                    override fun onFail(err: Error?) {
                        callback.invoke(false,err)
                    }
                }
        ) ?:callback.invoke(false,Error("交易链路未初始化"))
    }

    /**
     * 请求t2b入金接口
     * 交易号：589844
     */
    fun requeryT2bBankDepositReq(CusBankID: String = "",
                                 TradeDate: String = "",
                                 ExchTicket: String = "",
                                 AccountCode: String = "",
                                 BusinessNo: String = "",
                                 BankChildAccount: String = "",
                                 BankChildAccountName: String = "",
                                 amount: Double = 0.0,
                                 Currency: String = "",
                                 OpenCardBankId: String = "",
                                 BankAccoutNum: String = "",
                                 BankAccoutName: String = "",
                                 extend_info: String = "",
                                 callback: (Boolean, Error?) -> Unit) {
        // Builds the deposit request from the thirteen fields in their declared order. The
        // parameter order differs from the withdraw call, so named arguments avoid swapping fields
        // such as CusBankID and TradeDate.
        MyApplication.instance?.tradeSocketManager?.send(MoneyAdapter
                .getT2bBankDepositReqInfo(CusBankID,
                        TradeDate,
                        ExchTicket,
                        AccountCode,
                        BusinessNo,
                        BankChildAccount,
                        BankChildAccountName,
                        amount,
                        Currency,
                        OpenCardBankId,
                        BankAccoutNum,
                        BankAccoutName,
                        extend_info),
                FunCode.FID_t2bBankDepositRsp,
                object : Callback<Packet50>{
                    // Reply for the deposit is matched on FID_t2bBankDepositRsp.
                    override fun onSuccess(rsp: Packet50?) {
                        // Decoding goes through analysisT2bBankDepositRsq, whose Pair supplies
                        // both callback values.
                        val analysisRes = MoneyAdapter.analysisT2bBankDepositRsq(rsp!!)
                        callback.invoke(analysisRes.first,analysisRes.second)
                    }
                    // No retry is made: a failed send or a lost reply reaches the caller once as
                    // false.
                    override fun onFail(err: Error?) {
                        callback.invoke(false,err)
                    }
                }
        ) ?:callback.invoke(false,Error("交易链路未初始化"))
    }

    /**
     * 余额支付接口
     * 交易号：196706
     */
    fun balancePaymentReq(tradeID: Long,
                          goodsInfo: GoodsInfo,
                          accountid: Long,
                          payType:Int,
                          callback: (Boolean,Error?) -> Unit) {
        // goodsInfo is handed to the adapter as the whole GoodsInfo object. tradeID, accountid and
        // payType go in beside it, and the reply is awaited on FID_BalancePaymentRsp.
        MyApplication.instance?.tradeSocketManager?.send(MoneyAdapter
                .getBalancePaymentReqInfo(tradeID,goodsInfo,accountid,payType),
                FunCode.FID_BalancePaymentRsp,
                object : Callback<Packet50>{
                    // A success callback only means a reply arrived. Whether the payment went
                    // through is the first value of the decoded pair.
                    override fun onSuccess(rsp: Packet50?) {
                        val analysisRes = MoneyAdapter.analysisBalancePaymentRsq(rsp!!)
                        callback.invoke(analysisRes.first,analysisRes.second)
                    }
                    // err is forwarded as given, so the caller may receive false with a null
                    // Error.
                    override fun onFail(err: Error?) {
                        callback.invoke(false,err)
                    }
                }
        ) ?:callback.invoke(false,Error("交易链路未初始化"))
    }

    /**
     * 请求定投策略接口 1900723
     */
    fun requestQhjRegularlyStrategyReq(regularlyStrategyID: Long=0,
                                       goodsID: Long,
                                       regularlyCycle: Int,
                                       regularlyCycleValue: Int,
                                       regularlyMode: Int,
                                       regularlyModeValue: Double,
                                       remark: String="",
                                       operateType: Int,
                                       callback: (Boolean,Error?) -> Unit) {
        // regularlyStrategyID defaults to 0 and remark defaults to an empty string; both reach the
        // adapter unchanged. operateType is passed through as given. The reply is matched on
        // FunCode.QhjRegularlyStrategyRsp.
        MyApplication.instance?.tradeSocketManager?.send(MoneyAdapter
                .getQhjRegularlyStrategyReqInfo(regularlyStrategyID,goodsID,
                        regularlyCycle,regularlyCycleValue,regularlyMode,regularlyModeValue,remark,operateType),
                FunCode.QhjRegularlyStrategyRsp,
                object : Callback<Packet50>{
                    // Same decode-and-forward pattern as the other socket calls, using
                    // analysisQhjRegularlyStrategyRsq.
                    override fun onSuccess(rsp: Packet50?) {
                        val analysisRes = MoneyAdapter.analysisQhjRegularlyStrategyRsq(rsp!!)
                        callback.invoke(analysisRes.first,analysisRes.second)
                    }
                    // The failure path does no cleanup; it only reports false with the socket
                    // error.
                    override fun onFail(err: Error?) {
                        callback.invoke(false,err)
                    }
                }
        ) ?:callback.invoke(false,Error("交易链路未初始化"))
    }

    /**
     * 查询价格记录
     */
    fun queryReckonPriceLog(params: Map<String, String>,
                            responseBack: (Boolean, List<ReckonPriceLogData>?, Error?) -> Unit) {
        // The URL is the stored base URL with the fixed path appended. A new MyOkHttpUtils is
        // created on every call, and params are sent as given together with the literal "1"
        // argument.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryReckonPriceLog",
                params, "1",
                object : ResponseCallback<BaseResult<List<ReckonPriceLogData>>>() {
                    // The network error becomes an Error built from the exception message. The
                    // message may be null, and so may the exception itself.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // Success is reported as true even when response or its data is null, so
                    // callers must handle a null list with true.
                    override fun onResponse(response: BaseResult<List<ReckonPriceLogData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }

    /**
     * 查询用户配置列表
     */
    fun queryUserCollectConfig(params: Map<String, String>,
                               responseBack: (Boolean, List<UserCollectConfigData>?, Error?) -> Unit) {
        // Same HTTP pattern as queryReckonPriceLog: stored base URL plus
        // "/Qhj/QueryUserCollectConfig", with the response parsed as a BaseResult wrapping a list.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryUserCollectConfig",
                params, "1",
                object : ResponseCallback<BaseResult<List<UserCollectConfigData>>>() {
                    // Any request or parse failure surfaced through onError yields (false, null,
                    // Error).
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // Only response.data is returned; any other fields of the BaseResult envelope
                    // are dropped here.
                    override fun onResponse(response: BaseResult<List<UserCollectConfigData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }

    /**
     * 查询策略配置列表
     */
    fun queryRStrategy(params: Map<String, String>,
                       responseBack: (Boolean, List<RStrategyData>?, Error?) -> Unit) {
        // Fetches the strategy configuration list from "/Qhj/QueryRStrategy" on the stored base
        // URL.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryRStrategy",
                params, "1",
                object : ResponseCallback<BaseResult<List<RStrategyData>>>() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // The id argument is ignored; the list is delivered with true whether or not
                    // it is null.
                    override fun onResponse(response: BaseResult<List<RStrategyData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }

    /**
     * 查询策略触发记录列表
     */
    fun queryRSTriggerLog(params: Map<String, String>,
                          responseBack: (Boolean, List<RSTriggerLogData>?, Error?) -> Unit) {
        // Fetches strategy trigger records from "/Qhj/QueryRSTriggerLog". The params map decides
        // which records come back.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryRSTriggerLog",
                params, "1",
                object : ResponseCallback<BaseResult<List<RSTriggerLogData>>>() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // A null body or null data still produces (true, null, null).
                    override fun onResponse(response: BaseResult<List<RSTriggerLogData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }

    /**
     * 商品扩展信息
     */
    fun queryGoodsEx(params: Map<String, String>,
                     responseBack: (Boolean, List<GoodsExInfoData>?, Error?) -> Unit) {
        // Fetches goods extension info from "/Qhj/QueryGoodsEx", typed as a list of
        // GoodsExInfoData.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryGoodsEx",
                params, "1",
                object : ResponseCallback<BaseResult<List<GoodsExInfoData>>>() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // Passes response?.data straight to the caller without checking whether it is
                    // null.
                    override fun onResponse(response: BaseResult<List<GoodsExInfoData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }

    /**
     * 出入金申请列表数据
     */
    fun queryAccountInOutApply(params: Map<String, String>,
                               responseBack: (Boolean, List<AccountInOutApplyData>?, Error?) -> Unit) {
        // Fetches the deposit/withdraw application list from "/Qhj/QueryAccountInOutApply".
        // Results of the cancelPaymentReq call are not reflected until this query is run again.
        MyOkHttpUtils().query(SPUtils.getInstance().getString("goCommonSearchUrl") + "/Qhj/QueryAccountInOutApply",
                params, "1",
                object : ResponseCallback<BaseResult<List<AccountInOutApplyData>>>() {
                    // Failure path matching the other queries: false, no data, and an Error
                    // carrying the exception message.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        responseBack.invoke(false, null, Error(e?.message))
                    }

                    // Delivers the list as parsed. Any filtering or sorting is left to the caller.
                    override fun onResponse(response: BaseResult<List<AccountInOutApplyData>>?, id: Int) {
                        responseBack.invoke(true, response?.data, null)
                    }
                })
    }
}
