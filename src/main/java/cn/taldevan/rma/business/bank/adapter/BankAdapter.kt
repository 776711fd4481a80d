/*
 * Turns bank signing and unsigning calls into serialized BankMI1 protobuf messages inside Packet50
 * frames, and turns reply packets back into a Triple of success flag, error and parsed message.
 * Each builder stamps a header with the request function code and the logged-in user's ID, copies
 * its arguments into fields, writes the built message to a byte stream and tags the packet with
 * the same request code. The parse methods decode the packet content and map return codes to
 * errors, and they turn any exception into one generic failure.
 */
package cn.taldevan.rma.business.bank.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.transit.SignReq
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.BankMI1
import com.blankj.utilcode.util.TimeUtils
import java.io.ByteArrayOutputStream

object BankAdapter {
    /**
     * 银行签约解约请求
     */
    fun getT2bBankCancelSignReqInfo(accountCode: String,
                                    cusBankID: String,
                                    currency: String,
                                    bankChildAcc: String,
                                    bankChildAccName: String,
                                    tradeDate: String): Packet50{
        val builder = BankMI1.t2bBankCancelSignReq.newBuilder()
        // Precondition: a login response must be stored in GlobalDataCollection, because if the
        // instance or its loginRsp is null the non-null assertion throws before anything is sent.
        builder.header = MessageHeadModel.getHead(FunCode.FID_t2bBankCancelSignReq, GlobalDataCollection.instance?.loginRsp!!.userID, 0, 0, 18)
        // setIsForce returns the builder, so this one line sets isForce to 0 and then assigns
        // exchId on the same builder.
        builder.setIsForce(0).exchId = ""//是否强制签约
        builder.accountCode = accountCode//期货账号
        // The operator ID is the current epoch time in milliseconds, generated here and not passed
        // in by the caller.
        builder.extOperatorID = TimeUtils.getNowMills()//扩展操作ID
        builder.cusBankID = cusBankID//银行代码
        builder.currency = currency//币种
        builder.bankChildAcc = bankChildAcc//银行账号
        builder.bankChildAccName = bankChildAccName//银行账户名称
        builder.tradeDate = tradeDate //日期

        val out = ByteArrayOutputStream()
        val info = builder.build()
        info.writeTo(out)
        // The packet is tagged with the request code, while BankManager waits for the separate
        // response code.
        return Packet50(FunCode.FID_t2bBankCancelSignReq, out.toByteArray())
    }

    /**
     * 银行签约解约响应
     */
    fun analysisT2bBankCancelSignRsq(packet50: Packet50): Triple<Boolean, Error?, BankMI1.t2bBankCancelSignRsp?>{
        return try {
            val res: BankMI1.t2bBankCancelSignRsp = BankMI1.t2bBankCancelSignRsp.parseFrom(packet50.content)
            // Only retCode 0 counts as success. -1 passes on the server's retDesc text, and any
            // other code, for example 42, becomes Error(ErrorMessageUtils.getErrorString(42)).
            if(res.retCode == 0){
                Triple(true, null, res)
            }else {
                when (res.retCode) {
                    -1 -> Triple(false, Error(res.retDesc), null)
                    else -> Triple(false, Error(ErrorMessageUtils.getErrorString(res.retCode)), null)
                }
            }
        } catch (e: Exception){
            // The try covers both parsing and the error-text lookup, so malformed content or any
            // exception in between gives this generic message with a null response.
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 银行签约申请 < 组装、解析 >
     */
    fun getT2bBankSignReqInfo(req: SignReq): Packet50 {
        val builder = BankMI1.t2bBankSignReq.newBuilder()
        // Needs the same stored login response as the unsigning request, but here every other
        // field is copied from the SignReq and none is generated.
        builder.header = MessageHeadModel.getHead(FunCode.T2BBANKSIGNREQ, GlobalDataCollection.instance?.loginRsp!!.userID,
            0, 0, 18)
        builder.extOperatorID = req.extOperatorID//操作流水号
        builder.tradeDate = req.tradeDate//交易日期
        builder.accountCode = req.accountCode//交易账号
        builder.accountName = req.accountName //账号名称
        builder.cusBankID = req.cusBankID//银行代码

        builder.operateType = req.operateType//操作类型
        builder.isForce = req.isForce//是否强制签约
        builder.currency = req.currency//币种
        builder.accountType = req.accountType//资金账号类型
        builder.openBankAccId = req.openBankAccId//开户行号

        builder.bankAccountNo = req.bankAccountNo//银行帐号
        builder.bankAccountName = req.bankAccountName//银行帐户名称

        builder.exBankName = req.exBankName//银行名称
        builder.openBankName = req.openBankName// 开户行简称

        builder.certType = req.certType// 证件类型
        builder.certID = req.certID// 证件号

        builder.agentCertType = req.agentCertType// 经办人证件类型
        builder.bankAccountType = req.bankAccountType// 账户类型

        builder.bankCardType = req.bankCardType// 借记卡信用卡类型
        builder.extendInfo = req.extend_info// 银行扩展信息

        val out = ByteArrayOutputStream()
        val info = builder.build()
        info.writeTo(out)
        return Packet50(FunCode.T2BBANKSIGNREQ, out.toByteArray())
    }

    /**
     * 银行签约申请 < 组装、解析 >
     */
    fun analysisBalancePaymentRsq(packet50: Packet50): Triple<Boolean, Error?, BankMI1.t2bBankSignRsp?>{
        return try {
            val res: BankMI1.t2bBankSignRsp = BankMI1.t2bBankSignRsp.parseFrom(packet50.content)
            if(res.retCode == 0){
                // There are two checks: retCode must be 0 and status must be 0 or 6007. For
                // example, retCode 0 with status 3 fails with the text ErrorMessageUtils gives for
                // 3, while a nonzero retCode skips the status check entirely.
                if (res.status == 0 || res.status == 6007) {
                    Triple(true, null, res)
                } else {
                    Triple(false, Error(ErrorMessageUtils.getErrorString(res.status)), null)
                }
            }else {
                when (res.retCode) {
                    -1 -> Triple(false, Error(res.retDesc), null)
                    else -> Triple(false, Error(ErrorMessageUtils.getErrorString(res.retCode)), null)
                }
            }
        } catch (e: Exception){
            Triple(false, Error("装箱失败"), null)
        }
    }

}
