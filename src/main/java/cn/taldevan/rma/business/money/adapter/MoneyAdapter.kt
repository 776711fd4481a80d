/*
 * Builds protobuf request packets for bank withdrawals, bank deposits, balance payments, presale
 * payments, payment cancellations and regular strategies, and decodes the matching replies. Each
 * builder takes a fresh message builder and fills its header through MessageHeadModel.getHead with
 * the request's function code and the logged-in user ID. It copies arguments into the body,
 * serializes the message to bytes and wraps them in a Packet50 under the same function code. Each
 * parser reverses this and folds the reply's retCode into a (success, error, message) Triple.
 * Every builder reads the login response from the GlobalDataCollection singleton, so it must run
 * only after login has stored that response.
 */
package cn.taldevan.rma.business.money.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.BankMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1

import com.blankj.utilcode.util.TimeUtils

import java.io.ByteArrayOutputStream
import java.util.UUID

import kotlin.Triple

/**
 * Holds no state of its own: every method reads only its arguments and, for builders, the
 * GlobalDataCollection singleton.
 */
object MoneyAdapter {
    /**
     * 获取 银行出金请求协议
     * @param AccountCode 资金账户
     * @param CusBankID 客户在此银行的ID
     * @param Currency 币种
     * @param accountType 账户类型
     * @param BankChildAccount 银行账户
     * @param BankChildAccountName 银行账户名字
     * @param OpenCardBankId 开户行银行ID
     * @param BankAccoutNum 开户行帐号
     * @param BankAccoutName 开户行帐号名字
     * @param amount 转出金额
     * @param AppDateTime 交易日期时间
     * @param BranchBankName 支行名称
     * @param extend_info 扩展信息
     * @param ExchTicket 交易凭证
     */
    fun gett2bBankWithdrawReqInfo(
            AccountCode: String = "",
            CusBankID: String = "",
            Currency: String = "",
            accountType: Int = 0,
            BankChildAccount: String = "",
            BankChildAccountName: String = "",
            OpenCardBankId: String = "",
            BankAccoutNum: String = "",
            BankAccoutName: String = "",
            amount: Double = 0.0,
            AppDateTime: String = "",
            BranchBankName: String = "",
            extend_info: String = "",
            ExchTicket: String = ""
    ): Packet50 {
        val t2bBankWithdrawReqBuilder = BankMI1.t2bBankWithdrawReq.newBuilder()
        // The elvis throw means a missing singleton or login response raises NullPointerException
        // before any field is set; the remaining header arguments are the fixed 0L, 0 and 18, the
        // same as in the deposit and presale builders.
        t2bBankWithdrawReqBuilder.header = MessageHeadModel.getHead(FunCode.FID_t2bBankWithdrawReq, GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(), 0L, 0, 18)
        // The current epoch milliseconds, so two requests built within the same millisecond carry
        // equal values.
        t2bBankWithdrawReqBuilder.extOperatorID = TimeUtils.getNowMills()
        // Each optional argument is copied only when it is non-empty, so passing "" and relying on
        // the default give the same message: the field is never touched on the builder.
        if (CusBankID.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.cusBankID = CusBankID
        }
        // Set unconditionally to an empty string on every call, unlike the guarded fields around
        // it.
        t2bBankWithdrawReqBuilder.exchId = "" // 交易所ID
        if (ExchTicket.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.exchTicket = ExchTicket
        }
        if (AccountCode.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.accountCode = AccountCode
        }
        // Numeric arguments use zero as their "absent" marker, so an accountType of 0 cannot be
        // sent explicitly through this method.
        if (accountType != 0) {
            t2bBankWithdrawReqBuilder.accountType = accountType
        }
        if (BankChildAccount.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.bankChildAccount = BankChildAccount
        }
        if (BankChildAccountName.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.bankChildAccountName = BankChildAccountName
        }
        if (AppDateTime.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.appDateTime = AppDateTime
        }
        if (BranchBankName.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.branchBankName = BranchBankName
        }
        // Only an exact zero is skipped. For example, 0.0 leaves the amount unset, while 100.5 or
        // a negative value is copied through unchanged with no range check here.
        if (amount != 0.0) {
            t2bBankWithdrawReqBuilder.amount = amount
        }
        if (Currency.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.currency = Currency
        }
        if (OpenCardBankId.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.openCardBankId = OpenCardBankId
        }
        if (BankAccoutName.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.bankAccoutName = BankAccoutName
        }
        if (BankAccoutNum.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.bankAccoutNum = BankAccoutNum
        }
        if (extend_info.isNotEmpty()) {
            t2bBankWithdrawReqBuilder.extendInfo = extend_info
        }
        // Serialization goes through a ByteArrayOutputStream, and the function code given to
        // Packet50 must match the one in the header built above.
        val msgBody = t2bBankWithdrawReqBuilder.build()
        val baos = ByteArrayOutputStream()
        msgBody.writeTo(baos)
        return Packet50(FunCode.FID_t2bBankWithdrawReq, baos.toByteArray())
    }

