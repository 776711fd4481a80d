/*
 * Builds and parses the protobuf messages for hedge plan operations, in two request/response
 * pairs. getOneHedgeReqInfo and analysisOneHedgeRsq use the ErmcpMI1 operate messages, while
 * getHedgeReqInfo and analysisHedgeRsq use the ManageServiceMI2 plan messages. Each builder copies
 * fields from a HedgePlanInfo and stamps the current time. It also adds a header with the
 * logged-in user ID from GlobalDataCollection, serializes the message and wraps the bytes in a
 * Packet50 under its function code. Each parser decodes a Packet50 body and returns a Triple of
 * success flag, error and response.
 */
package cn.taldevan.rma.business.hedge.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.business.hedge.HedgePlanInfo
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2

import com.blankj.utilcode.util.TimeUtils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.UUID

object HedgeAdapter {

    /**
     * The defaults let a caller pass only an ID and an operate type. With operateType 0 no plan
     * info is attached, and with hedgePlanID 0 the ID field stays unset.
     */
    @Throws(IOException::class)
    fun getOneHedgeReqInfo(hedgePlanData: HedgePlanInfo = HedgePlanInfo(), hedgePlanID: Long = 0L,  operateType: kotlin.Int = 0, remark: String = ""): Packet50{
        val requestInfo = ErmcpMI1.HedgePlanOperateReq.newBuilder()

        val builder = ErmcpMI1.HedgePlanInfo.newBuilder()

        builder.hedgePlanNo = hedgePlanData.hedgePlanNo
        builder.areaUserID = hedgePlanData.areaUserID.toInt()
        builder.contractType = hedgePlanData.contractType
        builder.deliveryGoodsID = hedgePlanData.deliveryGoodsID.toInt()
        builder.productType = hedgePlanData.productType
        builder.spotGoodsDesc = hedgePlanData.spotGoodsDesc
        builder.convertFactor = hedgePlanData.convertFactor
        builder.planQty = hedgePlanData.planQty
        // planTime is the device's current time in TimeUtils' default format, not a value taken
        // from hedgePlanData.
        builder.planTime = TimeUtils.getNowString()

        // The user ID falls back to 0 when there is no instance or login response yet, so a
        // request built before login still gets a header.
        requestInfo.header = MessageHeadModel.getHead(FunCode.HedgePlanOperateReq,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0, 0L, 0, 18)

        // A new random UUID with its hyphens stripped gives a 32-character hex ticket on each
        // call.
        requestInfo.clientTicket = UUID.randomUUID().toString().replace("-", "")
        // Plan details are only sent for operate types 1 and 2
        if (operateType == 1 || operateType == 2)
            requestInfo.info = builder.build()

        requestInfo.remark = remark
        requestInfo.operateType = operateType
        requestInfo.operateSrc = 2

        // An ID of 0 means no plan ID, so the field keeps its protobuf default.
        if (hedgePlanID != 0L)
            requestInfo.hedgePlanID = hedgePlanID

        // writeTo declares IOException, which is why this method carries @Throws.
        val outputStream = ByteArrayOutputStream()
        requestInfo.build().writeTo(outputStream)
        return Packet50(FunCode.HedgePlanOperateReq, outputStream.toByteArray())
    }

    /**
     * A retCode of 0 returns the response. A retCode of -1 passes on the server's own retDesc
     * text, and any other code is turned into a message through ErrorMessageUtils. A body that
     * fails to parse, or any other exception, gives a fixed error message instead of being thrown.
     */
    fun analysisOneHedgeRsq(packet50: Packet50): Triple<Boolean, Error?, ErmcpMI1.HedgePlanOperateRsp?>{
        try {
            val rsp = ErmcpMI1.HedgePlanOperateRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0)
                return Triple(true, null, rsp)
            else if (rsp.retCode == -1)
                return Triple(false, Error(rsp.retDesc), null)
            else
                return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        }catch (version: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * Unlike getOneHedgeReqInfo, this copies the plan fields straight onto the request rather than
     * into a nested info message, and it sets no client ticket.
     */
    fun getHedgeReqInfo(hedgePlanData: HedgePlanInfo = HedgePlanInfo(), hedgePlanID: Long = 0L,  operateType: kotlin.Int = 0, remark: String = ""): Packet50{
        val requestInfo = ManageServiceMI2.ErmcpHedgePlanReq.newBuilder()

        requestInfo.hedgePlanNo = hedgePlanData.hedgePlanNo
        requestInfo.areaUserID = hedgePlanData.areaUserID
        requestInfo.contractType = hedgePlanData.contractType
        requestInfo.deliveryGoodsID = hedgePlanData.deliveryGoodsID
        requestInfo.productType = hedgePlanData.productType
        requestInfo.spotGoodsDesc = hedgePlanData.spotGoodsDesc
        requestInfo.convertFactor = hedgePlanData.convertFactor
        requestInfo.planQty = hedgePlanData.planQty


        // wrsdandid, tradeuserid and currencyid arrive as strings, and an empty one leaves its
        // field unset. A non-numeric string makes toLong throw NumberFormatException, which this
        // method does not catch.
        if (hedgePlanData.wrsdandid.isNotEmpty())
            requestInfo.wrStandardID = hedgePlanData.wrsdandid.toLong()
        if (hedgePlanData.tradeuserid.isNotEmpty())
            requestInfo.tradeuserid = hedgePlanData.tradeuserid.toLong()
        if (hedgePlanData.currencyid.isNotEmpty())
            requestInfo.currencyid = hedgePlanData.currencyid.toLong()

        requestInfo.planTime = TimeUtils.getNowString()

        requestInfo.header = MessageHeadModel.getHead(FunCode.ErmcpHedgePlanReq,
                GlobalDataCollection.getInstance()?.loginRsp?.userID ?: 0, 0L, 0, 18)
        // tradeDate is today's date as yyyyMMdd digits, while planTime uses the default timestamp
        // format.
        requestInfo.tradeDate =  TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd"))

        requestInfo.operateType = operateType

        // Types 1 and 2 are applications; everything else is an audit
        if (operateType == 2 || operateType == 1){
            requestInfo.remark = remark
            requestInfo.applySrc = 2
            // The current login ID goes into applyId here or auditid below, falling back to 0 when
            // no one is logged in.
            requestInfo.applyId = GlobalDataCollection.getInstance()?.loginRsp?.loginID ?: 0L
        }else{
            requestInfo.auditremark = remark
            requestInfo.auditsrc = 2
            requestInfo.auditid = GlobalDataCollection.getInstance()?.loginRsp?.loginID ?: 0L
        }
        requestInfo.biztype = 1L
        if (hedgePlanID != 0L)
            requestInfo.hedgePlanID = hedgePlanID

        val outputStream = ByteArrayOutputStream()
        requestInfo.build().writeTo(outputStream)
        return Packet50(FunCode.ErmcpHedgePlanReq, outputStream.toByteArray())
    }

    /**
     * This handles retCode the same way as analysisOneHedgeRsq, but for the plan response type.
     */
    fun analysisHedgeRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.ErmcpHedgePlanRsp?>{
        try {
            val rsp = ManageServiceMI2.ErmcpHedgePlanRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0)
                return Triple(true, null, rsp)
            else if (rsp.retCode == -1)
                return Triple(false, Error(rsp.retDesc), null)
            else
                return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        }catch (version: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }



}
