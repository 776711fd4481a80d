/*
 * Builds and parses protobuf packets for three swap operations: closing a holding, applying to
 * transfer a holding, and auditing a transfer application. Each request builder reads the
 * logged-in session from GlobalDataCollection and fills a header through MessageHeadModel. It then
 * sets the body fields, serializes the message and wraps the bytes in a Packet50 tagged with the
 * matching function code. Each response parser turns a Packet50's content back into the matching
 * response type and returns a Triple of success flag, error and response. The request builders can
 * only be called after a login response has been stored.
 */
package cn.taldevan.rma.business.swaps

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import com.blankj.utilcode.util.TimeUtils
import java.io.ByteArrayOutputStream
import java.util.UUID

object SwapsAdapter {

    /**
     * The header and the body both take the global account ID, falling back to 0 when the global
     * instance is null, while headSrc goes only into the header.
     */
    fun getHolderCloseReqInfo(tradeID:Long = 0, goodsId:Int = 0, buyOrSell:Int = 0, headSrc:Int = 0):Packet50{
        var req = ErmcpMI1.HolderCloseReq.newBuilder()

        val loginRsp = GlobalDataCollection.instance?.loginRsp

        if (loginRsp != null){
            req.header = MessageHeadModel.getHead(FunCode.FID_HolderCloseReq,
                    loginRsp.userID,
                    GlobalDataCollection.instance?.accountId ?: 0,
                    goodsId,
                    headSrc,
                    0)
            req.tradeID = tradeID
            // The serial is a random UUID with its dashes removed, 32 hex characters, so every
            // packet built carries a different serial.
            req.setClientSerialNo(UUID.randomUUID().toString().replace("-", ""))
            // The order time is taken when the packet is built, using TimeUtils' default format.
            req.clientOrderTime = TimeUtils.getNowString()
            req.clientType = 3
            req.loginID = loginRsp.loginID
            req.accountID = GlobalDataCollection.instance?.accountId ?: 0
            req.goodsID = goodsId
            req.buyOrSell = buyOrSell
            // The order source is fixed at 0x01, while the transfer requests below use 0x02 for
            // their source fields.
            req.orderSrc = 0x01
            req.operatorID = loginRsp!!.userID

            val out = ByteArrayOutputStream()
            req.build().writeTo(out)
            // The packet is tagged with the same function code that was used to build the header.
            var packet = Packet50(FunCode.FID_HolderCloseReq,out.toByteArray())
            return packet
        }else{
            // This is thrown when no login response is stored, so callers must have logged in or
            // catch it.
            throw NullPointerException()
        }
    }

    /**
     * A retCode of 0 gives success with the response, -1 uses the server's retDesc as the error
     * text, and any other code is mapped through ErrorMessageUtils; the response is null on every
     * failure.
     */
    fun analysisHolderCloseRsp(packet50: Packet50):Triple<Boolean,Error?,ErmcpMI1.HolderCloseRsp?>{
        try{
            var rsp = ErmcpMI1.HolderCloseRsp.parseFrom(packet50.content)
            if (rsp!!.retCode == 0){
                return Triple(true, null, rsp)
            }else{
                return if(rsp!!.retCode == -1) {
                    Triple(false, Error(rsp!!.retDesc), null)
                }else{
                    Triple(false, Error(ErrorMessageUtils.getErrorString(rsp!!.retCode)), null)
                }
            }
        }catch (e:Exception){
            // Any exception raised while parsing collapses into this fixed message, and the
            // original cause is not kept.
            return Triple(false,Error("装箱失败"),null)
        }
    }

