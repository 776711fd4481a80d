/*
 * Builds outgoing request packets and decodes incoming response packets for several server
 * operations, each handled by a builder and a matching analysis method. Each get…ReqInfo method
 * fills a protobuf builder and stamps a header from MessageHeadModel.getHead with the operation's
 * function code and the logged-in user's ID. It then serializes the message and wraps the bytes in
 * a Packet50 carrying the same function code. Each analysis… method parses a Packet50 body into
 * the matching response type and reduces it to a Triple of success flag, error and message. The
 * only shared state is the login response read from GlobalDataCollection, so every builder needs a
 * completed login first, or the !! operators throw.
 */
package cn.taldevan.rma.business.spot

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.FxglServiceMI
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import com.blankj.utilcode.util.TimeUtils
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.UUID

/**
 * Holds no fields of its own, so repeated or interleaved calls don't affect one another. Results
 * depend on the arguments, the global login response and, for some requests, the clock or a random
 * UUID.
 */
object SpotAdapter {
    //删除开票信息
    fun getDelUserReceiptInfoReqInfo(receiptInfoId: Long = 0): Packet50 {
        // Only the header and receiptInfoId are set, and the ID is written even when left at its
        // default 0.
        val delUserReceiptInfoReq = ManageServiceMI1.DelUserReceiptInfoReq.newBuilder()
        // The header gets the function code and user ID plus fixed 0L, 0 and 0x12 for its
        // remaining arguments. Most builders here use these same fixed values; only the order
        // amendment and order withdrawal builders pass account and goods IDs instead.
        delUserReceiptInfoReq.header = MessageHeadModel.getHead(FunCode.FID_DelUserReceiptInfoReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)

        delUserReceiptInfoReq.receiptInfoId = receiptInfoId

        // Serializing into a ByteArrayOutputStream and copying its bytes gives the packet body.
        // The same function code goes to both the header and Packet50, and every builder below
        // follows this pattern.
        val outputStream = ByteArrayOutputStream()
        delUserReceiptInfoReq.build().writeTo(outputStream)
        return Packet50(FunCode.FID_DelUserReceiptInfoReq, outputStream.toByteArray())
    }

    /**
     * Maps the reply to a Triple: retCode 0 gives (true, null, response) and retCode -1 gives
     * (false, Error carrying the server's retDesc text, null). Any other code, e.g. 5, gives
     * (false, Error with the text ErrorMessageUtils.getErrorString(5) returns, null). The response
     * object is only returned on success.
     */
    fun analysisDelUserReceiptInfoRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.DelUserReceiptInfoRsp?> {
        return try {
            val delUserReceiptInfoRsp = ManageServiceMI1.DelUserReceiptInfoRsp.parseFrom(packet50.content)
            if (delUserReceiptInfoRsp.retCode == 0) Triple(true, null, delUserReceiptInfoRsp) else {
                if (delUserReceiptInfoRsp.retCode == -1) Triple(false, Error(delUserReceiptInfoRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(delUserReceiptInfoRsp.retCode)), null)
            }
        } catch (e: Exception) {
            // Reached when parseFrom rejects the bytes or any other call in the try throws. The
            // caught exception is dropped and a fixed message is returned, so callers cannot tell
            // a malformed body from other failures.
            Triple(false, Error("装箱失败"), null)
        }
    }

    //添加开票信息
    fun getUserReceiptInfoReqInfo(
        userName: String = "",
        receiptType: Int = 0,
        taxpayerId: String = "",
        contactInfo: String = "",
        receiptInfoId: Long = 0,
        receiptBank: String = "",
        receiptAccount: String = "",
        address: String = "",
        idNum: String = ""
    ): Packet50 {
        // Every argument has a default, so callers name only the fields they fill; all but
        // receiptInfoId are copied unconditionally.
        val userReceiptInfoReq = ManageServiceMI1.UserReceiptInfoReq.newBuilder()
        userReceiptInfoReq.header = MessageHeadModel.getHead(FunCode.FID_UserReceiptInfoReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)

        // clientSerialID is the current time in milliseconds, so two requests built within the
        // same millisecond carry the same value.
        userReceiptInfoReq.clientSerialID = TimeUtils.getNowMills()
        // userID comes from the login response rather than an argument; userName is the only name
        // field the caller supplies.
        userReceiptInfoReq.userID = GlobalDataCollection.instance!!.loginRsp!!.userID
        userReceiptInfoReq.userName = userName
        userReceiptInfoReq.receiptType = receiptType
        userReceiptInfoReq.taxpayerID = taxpayerId
        userReceiptInfoReq.contactInfo = contactInfo
        // receiptInfoId is written only when non-zero. With the default 0 the builder keeps its
        // default for that field, so omitting the argument and passing 0 produce the same message.
        if (receiptInfoId != 0L) {
            userReceiptInfoReq.receiptInfoId = receiptInfoId
        }
        userReceiptInfoReq.receiptBank = receiptBank
        userReceiptInfoReq.receiptAccount = receiptAccount
        userReceiptInfoReq.address = address
        userReceiptInfoReq.setIDNum(idNum)

        val outputStream = ByteArrayOutputStream()
        userReceiptInfoReq.build().writeTo(outputStream)
        return Packet50(FunCode.FID_UserReceiptInfoReq, outputStream.toByteArray())
    }