    /**
     * 解析 银行出金回复协议
     * @return 第一项： 是否解析成功， 第二项为错误信息, 第三项为数据
     */
    fun analysist2bBankWithdrawRsq(packet50: Packet50): Triple<Boolean, Error?, BankMI1.t2bBankWithdrawRsp?> {
        // The reply falls into one of three outcomes. retCode 0 gives (true, null, reply). retCode
        // -1 gives (false, Error(retDesc), null), using the server's own text. Any other code, for
        // example 5, gives (false, Error(ErrorMessageUtils.getErrorString(5)), null). The reply
        // object is returned only on success.
        try {
            val msgBody = BankMI1.t2bBankWithdrawRsp.parseFrom(packet50.content)
            return when (msgBody.retCode) {
                0 -> {
                    Triple(true, null, msgBody)
                }
                -1 -> {
                    Triple(false, Error(msgBody.retDesc), null)
                }
                else -> {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
                }
            }
        } catch (ex: Exception) {
            // Any exception, whether from parsing malformed content or from the error-text lookup,
            // collapses into this one fixed message, and the original exception is dropped.
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 获取 银行入金请求协议
     * @param CusBankID 客户在此银行的ID
     * @param TradeDate 交易日期
     * @param ExchTicket 交易凭证
     * @param AccountCode 资金账号
     * @param BusinessNo 业务流水号
     * @param BankChildAccount 银行账号
     * @param BankChildAccountName 银行子账户名
     * @param amount 转账金额
     * @param Currency 币种
     * @param OpenCardBankId 开户行银行ID
     * @param BankAccoutNum 开户行帐号
     * @param BankAccoutName 开户行账户名
     * @param extend_info 扩展信息
     */
    fun getT2bBankDepositReqInfo(
            CusBankID: String = "",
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
            extend_info: String = ""
    ): Packet50 {
        // Mirrors the withdrawal builder, with the same header constants and the same
        // skip-if-empty rules. It adds TradeDate and BusinessNo and has no AppDateTime or
        // BranchBankName.
        val t2bBankDepositReqBuilder = BankMI1.t2bBankDepositReq.newBuilder()
        t2bBankDepositReqBuilder.header = MessageHeadModel.getHead(FunCode.FID_t2bBankDepositReq, GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(), 0L, 0, 18)
        t2bBankDepositReqBuilder.extOperatorID = TimeUtils.getNowMills() //时间戳
        if (CusBankID.isNotEmpty()) {
            t2bBankDepositReqBuilder.cusBankID = CusBankID
        }
        t2bBankDepositReqBuilder.exchId = ""// 交易所ID
        if (TradeDate.isNotEmpty()) {
            t2bBankDepositReqBuilder.tradeDate = TradeDate
        }
        if (ExchTicket.isNotEmpty()) {
            t2bBankDepositReqBuilder.exchTicket = ExchTicket
        }
        if (AccountCode.isNotEmpty()) {
            t2bBankDepositReqBuilder.accountCode = AccountCode
        }
        if (BusinessNo.isNotEmpty()) {
            t2bBankDepositReqBuilder.businessNo = BusinessNo
        }
        if (BankChildAccount.isNotEmpty()) {
            t2bBankDepositReqBuilder.bankChildAccount = BankChildAccount
        }
        if (BankChildAccountName.isNotEmpty()) {
            t2bBankDepositReqBuilder.bankChildAccountName = BankChildAccountName
        }
        // As in withdrawal, an amount of exactly 0.0 leaves the field unset.
        if (amount != 0.0) {
            t2bBankDepositReqBuilder.amount = amount
        }
        if (Currency.isNotEmpty()) {
            t2bBankDepositReqBuilder.currency = Currency
        }
        if (OpenCardBankId.isNotEmpty()) {
            t2bBankDepositReqBuilder.openCardBankId = OpenCardBankId
        }
        if (BankAccoutName.isNotEmpty()) {
            t2bBankDepositReqBuilder.bankAccoutName = BankAccoutName
        }
        if (BankAccoutNum.isNotEmpty()) {
            t2bBankDepositReqBuilder.bankAccoutNum = BankAccoutNum
        }
        if (extend_info.isNotEmpty()) {
            t2bBankDepositReqBuilder.extendInfo = extend_info
        }
        // Same serialization path as the withdrawal request, tagged with the deposit function
        // code.
        val msgBody = t2bBankDepositReqBuilder.build()
        val baos = ByteArrayOutputStream()
        msgBody.writeTo(baos)
        return Packet50(FunCode.FID_t2bBankDepositReq, baos.toByteArray())
    }

    /**
     * 银行入金回复协议
     * @param packet50 Packet50
     */
    fun analysisT2bBankDepositRsq(packet50: Packet50): Triple<Boolean, Error?, BankMI1.t2bBankDepositRsp?> {
        // Same retCode mapping as the withdrawal parser: 0 succeeds, -1 uses retDesc, and other
        // codes go through ErrorMessageUtils.
        try {
            val msgBody = BankMI1.t2bBankDepositRsp.parseFrom(packet50.content)
            return when (msgBody.retCode) {
                0 -> {
                    Triple(true, null, msgBody)
                }
                -1 -> {
                    Triple(false, Error(msgBody.retDesc), null)
                }
                else -> {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
                }
            }
        } catch (ex: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
    余额支付请求协议
     */
    fun getBalancePaymentReqInfo(
            tradeID: Long,
            goodsInfo: GoodsInfo,
            accountID: Long,
            payType: Int
    ): Packet50 {
        var balancePaymentReqBuilder = TkernelMI1.BalancePaymentReq.newBuilder()
        // Unlike the bank requests, the header carries the caller's accountID plus the goods'
        // goodsid and marketid instead of fixed values.
        balancePaymentReqBuilder.header = MessageHeadModel.getHead(
                FunCode.FID_BalancePaymentReq,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(),
                accountID,
                goodsInfo.goodsid,
                goodsInfo.marketid)
        // These three fields are set even when zero, because there are no guards in this builder.
        balancePaymentReqBuilder.setPayType(payType)
        balancePaymentReqBuilder.setTradeID(tradeID)
        balancePaymentReqBuilder.setAccountID(accountID)
        // Each call draws a new random UUID. With its four hyphens removed it becomes a
        // 32-character hex ticket, so building the packet again for a retry yields a different
        // ticket.
        var clientTicket1 = UUID.randomUUID().toString()
        balancePaymentReqBuilder.setClientTicket(clientTicket1.toString().replace("-", ""))
        val msgBody = balancePaymentReqBuilder.build()
        val baos = ByteArrayOutputStream()
        msgBody.writeTo(baos)
        return Packet50(FunCode.FID_BalancePaymentReq, baos.toByteArray())
    }

    /** 余额支付回复协议 */
    fun analysisBalancePaymentRsq(packet50: Packet50): Triple<Boolean, Error?, TkernelMI1.BalancePaymentRsp?> {
        try {
            // Same three-way retCode mapping as the other parsers; a parse failure also yields the
            // fixed message.
            val msgBody = TkernelMI1.BalancePaymentRsp.parseFrom(packet50.content)
            return when (msgBody.retCode) {
                0 -> {
                    Triple(true, null, msgBody)
                }
                -1 -> {
                    Triple(false, Error(msgBody.retDesc), null)
                }
                else -> {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
                }
            }
        } catch (ex: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }
    /**
    CP预售付款请求协议
    goodsId int32 商品ID
     */
    fun getCpPresalePaymentReqInfo(
            goodsId: Int
    ): Packet50 {
        var cpPresalePaymentReqBuilder = TkernelMI1.CpPresalePaymentReq.newBuilder()
        // The header uses the same constants as the bank requests, so the goods ID appears only in
        // the body.
        cpPresalePaymentReqBuilder.header = MessageHeadModel.getHead(
                FunCode.FID_CpPresalePaymentReq,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(),
                0L,
                0,
                18)
        // Set even when goodsId is 0.
        cpPresalePaymentReqBuilder.setGoodsId(goodsId)
        val msgBody = cpPresalePaymentReqBuilder.build()
        val baos = ByteArrayOutputStream()
        msgBody.writeTo(baos)
        return Packet50(FunCode.FID_CpPresalePaymentReq, baos.toByteArray())
    }

    /** CP预售付款回复协议 */
    fun analysisCpPresalePaymentRsq(packet50: Packet50): Triple<Boolean, Error?, TkernelMI1.CpPresalePaymentRsp?> {
        try {
            // Decodes the presale reply with the shared retCode rules.
            val msgBody = TkernelMI1.CpPresalePaymentRsp.parseFrom(packet50.content)
            return when (msgBody.retCode) {
                0 -> {
                    Triple(true, null, msgBody)
                }
                -1 -> {
                    Triple(false, Error(msgBody.retDesc), null)
                }
                else -> {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
                }
            }
        } catch (ex: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
    取消付款请求协议
     */
    fun getCancelPaymentReqInfo(
            tradeID: Long,
            accountID: Long,
            goodsID: Int,
            marketid: Int
    ): Packet50 {
        var cancelPaymentReqBuilder = TkernelMI1.CancelPaymentReq.newBuilder()
        // The header takes accountID, goodsID and marketid straight from the arguments, and
        // accountID is repeated in the body below.
        cancelPaymentReqBuilder.header = MessageHeadModel.getHead(
                FunCode.FID_CancelPaymentReq,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(),
                accountID,
                goodsID,
                marketid
        )
        cancelPaymentReqBuilder.setTradeID(tradeID)
        cancelPaymentReqBuilder.setAccountID(accountID)
        val msgBody = cancelPaymentReqBuilder.build()
        val baos = ByteArrayOutputStream()
        msgBody.writeTo(baos)
        return Packet50(FunCode.FID_CancelPaymentReq, baos.toByteArray())
    }

    /** 取消付款回复协议 */
    fun analysisCancelPaymentRsq(packet50: Packet50): Triple<Boolean, Error?, TkernelMI1.CancelPaymentRsp?> {
        try {
            // Decodes the cancellation reply with the shared retCode rules.
            val msgBody = TkernelMI1.CancelPaymentRsp.parseFrom(packet50.content)
            return when (msgBody.retCode) {
                0 -> {
                    Triple(true, null, msgBody)
                }
                -1 -> {
                    Triple(false, Error(msgBody.retDesc), null)
                }
                else -> {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
                }
            }
        } catch (ex: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 定期策略请求
     */
     fun getQhjRegularlyStrategyReqInfo(
            regularlyStrategyID: Long = 0L,
            goodsID: Long,
            regularlyCycle: Int,
            regularlyCycleValue: Int,
            regularlyMode: Int,
            regularlyModeValue: Double,
            remark: String = "",
            operateType: Int
     ): Packet50 {
         val qhjRegularlyStrategyReqBuilder = ManageServiceMI3.QhjRegularlyStrategyReq.newBuilder()
         // A missing userID throws, but a null accountId falls back to 0L. toInt keeps only the
         // low 32 bits of goodsID, so 4294967297 becomes 1 in the header while the body keeps the
         // full Long. The last argument is the fixed 69201.
         qhjRegularlyStrategyReqBuilder.header = MessageHeadModel.getHead(FunCode.QhjRegularlyStrategyReq,
                 GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException(),
                 GlobalDataCollection.getInstance()?.accountId ?: 0L,
                 goodsID.toInt(),
                 69201)
         // The strategy ID is left unset when it is 0, which is also the default when callers omit
         // it.
         if (regularlyStrategyID != 0L) {
             qhjRegularlyStrategyReqBuilder.regularlyStrategyID = regularlyStrategyID
         }
         // Requires loginID in the login response as well, and throws NullPointerException when it
         // is absent. userID is read again from the singleton for the body.
         qhjRegularlyStrategyReqBuilder.updatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID ?: throw NullPointerException()
         qhjRegularlyStrategyReqBuilder.updateSrc = 2 // 更新来源
         qhjRegularlyStrategyReqBuilder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID ?: throw NullPointerException()
         // The body skips a zero goodsID, while the header still receives 0 for it.
         if (goodsID != 0L) {
             qhjRegularlyStrategyReqBuilder.goodsID = goodsID
         }
         // Cycle, cycle value, mode and mode value follow the same rule: zero means the field is
         // not sent, so a strategy cannot carry an explicit zero in any of them.
         if (regularlyCycle != 0) {
             qhjRegularlyStrategyReqBuilder.regularlyCycle = regularlyCycle
         }
         if (regularlyCycleValue != 0) {
             qhjRegularlyStrategyReqBuilder.regularlyCycleValue = regularlyCycleValue
         }
         if (regularlyMode != 0) {
             qhjRegularlyStrategyReqBuilder.regularlyMode = regularlyMode
         }
         if (regularlyModeValue != 0.0) {
             qhjRegularlyStrategyReqBuilder.regularlyModeValue = regularlyModeValue
         }
         // Comparing with "" has the same effect as the isNotEmpty checks used in the other
         // builders.
         if (remark != "") {
             qhjRegularlyStrategyReqBuilder.remark = remark
         }
         // The operation type is always written, with no zero check, so every request states it.
         qhjRegularlyStrategyReqBuilder.operateType = operateType
         val msgBody = qhjRegularlyStrategyReqBuilder.build()
         val baos = ByteArrayOutputStream()
         msgBody.writeTo(baos)
         return Packet50(FunCode.QhjRegularlyStrategyReq, baos.toByteArray())
     }

     /**
      * 定期策略返回
      */
     fun analysisQhjRegularlyStrategyRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.QhjRegularlyStrategyRsp?> {
         try {
             val msgBody = ManageServiceMI3.QhjRegularlyStrategyRsp.parseFrom(packet50.content)
             // Written as an if/else chain instead of when, but the mapping is identical: 0
             // succeeds, -1 takes retDesc, and other codes are looked up.
             return if (msgBody.retCode == 0) {
                 Triple(true, null, msgBody)
             } else if (msgBody.retCode == -1) {
                 Triple(false, Error(msgBody.retDesc), null)
             } else {
                 Triple(false, Error(ErrorMessageUtils.getErrorString(msgBody.retCode)), null)
             }
         } catch (ex: Exception) {
             return Triple(false, Error("装箱失败"), null)
         }
     }
}
