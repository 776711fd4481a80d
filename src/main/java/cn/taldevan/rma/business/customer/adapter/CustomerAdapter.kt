/*
 * Builds protobuf request packets for three customer-management calls (area audit settings,
 * customer info operations, and auditing a user's state) and decodes their replies. Each
 * get...ReqInfo method fills a builder from its arguments and the cached login response,
 * serialises it, and wraps the bytes in a Packet50 tagged with the same function code used in the
 * header. Each analysis... method parses a Packet50's content into the matching response type and
 * turns it into a Triple of success flag, error and response. The object keeps no state of its
 * own; login data is re-read from GlobalDataCollection on every call, so a request built with no
 * cached login carries user ID 0.
 */
package cn.taldevan.rma.business.customer.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.base.home.customerdata.updataCustomerData
import java.io.ByteArrayOutputStream

object CustomerAdapter {

    /**
     * Every flag defaults to an empty string, so a caller can pass only the flags it wants by
     * name, but every flag is still written to the builder, with omitted ones sent as empty
     * strings.
     */
    fun getAreaAuditConfigOperateReqInfo(
        CustomerAuditFlag: String = "",
        SpotContractAuditFlag: String = "",
        PointPriceAuditFlag: String = "",
        DeliveryAuditFlag: String = "",
        MoneyAuditFlag: String = "",
        InvoiceAuditFlag: String = "",
        BuyInAuditFlag: String = "",
        SellOutAuditFlag: String = "",
        ProduceInAuditFlag: String = "",
        ProduceOutAuditFlag: String = "",
        SgvtaratioAuditFlag: String = "",
        SgconvertratioAuditFlag: String = "",
        MgneedhedgeratioAuditFlag: String = "",
        CostratioAuditFlag: String = ""
    ): Packet50 {
        var req = ManageServiceMI3.AreaAuditConfigOperateReq.newBuilder()
        var loginRsp = GlobalDataCollection.instance?.getLoginRsp()
        //1900750 AreaAuditConfigOperate
        req.header = MessageHeadModel.getHead(FunCode.FID_AreaAuditConfigOperateReq, loginRsp?.userID ?: 0, 0, 0, 18)
        // The body user ID repeats the header's user ID and falls back to 0 the same way when no
        // login response is cached.
        req.setUserID(loginRsp?.userID ?: 0)
        req.setOperatorSrc(2)
        // The operator is identified by the login ID, not the user ID used in the header and
        // UserID field.
        req.setOperatorID(loginRsp?.loginID ?: 0)
        req.setCustomerAuditFlag(CustomerAuditFlag)
        req.setSpotContractAuditFlag(SpotContractAuditFlag)
        req.setPointPriceAuditFlag(PointPriceAuditFlag)
        req.setDeliveryAuditFlag(DeliveryAuditFlag)
        req.setMoneyAuditFlag(MoneyAuditFlag)
        req.setInvoiceAuditFlag(InvoiceAuditFlag)
        req.setBuyInAuditFlag(BuyInAuditFlag)
        req.setSellOutAuditFlag(SellOutAuditFlag)
        req.setProduceInAuditFlag(ProduceInAuditFlag)
        req.setProduceOutAuditFlag(ProduceOutAuditFlag)
        req.setSgvtaratioAuditFlag(SgvtaratioAuditFlag)
        req.setSgconvertratioAuditFlag(SgconvertratioAuditFlag)
        req.setMgneedhedgeratioAuditFlag(MgneedhedgeratioAuditFlag)
        req.setCostratioAuditFlag(CostratioAuditFlag)
        var bos = ByteArrayOutputStream()
        // writeTo serialises the built message, and the resulting bytes become the packet body
        // under the same function code as the header.
        req.build().writeTo(bos)
        return Packet50(FunCode.FID_AreaAuditConfigOperateReq, bos.toByteArray())
    }

    /**
     * retCode 0 yields (true, null, rsp). -1 yields the server's own retDesc as the error message.
     * Any other code is turned into text by ErrorMessageUtils, e.g. retCode 5 gives (false,
     * Error(getErrorString(5)), null). The response object is returned only on success.
     */
    fun analysisAreaAuditConfigOperateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.AreaAuditConfigOperateRsp?> {
        try {
            var rsp =
                ManageServiceMI3.AreaAuditConfigOperateRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0)
                return Triple(true,null,rsp)
            else if(rsp.retCode==-1)
                return Triple(false,Error(rsp.retDesc),null)
             else return Triple(
              false,
              Error(ErrorMessageUtils.getErrorString(rsp.retCode)),
              null
            )
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }


    /**
     * Most fields are copied only when they differ from zero or the empty string, so an unset
     * value in data leaves the builder field untouched rather than writing it.
     */
    fun getCustomerInfoOperateReqInfo(
        data: updataCustomerData
    ): Packet50 {
        val req = ManageServiceMI3.CustomerInfoOperateReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.getLoginRsp()
        req.header =
            MessageHeadModel.getHead(FunCode.FID_CustomerInfoOperateReq, loginRsp?.userID ?: 0, 0, 0, 18)     // 1900731	CustomerInfoOperate
        // The operation type is always written, even when it is 0.
        req.setOperatetype(data.operatetype)


        if (data.userid != 0L) {
            req.setUserid(data.userid)
        }
        if (data.areaid != 0L) {
            req.setAreaid(data.areaid)
        }
        if (data.logincode.length > 0) {
            req.setLogincode(data.logincode)
        }
        if (data.loginpwd.length > 0) {
            req.setLoginpwd(data.loginpwd)
        }
        if (data.userinfotype != 0) {
            req.setUserinfotype(data.userinfotype)
        }
        if (data.username.length > 0) {
            req.setUsername(data.username)
        }
        if (data.nickname.length > 0) {
            req.setNickname(data.nickname)
        }
        if (data.cardtype != 0) {
            req.setCardtype(data.cardtype)
        }
        // Unlike its neighbours, the card number is written unconditionally, so an empty value is
        // sent as well.
        req.setCardnum(data.cardnum)
        if (data.cardfrontphotourl.length > 0) {
            req.setCardfrontphotourl(data.cardfrontphotourl)
        }
        if (data.cardbackphotourl.length > 0) {
            req.setCardbackphotourl(data.cardbackphotourl)
        }
        // Email is written unconditionally, even when empty.
        req.setEmail(data.email)
        if (data.referral.length > 0) {
            req.setReferral(data.referral)
        }
        if (data.legalpersonname.length > 0) {
            req.setLegalpersonname(data.legalpersonname)
        }
        if (data.taxpayernum.length > 0) {
            req.setTaxpayernum(data.taxpayernum)
        }
        if (data.proxystatementurl.length > 0) {
            req.setProxystatementurl(data.proxystatementurl)
        }
        if (data.contactname.length > 0) {
            req.setContactname(data.contactname)
        }
        if (data.mobilephone.length > 0) {
            req.setMobilephone(data.mobilephone)
        }
        if (data.telphone.length > 0) {
            req.setTelphone(data.telphone)
        }
        if (data.provinceid != 0L) {
            req.setProvinceid(data.provinceid)
        }
        if (data.cityid != 0L) {
            req.setCityid(data.cityid)
        }
        if (data.districtid != 0L) {
            req.setDistrictid(data.districtid)
        }
        // IP address, remark and user state are also written unconditionally, so blank or zero
        // values are sent.
        req.setIpaddress(data.ipaddress)
        req.setRemark(data.remark)
        req.setUserstate(data.userstate)

        val bos = ByteArrayOutputStream()
        req.build().writeTo(bos)
        return Packet50(FunCode.FID_CustomerInfoOperateReq, bos.toByteArray())
    }

    /**
     * Maps the response the same way as analysisAreaAuditConfigOperateRsp: 0 succeeds, -1 uses
     * retDesc, other codes are looked up, and exceptions give the fixed message.
     */
    fun analysisCustomerInfoOperateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.CustomerInfoOperateRsp?> {
        try {
            var rsp = ManageServiceMI3.CustomerInfoOperateRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0)
                return Triple(true,null,rsp)
            else if(rsp.retCode==-1)
                return Triple(false,Error(rsp.retDesc),null)
            else return Triple(
                false,
                Error(ErrorMessageUtils.getErrorString(rsp.retCode)),
                null
            )
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * auditflag is narrowed with toInt, so values outside the Int range wrap, e.g. 4294967297L
     * becomes 1. The remark is sent only when non-empty.
     */
    fun getCustomerDataReqInfo(
        auditflag: Long,
        userid: Long,
        audituserid: Long,
        remark: String = ""
    ): Packet50 {
        var req = ManageServiceMI3.AuditWskhUserInfoReq.newBuilder()
        req.setUserState(auditflag.toInt())
        req.setUserID(userid)
        req.setAuditedBy(audituserid)
        val length = remark.length
        if (length > 0) {
            req.setAuditRemark(remark)
        }

        val loginRsp = GlobalDataCollection.instance?.getLoginRsp()
        // Here the header is set after the body fields. Builder order does not affect the output,
        // since nothing is serialised until build().
        req.setHeader(
            MessageHeadModel.getHead(
                FunCode.AuditWskhUserInfoReq,
                loginRsp?.userID ?: 0,
                0,
                0,
                18
            )
        )
        var bos = ByteArrayOutputStream()
        var pr = req.build()
        pr.writeTo(bos)

        return Packet50(FunCode.AuditWskhUserInfoReq, bos.toByteArray())
    }

    /**
     * Uses the same tri-state mapping as the other analysis methods, returning the parsed
     * AuditWskhUserInfoRsp only when retCode is 0.
     */
    fun analysisCustomerDataRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.AuditWskhUserInfoRsp?> {
        try {
            var rsp = ManageServiceMI3.AuditWskhUserInfoRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0)
                return Triple(true,null,rsp)
            else if(rsp.retCode==-1)
                return Triple(false,Error(rsp.retDesc),null)
            else return Triple(
                false,
                Error(ErrorMessageUtils.getErrorString(rsp.retCode)),
                null
            )
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }
    }
}