    /**
     * Same three-way retCode mapping as analysisDelUserReceiptInfoRsp, applied to the response for
     * getUserReceiptInfoReqInfo.
     */
    fun analysisUserReceiptInfoRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.UserReceiptInfoRsp?> {
        return try {
            val userReceiptInfoRsp = ManageServiceMI1.UserReceiptInfoRsp.parseFrom(packet50.content)
            if (userReceiptInfoRsp.retCode == 0) Triple(true, null, userReceiptInfoRsp) else {
                if (userReceiptInfoRsp.retCode == -1) Triple(false, Error(userReceiptInfoRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(userReceiptInfoRsp.retCode)), null)
            }
        } catch (e: Exception) {
            // A parse or lookup failure collapses into the fixed message, as in every analysis
            // method here.
            Triple(false, Error("装箱失败"), null)
        }
    }

    //修改订单
    fun getManageAmendOrderReqInfo(
        marketId: Int = 0,
        outTradeId: Long = 0L,
        accountId: Long = 0L,
        buyOrSell: Int = 0,
        goodsId: Int = 0,
        channelBuildType: Int = 0,
        closeType: Int = 0,
        tradePrice: Double = 0.0,
        tradeQty: Long = 0,
        hedgeFlag: Int = 0,
        spotContractId: Long = 0L,
        saleUserId: Int = 0,
        bizSubjectId: Int = 0
    ): Packet50 {
        // Unlike most builders, the header here carries the caller's accountId, goodsId and
        // marketId instead of fixed values, so the same account and goods IDs appear in both the
        // header and the body.
        val manageAmendOrderReq = FxglServiceMI.ManageAmendOrderReq.newBuilder()
        manageAmendOrderReq.header = MessageHeadModel.getHead(FunCode.ManageAmendOrderReq, GlobalDataCollection.instance!!.loginRsp!!.userID, accountId, goodsId, marketId)

        manageAmendOrderReq.outTradeID = outTradeId
        manageAmendOrderReq.accountID = accountId
        manageAmendOrderReq.buyOrSell = buyOrSell
        manageAmendOrderReq.goodsID = goodsId
        manageAmendOrderReq.channelBuildType = channelBuildType
        manageAmendOrderReq.closeType = closeType
        manageAmendOrderReq.tradePrice = tradePrice
        manageAmendOrderReq.tradeQty = tradeQty
        manageAmendOrderReq.hedgeFlag = hedgeFlag
        // spotContractID is sent only when hedgeFlag is 4. For example, hedgeFlag 4 with
        // spotContractId 88 writes 88, while hedgeFlag 1 with the same ID drops it and leaves the
        // builder default.
        if (hedgeFlag == 4) {
            manageAmendOrderReq.spotContractID = spotContractId
        }
        manageAmendOrderReq.saleUserID = saleUserId
        manageAmendOrderReq.bizSubjectID = bizSubjectId
        // creatorSrc is fixed at 2. The withdrawal, link and unbind builders use the same constant
        // for creatorSrc, and the subject and spot price builders use it for operateSrc.
        manageAmendOrderReq.creatorSrc = 2
        // creatorID uses loginID, which is a different login field from the userID placed in the
        // header.
        manageAmendOrderReq.creatorID = GlobalDataCollection.instance!!.loginRsp!!.loginID

        val outputStream = ByteArrayOutputStream()
        manageAmendOrderReq.build().writeTo(outputStream)
        return Packet50(FunCode.ManageAmendOrderReq, outputStream.toByteArray())
    }