    //转让审核申请
    fun getTradeHoldTransferApplyAuditReqInfo(accoundId:Long = 0, ext1:Int = 0, ext2:Int = 0, applyId:Long = 0, applyStatus:Int = 0):Packet50{
        var req = ManageServiceMI3.TradeHoldTransferApplyAuditReq.newBuilder()

        val loginRsp = GlobalDataCollection.instance?.loginRsp

        if (loginRsp != null){
            // Unlike the holder close request, the header here uses the caller's account ID and
            // ext values, not the global account.
            req.header = MessageHeadModel.getHead(FunCode.FID_TradeHoldTransferApplyAuditReq,
                    loginRsp.userID,
                    accoundId,
                    ext1,
                    ext2,
                    0)
            req.applyID = applyId
            req.applyStatus = applyStatus
            req.auditSrc = 0x02
            // The auditor is identified by loginID, while the header above takes userID.
            req.auditorID = loginRsp!!.loginID

            val out = ByteArrayOutputStream()
            req.build().writeTo(out)
            var packet = Packet50(FunCode.FID_TradeHoldTransferApplyAuditReq,out.toByteArray())
            return packet
        }else{
            throw NullPointerException()
        }
    }

    /**
     * Uses the same three-way retCode mapping and the same parse-failure message as the holder
     * close response.
     */
    fun analysisTradeHoldTransferApplyAuditRsp(packet50: Packet50):Triple<Boolean,Error?,ManageServiceMI3.TradeHoldTransferApplyAuditRsp?>{
        try{
            var rsp = ManageServiceMI3.TradeHoldTransferApplyAuditRsp.parseFrom(packet50.content)
            if (rsp!!.retCode == 0){
                return Triple(true, null, rsp)
            }else{
                return if(rsp!!.retCode == -1) {
                    Triple(false, Error(rsp!!.retDesc), null)
                }else{
                    Triple(false, Error(ErrorMessageUtils.getErrorString(rsp!!.retCode)), null)
                }
            }
        }catch (e:Exception){
            return Triple(false,Error("装箱失败"),null)
        }
    }

    fun getTradeHoldTransferApplyReqInfo(accoundId:Long = 0, ext1:Int = 0, ext2:Int = 0, tradeID:Long = 0, buyorSell:Int = 0, transferPrice:Double = 0.0):Packet50{
        var req = ManageServiceMI3.TradeHoldTransferApplyReq.newBuilder()

        val loginRsp = GlobalDataCollection.instance?.loginRsp

        if (loginRsp != null){
            // The header is built from the caller's accoundId, ext1 and ext2, as in the audit
            // request.
            req.header = MessageHeadModel.getHead(FunCode.FID_TradeHoldTransferApplyReq,
                    loginRsp.userID,
                    accoundId,
                    ext1,
                    ext2,
                    0)
            req.tradeID = tradeID
            req.buyorSell = buyorSell
            req.transferPrice = transferPrice
            req.applySrc = 0x02
            // The applicant is identified by loginID, the same as the auditor in the audit
            // request.
            req.applicantID = loginRsp!!.loginID

            val out = ByteArrayOutputStream()
            req.build().writeTo(out)
            var packet = Packet50(FunCode.FID_TradeHoldTransferApplyReq,out.toByteArray())
            return packet
        }else{
            throw NullPointerException()
        }
    }

    /**
     * Follows the same retCode 0, -1 and other-code mapping as the other two parsers.
     */
    fun analysisTradeHoldTransferApplyRsp(packet50: Packet50):Triple<Boolean,Error?,ManageServiceMI3.TradeHoldTransferApplyRsp?>{
        try{
            var rsp = ManageServiceMI3.TradeHoldTransferApplyRsp.parseFrom(packet50.content)
            if (rsp!!.retCode == 0){
                return Triple(true, null, rsp)
            }else{
                return if(rsp!!.retCode == -1) {
                    Triple(false, Error(rsp!!.retDesc), null)
                }else{
                    Triple(false, Error(ErrorMessageUtils.getErrorString(rsp!!.retCode)), null)
                }
            }
        }catch (e:Exception){
            return Triple(false,Error("装箱失败"),null)
        }
    }
}