    /**
     * Three-way retCode mapping for the order amendment reply; only retCode 0 exposes the
     * response.
     */
    fun analysisManageAmendOrderRsp(packet50: Packet50): Triple<Boolean, Error?, FxglServiceMI.ManageAmendOrderRsp?> {
        return try {
            val manageAmendOrderRsp = FxglServiceMI.ManageAmendOrderRsp.parseFrom(packet50.content)
            if (manageAmendOrderRsp.retCode == 0) Triple(true, null, manageAmendOrderRsp) else {
                if (manageAmendOrderRsp.retCode == -1) Triple(false, Error(manageAmendOrderRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(manageAmendOrderRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //撤销挂单订单
    fun getManageUnBoundOrderReqInfo(
        tradeId: Long = 0L,
        accountId: Long = 0L,
        buyOrSell: Int = 0,
        goodsId: Int = 0,
        channelBuildType: Int = 0,
        closeType: Int = 0
    ): Packet50 {
        val manageUnBoundOrderReq = FxglServiceMI.ManageUnBoundOrderReq.newBuilder()
        // The header takes accountId and goodsId as passed, including 0, even though the body
        // fields below skip zeros. The last header argument stays the fixed 0x12.
        manageUnBoundOrderReq.header = MessageHeadModel.getHead(FunCode.ManageUnBoundOrderReq, GlobalDataCollection.instance!!.loginRsp!!.userID, accountId, goodsId, 0x12)
        // Each body field is written only when non-zero, so 0 means "not given". For example,
        // calling with only tradeId = 7 sends tradeID 7, creatorSrc 2 and nothing else in the
        // body.
        if (tradeId != 0L) {
            manageUnBoundOrderReq.tradeID = tradeId
        }
        if (accountId != 0L) {
            manageUnBoundOrderReq.accountID = accountId
        }

        if (buyOrSell != 0) {
            manageUnBoundOrderReq.buyOrSell = buyOrSell
        }
        if (goodsId != 0) {
            manageUnBoundOrderReq.goodsID = goodsId
        }

        if (channelBuildType != 0) {
            manageUnBoundOrderReq.channelBuildType = channelBuildType
        }
        if (closeType != 0) {
            manageUnBoundOrderReq.closeType = closeType
        }
        manageUnBoundOrderReq.creatorSrc = 2

        val outputStream = ByteArrayOutputStream()
        manageUnBoundOrderReq.build().writeTo(outputStream)
        return Packet50(FunCode.ManageUnBoundOrderReq, outputStream.toByteArray())
    }

    /**
     * Reply to getManageUnBoundOrderReqInfo, mapped the same way: 0 succeeds, -1 uses retDesc, and
     * other codes go through ErrorMessageUtils.
     */
    fun analysisManageUnBoundOrderRsp(packet50: Packet50): Triple<Boolean, Error?, FxglServiceMI.ManageUnBoundOrderRsp?> {
        return try {
            val manageUnBoundOrderRsp = FxglServiceMI.ManageUnBoundOrderRsp.parseFrom(packet50.content)
            if (manageUnBoundOrderRsp.retCode == 0) Triple(true, null, manageUnBoundOrderRsp) else {
                if (manageUnBoundOrderRsp.retCode == -1) Triple(false, Error(manageUnBoundOrderRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(manageUnBoundOrderRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //内部成交关联交易
    fun getInnerTradeLinkReqInfo(
        tradeId: Long = 0,
        hedgeFlag: Int = 0,
        spotContractId: Long = 0,
        saleUserId: Int = 0,
        bizSubjectId: Int = 0,
        relatedLot: Double = 0.0,
        relatedMode: Int = 0
    ): Packet50 {
        // All seven arguments default to zero and are copied only when non-zero, so a request
        // carries just the fields the caller gives non-zero values.
        val innerTradeLinkReq = FxglServiceMI.InnerTradeLinkReq.newBuilder()
        innerTradeLinkReq.header = MessageHeadModel.getHead(FunCode.InnerTradeLinkReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)

        if (tradeId != 0L) {
            innerTradeLinkReq.tradeId = tradeId
        }
        if (hedgeFlag != 0) {
            innerTradeLinkReq.hedgeFlag = hedgeFlag
        }
        if (spotContractId != 0L) {
            innerTradeLinkReq.spotContractID = spotContractId
        }
        if (saleUserId != 0) {
            innerTradeLinkReq.saleUserID = saleUserId
        }
        if (bizSubjectId != 0) {
            innerTradeLinkReq.bizSubjectID = bizSubjectId
        }
        // relatedLot is compared with 0.0 by value, so both 0.0 and -0.0 leave the field unset,
        // while any other value, e.g. 0.5, is written.
        if (relatedLot != 0.0) {
            innerTradeLinkReq.relatedLot = relatedLot
        }

        if (relatedMode != 0) {
            innerTradeLinkReq.relatedMode = relatedMode
        }

        innerTradeLinkReq.creatorSrc = 2
        // creatorID again comes from the login's loginID, not from an argument.
        innerTradeLinkReq.creatorID = GlobalDataCollection.instance!!.loginRsp!!.loginID
        // clientTicket is a fresh random UUID with its four hyphens stripped, turning the
        // 36-character form into 32 hex characters. Each call yields a new ticket, so building the
        // packet again for the same operation produces a different one.
        var uuid = UUID.randomUUID().toString()
        uuid = uuid.replace("-", "")
        innerTradeLinkReq.clientTicket = uuid

        val outputStream = ByteArrayOutputStream()
        innerTradeLinkReq.build().writeTo(outputStream)
        return Packet50(FunCode.InnerTradeLinkReq, outputStream.toByteArray())
    }

    /**
     * Decodes the trade-link reply with the shared retCode rules.
     */
    fun analysisInnerTradeLinkRsp(packet50: Packet50): Triple<Boolean, Error?, FxglServiceMI.InnerTradeLinkRsp?> {
        return try {
            val innerTradeLinkRsp = FxglServiceMI.InnerTradeLinkRsp.parseFrom(packet50.content)
            if (innerTradeLinkRsp.retCode == 0) Triple(true, null, innerTradeLinkRsp) else {
                if (innerTradeLinkRsp.retCode == -1) Triple(false, Error(innerTradeLinkRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(innerTradeLinkRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //关联交易解绑
    fun getLinkUnbindReqInfo(linkDetailId: Long = 0L): Packet50 {
        // Only linkDetailId, the creator fields and a ticket are set; linkDetailId is written even
        // when 0.
        val linkUnbindReq = FxglServiceMI.LinkUnbindReq.newBuilder()
        linkUnbindReq.header = MessageHeadModel.getHead(FunCode.LinkUnbindReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)

        linkUnbindReq.linkDetailId = linkDetailId
        linkUnbindReq.creatorSrc = 2
        linkUnbindReq.creatorID = GlobalDataCollection.instance!!.loginRsp!!.loginID
        // Uses the same ticket scheme as getInnerTradeLinkReqInfo: a new UUID per call with its
        // hyphens removed.
        var uuid = UUID.randomUUID().toString()
        uuid = uuid.replace("-", "")
        linkUnbindReq.clientTicket = uuid

        val outputStream = ByteArrayOutputStream()
        linkUnbindReq.build().writeTo(outputStream)
        return Packet50(FunCode.LinkUnbindReq, outputStream.toByteArray())
    }

    /**
     * Decodes the unbind reply with the shared retCode rules.
     */
    fun analysisLinkUnbindRsp(packet50: Packet50): Triple<Boolean, Error?, FxglServiceMI.LinkUnbindRsp?> {
        return try {
            val linkUnbindRsp = FxglServiceMI.LinkUnbindRsp.parseFrom(packet50.content)
            if (linkUnbindRsp.retCode == 0) Triple(true, null, linkUnbindRsp) else {
                if (linkUnbindRsp.retCode == -1) Triple(false, Error(linkUnbindRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(linkUnbindRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //业务操作主体新增、修改、注销请求
    fun getErmcpPaAreaSubjectReqInfo(
        subjectId: Long = 0,
        subjectName: String = "",
        areaUserId: Long = 0,
        operateType: Int = 0
    ): Packet50 {
        // One builder serves every value of operateType, which is passed through unchanged and not
        // checked here.
        val ermcpPaAreaSubjectReq = ManageServiceMI3.ErmcpPaAreaSubjectReq.newBuilder()
        ermcpPaAreaSubjectReq.header =
            MessageHeadModel.getHead(FunCode.FID_ErmcpPaAreaSubjectReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)

        // subjectID is written only when non-zero; with the default 0 the field keeps the builder
        // default.
        if (subjectId != 0L) {
            ermcpPaAreaSubjectReq.subjectID = subjectId
        }

        ermcpPaAreaSubjectReq.subjectName = subjectName
        // areaUserID and the header both take the logged-in user's ID, while operateid takes
        // loginID.
        ermcpPaAreaSubjectReq.areaUserID = GlobalDataCollection.instance!!.loginRsp!!.userID
        ermcpPaAreaSubjectReq.operateSrc = 2
        ermcpPaAreaSubjectReq.operateid = GlobalDataCollection.instance!!.loginRsp!!.loginID
        ermcpPaAreaSubjectReq.operateType = operateType

        val outputStream = ByteArrayOutputStream()
        ermcpPaAreaSubjectReq.build().writeTo(outputStream)
        return Packet50(FunCode.FID_ErmcpPaAreaSubjectReq, outputStream.toByteArray())
    }

    /**
     * Decodes the subject reply with the shared retCode rules.
     */
    fun analysisErmcpPaAreaSubjectRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.ErmcpPaAreaSubjectRsp?> {
        return try {
            val ermcpPaAreaSubjectRsp = ManageServiceMI3.ErmcpPaAreaSubjectRsp.parseFrom(packet50.content)
            if (ermcpPaAreaSubjectRsp.retCode == 0) Triple(true, null, ermcpPaAreaSubjectRsp) else {
                if (ermcpPaAreaSubjectRsp.retCode == -1) Triple(false, Error(ermcpPaAreaSubjectRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(ermcpPaAreaSubjectRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //提货申请
    fun getWrBargainApplyReqInfo(
        wrTradeOrderId: Long = 0,
        userId: String = "",
        accountId: String = "",
        buyOrSell: String = "",
        applyQty: Long = 0,
        applyPrice: String = "",
        applyRemark: String = "",
        ladingBillId: Long = 0,
        subNum: Long = 0
    ): Packet50 {
        // Every field is copied unconditionally, including zeros and defaults. userId, accountId,
        // buyOrSell and applyPrice are copied as strings with no conversion here.
        val wrBargainApplyReq = ManageServiceMI3.WrBargainApplyReq.newBuilder()
        wrBargainApplyReq.header =
            MessageHeadModel.getHead(FunCode.FID_WrBargainApplyReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)
        wrBargainApplyReq.setWRTradeOrderID(wrTradeOrderId)
        wrBargainApplyReq.userID = userId
        wrBargainApplyReq.accountID = accountId
        wrBargainApplyReq.buyOrSell = buyOrSell
        wrBargainApplyReq.applyQty = applyQty
        wrBargainApplyReq.applyPrice = applyPrice
        wrBargainApplyReq.applyRemark = applyRemark
        wrBargainApplyReq.ladingBillid = ladingBillId
        wrBargainApplyReq.subNum = subNum

        val outputStream = ByteArrayOutputStream()
        wrBargainApplyReq.build().writeTo(outputStream)
        return Packet50(FunCode.FID_WrBargainApplyReq, outputStream.toByteArray())
    }

    /**
     * Decodes the bargain apply reply with the shared retCode rules.
     */
    fun analysisWrBargainApplyRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.WrBargainApplyRsp?> {
        return try {
            val wrBargainApplyRsp = ManageServiceMI3.WrBargainApplyRsp.parseFrom(packet50.content)
            if (wrBargainApplyRsp.retCode == 0) Triple(true, null, wrBargainApplyRsp) else {
                if (wrBargainApplyRsp.retCode == -1) Triple(false, Error(wrBargainApplyRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(wrBargainApplyRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //提货取消
    fun getWrBargainBackReqInfo(wrBargainId: Long = 0): Packet50 {
        // The body holds only wrBargainID, written as given, even when 0.
        val wrBargainBackReq = ManageServiceMI1.WrBargainBackReq.newBuilder()
        wrBargainBackReq.header =
            MessageHeadModel.getHead(FunCode.FID_WrBargainBackReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)
        wrBargainBackReq.wrBargainID = wrBargainId

        val outputStream = ByteArrayOutputStream()
        wrBargainBackReq.build().writeTo(outputStream)
        return Packet50(FunCode.FID_WrBargainBackReq, outputStream.toByteArray())
    }

    /**
     * Decodes the bargain back reply with the shared retCode rules.
     */
    fun analysisWrBargainBackRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.WrBargainBackRsp?> {
        return try {
            val wrBargainBackRsp = ManageServiceMI1.WrBargainBackRsp.parseFrom(packet50.content)
            if (wrBargainBackRsp.retCode == 0) Triple(true, null, wrBargainBackRsp) else {
                if (wrBargainBackRsp.retCode == -1) Triple(false, Error(wrBargainBackRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(wrBargainBackRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //提货申请不同意
    fun getWrBargainNoAgreeReqInfo(
        wrBargainId: Long = 0,
        status: Int = 0
    ): Packet50 {
        // wrBargainID and status are both copied as given, with no check on status.
        val wrBargainNoAgreeReq = ManageServiceMI3.WrBargainNoAgreeReq.newBuilder()
        wrBargainNoAgreeReq.header =
            MessageHeadModel.getHead(FunCode.WrBargainNoAgreeReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)
        wrBargainNoAgreeReq.wrBargainID = wrBargainId
        wrBargainNoAgreeReq.status = status
        val outputStream = ByteArrayOutputStream()
        wrBargainNoAgreeReq.build().writeTo(outputStream)
        return Packet50(FunCode.WrBargainNoAgreeReq, outputStream.toByteArray())
    }

    /**
     * Decodes the no-agree reply with the shared retCode rules.
     */
    fun analysisWrBargainNoAgreeRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.WrBargainNoAgreeRsp?> {
        return try {
            val wrBargainNoAgreeRsp = ManageServiceMI3.WrBargainNoAgreeRsp.parseFrom(packet50.content)
            if (wrBargainNoAgreeRsp.retCode == 0) Triple(true, null, wrBargainNoAgreeRsp) else {
                if (wrBargainNoAgreeRsp.retCode == -1) Triple(false, Error(wrBargainNoAgreeRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(wrBargainNoAgreeRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    //现货商品价格请求
    fun getErmcpSpotGoodsPriceReqInfo(
        deliveryGoodsId: Long,
        wrStandardId: Long = 0,
        spotGoodsBrandId: Long = 0,
        spotGoodsPrice: Double = 0.0,
        currencyId: Long = 0,
        operateType: Int
    ): Packet50 {
        // deliveryGoodsId and operateType have no defaults, so every caller must pass them; the
        // remaining IDs and the price default to 0.
        val ermcpSpotGoodsPriceReq = ManageServiceMI2.ErmcpSpotGoodsPriceReq.newBuilder()
        ermcpSpotGoodsPriceReq.header =
            MessageHeadModel.getHead(FunCode.FunCode_Trade_ErmcpSpotGoodsPriceReq, GlobalDataCollection.instance!!.loginRsp!!.userID, 0L, 0, 0x12)
        ermcpSpotGoodsPriceReq.deliveryGoodsID = deliveryGoodsId
        // spotGoodsPrice is written only when non-zero, so a price of 0.0 is never sent.
        // currencyID, WRStandardID and spotGoodsBrandID are written even when 0.
        if (spotGoodsPrice != 0.0) {
            ermcpSpotGoodsPriceReq.spotGoodsPrice = spotGoodsPrice
        }
        ermcpSpotGoodsPriceReq.operateType = operateType
        ermcpSpotGoodsPriceReq.currencyID = currencyId
        // tradeDate is the device's current date as eight digits, year then month then day. Each
        // call uses a new SimpleDateFormat in the default time zone.
        ermcpSpotGoodsPriceReq.tradeDate = TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd"))
        ermcpSpotGoodsPriceReq.operateID = GlobalDataCollection.instance!!.loginRsp!!.loginID
        ermcpSpotGoodsPriceReq.operateSrc = 2
        ermcpSpotGoodsPriceReq.setWRStandardID(wrStandardId)
        ermcpSpotGoodsPriceReq.spotGoodsBrandID = spotGoodsBrandId

        val outputStream = ByteArrayOutputStream()
        ermcpSpotGoodsPriceReq.build().writeTo(outputStream)
        return Packet50(FunCode.FunCode_Trade_ErmcpSpotGoodsPriceReq, outputStream.toByteArray())
    }

    /**
     * Decodes the spot goods price reply with the shared retCode rules; only retCode 0 returns the
     * response.
     */
    fun analysisErmcpSpotGoodsPriceRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.ErmcpSpotGoodsPriceRsp?> {
        return try {
            val ermcpSpotGoodsPriceRsp = ManageServiceMI2.ErmcpSpotGoodsPriceRsp.parseFrom(packet50.content)
            if (ermcpSpotGoodsPriceRsp.retCode == 0) Triple(true, null, ermcpSpotGoodsPriceRsp) else {
                if (ermcpSpotGoodsPriceRsp.retCode == -1) Triple(false, Error(ermcpSpotGoodsPriceRsp.retDesc), null)
                else Triple(false, Error(ErrorMessageUtils.getErrorString(ermcpSpotGoodsPriceRsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }
}
