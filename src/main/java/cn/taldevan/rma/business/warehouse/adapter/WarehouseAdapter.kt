/*
 * Turns warehouse-receipt operations into wire packets and turns their replies back into results.
 * Each get…ReqInfo method reads the logged-in user from GlobalDataCollection, builds a header with
 * MessageHeadModel.getHead, and fills a protobuf request from its arguments. It then serializes
 * the request and wraps the bytes in a Packet50 tagged with the same FunCode the header used. Each
 * analysis… method parses a reply Packet50's content as the matching protobuf response and returns
 * a Triple of success flag, Error and response, where exactly one of the last two is non-null. The
 * object keeps no state of its own; every builder dereferences the login response with !!, so none
 * may run before login has filled GlobalDataCollection.
 */
package cn.taldevan.rma.business.warehouse.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID

object WarehouseAdapter {
    /**
     * 申请取消提货(1900743)
     * @param applyid    Long
     * @return Packet50
     */
    fun getWROutCancelReqInfo(applyid: Long): Packet50 {
        val builder = ManageServiceMI3.WROutCancelReq.newBuilder()
        // getHead receives the function code, the logged-in userID, 0, 0 and the fixed value
        // 17201. The !! throws NullPointerException if GlobalDataCollection has no instance or no
        // login response, so a completed login is a precondition for this and every other builder
        // here.
        val header = MessageHeadModel.getHead(
            FunCode.WROutCancelReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!, 0, 0, 17201
        )
        builder.header = header
        builder.applyid = applyid
        // operatesrc is the fixed value 2, the same value the confirm request below sends.
        builder.operatesrc = 2
        // The operator field takes loginID while the header took userID; both come from the same
        // login response object.
        builder.operateid = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        val output = ByteArrayOutputStream()
        // writeTo serializes the built message into the in-memory stream, and toByteArray then
        // gives Packet50 an array holding exactly the encoded request.
        builder.build().writeTo(output)
        // The FunCode here is the one passed to getHead, so header and packet always agree; the
        // reply is decoded with analysisWROutCancelRsp.
        return Packet50(FunCode.WROutCancelReq, output.toByteArray())

    }

    /**
     * 申请取消提货应答
     * @param packet50    Packet50
     * @return ManageServiceMI3.WROutCancelRsp?
     */
    fun analysisWROutCancelRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.WROutCancelRsp?> {
        return try {
            // parseFrom throws on bytes that are not a valid WROutCancelRsp; the catch below turns
            // that into a failure result instead of letting it escape to the caller.
            val rsp = ManageServiceMI3.WROutCancelRsp.parseFrom(packet50.content)
            // retCode 0 is success and the parsed response is returned. A retCode of -1 means the
            // server supplied its own text, so retDesc becomes the Error message. Any other code,
            // say 1001, is turned into text by ErrorMessageUtils.getErrorString.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            // Any exception from parsing lands here and yields the same fixed message that every
            // parser in this object uses, so the text alone does not tell which reply failed to
            // parse.
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  装箱提交请求(1900739)
     * @param applyid    Long
     * @return Packet50
     */
    fun getWROutConfirmReqInfo(applyid: Long): Packet50 {
        // Built the same way as the cancel request above, with the same header arguments and fixed
        // operatesrc; only the message type and FunCode differ.
        val builder = ManageServiceMI3.WROutConfirmReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.WROutConfirmReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!, 0, 0, 17201
        )
        builder.header = header
        builder.applyid = applyid
        builder.operatesrc = 2
        builder.operateid = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!

        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.WROutConfirmReq, output.toByteArray())
    }

    /**
     * 装箱提交应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, ManageServiceMI3.WROutConfirmRsp?>
     */
    fun analysisWROutConfirmRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.WROutConfirmRsp?> {
        return try {
            // Decoding and the three-way retCode mapping mirror analysisWROutCancelRsp, with
            // WROutConfirmRsp as the target type.
            val rsp = ManageServiceMI3.WROutConfirmRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 仓单提货申请(1900657)
     * @param marketid Long
     * @param wrstandardid Long
     * @param warehouseid Long
     * @param userid Long
     * @param accountid Long
     * @param mobile String
     * @param appointmentdate String
     * @param appointmentModel Int
     * @param provinceid Long
     * @param districtid Long
     * @param cityid Long
     * @param address String
     * @param contactname String
     * @param contactnum String
     * @param appointmentremark String
     * @param creatorid Long
     * @param detail WROutInDetail
     * @return Packet50
     */
    fun getWROutApplyReqInfo(
        marketid: Long = 0,
        wrstandardid: Long = 0,
        warehouseid: Long = 0,
        userid: Long = 0,
        accountid: Long = 0,
        mobile: String = "",
        appointmentdate: String = "",
        appointmentModel: Int = 0,
        provinceid: Long = 0,
        districtid: Long = 0,
        cityid: Long = 0,
        address: String = "",
        contactname: String = "",
        contactnum: String = "",
        appointmentremark: String = "",
        creatorid: Long = 0,
        detail: ManageServiceMI1.WROutInDetail
    ): Packet50 {
        val builder = ManageServiceMI1.WROutApplyReq.newBuilder()
        // Unlike the cancel and confirm requests, the header carries the caller's accountid and
        // the market ID. marketid.toInt() keeps only the low 32 bits, so 4294967297L would arrive
        // as 1.
        val header = MessageHeadModel.getHead(
            FunCode.FID_WROutApplyReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!, accountid, 0, marketid.toInt()
        )
        builder.header = header
        // userid is written here but overwritten a few statements later by the logged-in userID,
        // so the request body always carries the session's user rather than this argument.
        builder.userID = userid
        builder.wrStandardID = wrstandardid
        builder.warehouseID = warehouseid
        // toLong converts the login userID for this field; this assignment is the one that remains
        // when the message is built.
        builder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID!!.toLong()
        builder.accountID = accountid
        builder.mobile = mobile
        builder.appointmentDate = appointmentdate
        builder.appointmentModel = appointmentModel
        builder.provinceID = provinceid
        builder.districtID = districtid
        builder.cityID = cityid
        builder.address = address
        builder.contactName = contactname
        builder.contactNum = contactnum
        builder.appointmentRemark = appointmentremark
        // creatorID comes from the login's loginID.
        builder.creatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        // Exactly one WROutInDetail is attached per request; detail has no default value, so every
        // call must supply it.
        builder.addWROutInDetails(detail)

        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.FID_WROutApplyReq, output.toByteArray())
    }

    /**
     * 仓单提货申请应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, ManageServiceMI1.WROutApplyRsp?>
     */
    fun analysisWROutApplyRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.WROutApplyRsp?> {
        return try {
            val rsp = ManageServiceMI1.WROutApplyRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  仓单升贴水交易(1441809)
     * @param relatedwrtradeorderid  Long
     * @param wrtransferuserid       Int
     * @param orderqty               Long
     * @param buyorsell              Int
     * @param applyid                Long
     * @param ladingbillid           Long
     * @param subnum                 Long
     * @param wrfactortypeid         Long
     * @param deliverymonth          String
     * @param haswr                  Int
     * @param isfinancing            Int
     * @param productdetailid        Long
     */
    fun getHdWRDealOrderReqInfo(
        relatedwrtradeorderid: Long = 0,
        wrtransferuserid: Int = 0,
        orderqty: Long = 0,
        buyorsell: Int = 0,
        applyid: Long = 0,
        ladingbillid: Long = 0,
        subnum: Long = 0,
        wrfactortypeid: Long = 0,
        deliverymonth: String = "",
        haswr: Int = 0,
        isfinancing: Int = 0,
        productdetailid: Long = 0
    ): Packet50 {
        val builder = WarehouseTradeMI1.HdWRDealOrderReq.newBuilder()
        // The account ID comes from GlobalDataCollection.accountId. The ?: 0L covers both a
        // missing instance and a null accountId, so header and body then carry 0 instead of
        // failing, while the userID lookup still throws when the login response is missing.
        val header = MessageHeadModel.getHead(
            FunCode.FID_HdWRDealOrderReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!, GlobalDataCollection.getInstance()?.accountId ?: 0L, 0, 17201
        )
        builder.header = header
        // tradeDate is the device's current date formatted by the project's TimeUtils with the
        // pattern yyyyMMdd, not a date supplied by the caller.
        builder.tradeDate = TimeUtils.getNowTime("yyyyMMdd")
        builder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID!!
        builder.accountID = GlobalDataCollection.getInstance()?.accountId ?: 0L
        builder.relatedWRTradeOrderID = relatedwrtradeorderid
        builder.wrTransferUserID = wrtransferuserid
        // orderSrc and clientType are fixed at 1 and 3, the same pair the HdWROrderReq and
        // listing-order builders send.
        builder.orderSrc = 1
        // A random UUID's 36-character string minus its four hyphens leaves 32 hex digits. Because
        // a new value is drawn per call, two packets built with identical arguments still carry
        // different serial numbers.
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = com.blankj.utilcode.util.TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        builder.isFinancing = isfinancing
        //0、不联动 1、联动  用户是华东未选期货合约时才有意义
        if (isfinancing == 1) {
            // productDetailID is sent only when isfinancing is 1; for 0 or any other value,
            // productdetailid is dropped even if it is non-zero.
            builder.productDetailID = productdetailid
        }
        builder.orderQty = orderqty
        builder.buyOrSell = buyorsell
        builder.applyID = applyid
        //购买引用仓单提单编号
        if (buyorsell == 1) {
            // Lading bill and sub-number are filled only for buyorsell 1; a call with buyorsell 0
            // and ladingbillid 55 sends no lading bill at all.
            builder.ladingBillId = ladingbillid
            builder.subNum = subnum
        }
        builder.wrFactorTypeId = wrfactortypeid
        builder.deliveryMonth = deliverymonth
        // wrFactorTypeId, deliveryMonth and hasWr are written without guards, so their zero or
        // empty defaults are set on the builder too.
        builder.hasWr = haswr

        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.FID_HdWRDealOrderReq, output.toByteArray())
    }

    /**
     *  仓单升贴水交易应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, HdWRDealOrderRsp?>
     */
    fun analysisHdWRDealOrderRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.HdWRDealOrderRsp?> {
        return try {
            val rsp = WarehouseTradeMI1.HdWRDealOrderRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  华东升贴水报单(1441807)
     * @param marketid               Long
     * @param validtime              String
     * @param ladingbillid           Long
     * @param tradedate              String
     * @param subnum                 Long
     * @param wrfactortypeid         Long
     * @param userid                 Int
     * @param accountid              Long
     * @param isspecified            Int
     * @param orderqty               Long
     * @param deliverygoodsid        Int
     * @param wrpricetype            Int
     * @param fixedprice             Double
     * @param wrtradegoods           WRGoodsInfo
     * @param deliverymonth          String
     * @param wrstandardid           Int
     * @param buyorsell              Int
     * @param remark                 String
     */
    fun getHdWROrderReqInfo(
        marketid: Long = 0,
        validtime: String = "",
        ladingbillid: Long = 0,
        tradedate: String = "",
        subnum: Long = 0,
        wrfactortypeid: Long = 0,
        userid: Int = 0,
        accountid: Long = 0,
        isspecified: Int = 0,
        orderqty: Long = 0,
        deliverygoodsid: Int = 0,
        wrpricetype: Int = 0,
        fixedprice: Double = 0.0,
        wrtradegoods: WarehouseTradeMI1.WRGoodsInfo,
        pricefactor: Double = 0.0,
        pricemove: Double = 0.0,
        timevalidtype: Int = 0,
        firstratio: Double = 0.0,
        performancetemplateid: Long = 0,
        buyorsell: Int = 0,
        priceDisplayMode: Int = 0,
        canbargain: Int = 0,
        attachment1: String = "",
        attachment2: String = "",
        remark: String = "",
        applyid: Long = 0,
        canPart: Int = 0,
        matchaccidsstring: List<String> = ArrayList(),
        deliverymonth: String = "",
        haswr: Int = 0,
        wrstandardid: Int = 0,
        delistminqty: Long = 0,
        factoryItems: List<WarehouseTradeMI1.DGFactoryItems>,
        marginFlag: Int = 0,
        marginAlgorithm: Int = 0,
        marginValue: Double = 0.0,
        allFriendsFlag: Int = 0
    ): Packet50 {
        val builder = WarehouseTradeMI1.HdWROrderReq.newBuilder()
        // The header takes the caller's accountid rather than GlobalDataCollection.accountId,
        // together with the fixed 17201.
        val header = MessageHeadModel.getHead(
            FunCode.HdWROrderReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!, accountid, 0, 17201
        )
        builder.header = header
        //0 普通买卖 1 保证金买卖
        builder.marginFlag = marginFlag
        //保证金算法（企业自定义的），当MarginFlag=1时使用
        if (marginFlag == 1) {
            // Algorithm and value are copied only when marginFlag is 1; with marginFlag 0, a
            // marginValue of 0.3 is ignored.
            builder.marginAlgorithm = marginAlgorithm
            //保证金值，当MarginFlag=1时使用
            builder.marginValue = marginValue
        }

        //买1卖0
        if (buyorsell == 1) {
            // As in the deal-order builder, lading bill and sub-number travel only on the buy
            // side, where buyorsell is 1.
            builder.ladingBillId = ladingbillid
            builder.subNum = subnum
        }
        //未指定升贴水因子ID时带上因子明细
        if (wrfactortypeid == 0L) {
            // factoryItems is attached only when no factor type ID is given; with wrfactortypeid 8
            // the list is dropped and only the ID is sent. The parameter has no default, so
            // callers pass a list even when it is not used.
            builder.addAllFactoryItems(factoryItems)
        }


        //摘牌量必须整除的数值
        if (canPart == 1)
            // delistMinQty is sent only when partial delisting is allowed (canPart 1); with
            // canPart 0 the minimum quantity is dropped.
            builder.delistMinQty = delistminqty

        //升贴水因子ID
        builder.wrFactorTypeId = wrfactortypeid
        //操作动作(IN)  买1、卖0
        builder.buyOrSell = buyorsell
        // tradeDate, userID and accountID come straight from the arguments here, whereas the
        // deal-order builder takes them from the clock and GlobalDataCollection.
        builder.tradeDate = tradedate
        builder.userID = userid
        builder.accountID = accountid
        //指定交易的用户标识 0：不指定买方   1：指定买方
        builder.isSpecified = isspecified
        //非全部好友时带上指定的账户
        if (isspecified == 1) {
            // allFriendsFlag is sent only for a specified counterparty, that is when isspecified
            // is 1.
            builder.allFriendsFlag = allFriendsFlag
            if (allFriendsFlag == 0) {
                // Account IDs are added only when isspecified is 1 and allFriendsFlag is 0. With
                // isspecified 1 and allFriendsFlag 1, the flag is sent but the account list is
                // not.
                builder.addAllMatchAccIDsString(matchaccidsstring)
            }
        }
        builder.orderQty = orderqty
        builder.deliveryGoodsID = deliverygoodsid
        //WR价格类型 1 一口价 2 联动价
        builder.wrPriceType = wrpricetype
        //联动价格因子
        if (wrpricetype == 2) {
            // Linked pricing (wrpricetype 2) sends factor, move and the goods entry and skips
            // fixedPrice. Any other type, including the default 0, sends fixedPrice instead, and
            // wrtradegoods, which has no default, is then ignored.
            builder.priceFactor = pricefactor
            builder.priceMove = pricemove
            builder.addWRTradeGoods(wrtradegoods)
        } else {
            builder.fixedPrice = fixedprice
        }

        //报单有效期类型 0 当日有效，1 取消前有效，3 指定有效日期
        if (timevalidtype == 3) {
            // validTime is sent only for timevalidtype 3. For 0 or 1 a supplied validtime is
            // dropped, while timevalidType itself is always written.
            builder.validTime = validtime
        }
        builder.timevalidType = timevalidtype
        //报单来源（1、web服务款台 2、web服务经纪人  3、ipad经纪人
        builder.orderSrc = 1
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = com.blankj.utilcode.util.TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        //首款比例
        builder.firstRatio = firstratio
        //条款模板编号
        if (performancetemplateid != 0L) {
            // A template ID of 0 leaves the field unset rather than writing 0.
            builder.performanceTemplateID = performancetemplateid
        }
        builder.priceDisplayMode = priceDisplayMode
        builder.canBargain = canbargain
        builder.attachment1 = attachment1
        builder.attachment2 = attachment2
        builder.remark = remark
        builder.applyID = applyid
        //可以部分摘牌标识 0 不可以 1 可以
        builder.canPart = canPart
        // wrstandardid arrives as an Int and is widened to Long for this field; widening cannot
        // lose digits.
        builder.wrStandardID = wrstandardid.toLong()
        builder.hasWr = haswr
        // An empty deliverymonth leaves the field unset; any non-empty text is sent as given.
        if (deliverymonth.isNotEmpty()) {
            builder.deliveryMonth = deliverymonth
        }

        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.HdWROrderReq, output.toByteArray())
    }

    /**
     *    华东升贴水报单应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, HdWROrderRsp?>
     */
    fun analysisHdWROrderRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.HdWROrderRsp?> {
        return try {
            val rsp = WarehouseTradeMI1.HdWROrderRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 仓单挂牌报单(1441794)
     * @param marketid Int
     * @param goodsid Int
     * @param accountid Long
     * @param orderqty Long
     * @param isspecified Int
     * @param matchuserids List<Int>
     * @param deliverygoodsid Int
     * @param brandid Int
     * @param qualityid Int
     * @param specid Int
     * @param warehouseid Int
     * @param deliverymonthid Int
     * @param wrpricetype Int
     * @param fixedprice Double
     * @param wrtradegoods WarehouseTradeMI1.WRGoodsInfo.Builder
     * @param pricefactor Double
     * @param pricemove Double
     * @param timevalidtype Int
     * @param validtime String
     * @param firstratio Double
     * @param performancetemplateid Long
     * @param flashingflag Int
     * @param buyorsell Int
     * @param priceDisplayMode Int
     * @param canbargain Int
     * @param attachment1 String
     * @param attachment2 String
     * @param remark String
     * @param applyid Long
     */
    @Throws(IOException::class)
    fun getWRListingOrderReqInfo(
        marketid: Int,
        goodsid: Int,
        accountid: Long = 0,
        orderqty: Long = 0,
        isspecified: Int = 0,
        matchuserids: MutableList<Int> = java.util.ArrayList(),
        deliverygoodsid: Int = 0,
        brandid: Int = 0,
        qualityid: Int = 0,
        specid: Int = 0,
        warehouseid: Int = 0,
        deliverymonthid: Int = 0,
        wrpricetype: Int = 0,
        fixedprice: Double = 0.0,
        wrtradegoods: WarehouseTradeMI1.WRGoodsInfo.Builder = WarehouseTradeMI1.WRGoodsInfo.newBuilder(),
        pricefactor: Double = 0.0,
        pricemove: Double = 0.0,
        timevalidtype: Int = 0,
        validtime: String = "",
        firstratio: Double = 0.0,
        performancetemplateid: Long = 0,
        flashingflag: Int = 0,
        buyorsell: Int = 0,
        priceDisplayMode: Int = 0,
        canbargain: Int = 0,
        attachment1: String = "",
        attachment2: String = "",
        remark: String = "",
        applyid: Long = 0
    ): Packet50 {
        val builder = WarehouseTradeMI1.WRListingOrderReq.newBuilder()
        // The listing, listing-cancel and delisting builders are the only ones that pass goodsid
        // and marketid into the header; the caller's accountid goes in as well.
        val header = MessageHeadModel.getHead(
            FunCode.FID_WRListingOrderReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,
            accountid,
            goodsid,
            marketid
        )
        builder.header = header
        // The body's userID is the logged-in user, not a parameter.
        builder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID!!
        builder.accountID = accountid
        // Optional fields follow one rule: a zero or empty argument leaves the field unset. With
        // all defaults the request carries only the header, user, account, one goods entry, order
        // source, serial, time, client type, operator and side.
        if (orderqty != 0L) {
            builder.orderQty = orderqty
        }
        if (isspecified != 0) {
            // A non-zero isspecified also attaches matchuserids. The default is an empty list, so
            // isspecified 1 without IDs sends the flag alone.
            builder.isSpecified = isspecified!!
            builder.addAllMatchUserIDs(matchuserids)
        }
        if (deliverygoodsid != 0) {
            builder.deliveryGoodsID = deliverygoodsid
        }
        if (brandid != 0) {
            builder.brandID = brandid
        }
        if (qualityid != 0) {
            builder.qualityID = qualityid
        }
        if (specid != 0) {
            builder.specID = specid
        }
        if (warehouseid != 0) {
            builder.warehouseID = warehouseid
        }
        if (deliverymonthid != 0) {
            builder.deliveryMonthID = deliverymonthid
        }
        if (wrpricetype != 0) {
            builder.wrPriceType = wrpricetype
        }
        if (fixedprice != 0.0) {
            builder.fixedPrice = fixedprice
        }
        // The goods entry is added even when the caller passes nothing. The default is a fresh
        // WRGoodsInfo builder, so the request then holds one default goods entry.
        builder.addWRTradeGoods(wrtradegoods)
        if (pricefactor != 0.0)
            builder.priceFactor = pricefactor
        if (pricemove != 0.0)
            builder.priceMove = pricemove
        if (timevalidtype != 0)
            builder.timevalidType = timevalidtype
        if (validtime.isNotEmpty())
            builder.validTime = validtime
        if (firstratio != 0.0)
            builder.firstRatio = firstratio
        if (performancetemplateid != 0L)
            builder.performanceTemplateID = performancetemplateid
        builder.orderSrc = 1
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = com.blankj.utilcode.util.TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        // buyOrSell is written unconditionally, unlike the zero-guarded fields around it, so the
        // default 0 is set as well.
        builder.buyOrSell = buyorsell
        if (priceDisplayMode != 0)
            builder.priceDisplayMode = priceDisplayMode
        if (canbargain != 0)
            builder.canBargain = canbargain
        if (attachment1.isNotEmpty())
            builder.attachment1 = attachment1
        if (attachment2.isNotEmpty())
            builder.attachment2 = attachment2
        if (remark.isNotEmpty())
            builder.remark = remark
        if (applyid != 0L)
            builder.applyID = applyid

        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.FID_WRListingOrderReq, output.toByteArray())
    }

    /**
     * 仓单挂牌报单应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, WRListingOrderRsp?>
     */
    fun analysisWRListingOrderRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.WRListingOrderRsp?> {
        return try {
            // Listing replies use the same three-way retCode mapping; on success the whole
            // WRListingOrderRsp is returned for the caller to read.
            val rsp = WarehouseTradeMI1.WRListingOrderRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *   仓单挂牌撤单(1441796)
     * @param marketid    Int
     * @param goodsid     Int
     * @param accountid   Long
     * @param oldwrTradeOrderID   Long
     * @param ordersrc     Int
     * @param buyorsell    Int
     * @param applyid      Long
     */
    fun getWRListingCancelOrderReqInfo(
        marketid: Int,
        goodsid: Int,
        accountid: Long = 0,
        oldwrTradeOrderID: Long = 0,
        ordersrc: Int = 0,
        buyorsell: Int = 0,
        applyid: Long = 0
    ): Packet50 {
        val builder = WarehouseTradeMI1.WRListingCancelOrderReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.FID_WRListingCancelOrderReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,
            accountid,
            goodsid,
            marketid
        )
        builder.header = header
        builder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID!!
        builder.accountID = accountid
        //被撤销仓单转让确认交易流水号
        builder.oldWRTradeOrderID = oldwrTradeOrderID
        //撤销仓单转让来源（1 款台、2 中介经纪人、3 华东APP中介经纪人）
        builder.orderSrc = ordersrc
        // The orderSrc set just above comes from the caller and defaults to 0, whereas the listing
        // builder fixes it at 1. buyOrSell is likewise passed through unchanged.
        builder.buyOrSell = buyorsell
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = com.blankj.utilcode.util.TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!


        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.FID_WRListingCancelOrderReq, output.toByteArray())
    }

    /**
     * 仓单挂牌撤单应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, WRListingCancelOrderRsp?>
     */
    fun analysisWRListingCancelOrderRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.WRListingCancelOrderRsp?> {
        return try {
            val rsp = WarehouseTradeMI1.WRListingCancelOrderRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  仓单摘牌报单(1441798)
     * @param marketid Int
     * @param goodsid Int
     * @param accountid Long
     * @param relatedWrTradeOrderID Long
     * @param wrTransferUserID Int
     * @param orderQty Long
     * @param orderSrc Int
     * @param buyOrSell Int
     * @param applyID Long
     * @return Packet50
     */
    @Throws(IOException::class)
    fun getWRDelistingOrderReqInfo(
        marketid: Int,
        goodsid: Int,
        accountid: Long = 0,
        relatedWrTradeOrderID: Long = 0,
        wrTransferUserID: Int = 0,
        orderQty: Long = 0,
        orderSrc: Int = 0,
        buyOrSell: Int = 0,
        applyID: Long = 0
    ): Packet50 {
        val builder = WarehouseTradeMI1.WRDelistingOrderReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.FID_WRDelistingOrderReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,
            accountid,
            goodsid,
            marketid
        )
        // This request body carries no userID or accountID; accountid reaches the request only
        // through the header.
        builder.header = header

        // relatedWRTradeOrderID, wrTransferUserID, orderQty, orderSrc, buyOrSell and applyID are
        // copied without zero guards, so defaults of 0 are set on the builder as 0.
        builder.relatedWRTradeOrderID = relatedWrTradeOrderID

        builder.wrTransferUserID = wrTransferUserID
        builder.orderQty = orderQty
        builder.orderSrc = orderSrc
        builder.buyOrSell = buyOrSell
        builder.applyID = applyID
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = com.blankj.utilcode.util.TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!


        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.FID_WRDelistingOrderReq, output.toByteArray())
    }

    /**
     * 仓单摘牌报单应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, WRDelistingOrderRsp?>
     */
    fun analysisWRDelistingOrderRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.WRDelistingOrderRsp?> {
        return try {
            val rsp = WarehouseTradeMI1.WRDelistingOrderRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  区域内出入申请(1900681)
     * @param inOutType Int  0--入，1--出
     * @param wrStandardID Long   仓单大标准ID（WarehouseTradeMI3.WRStandard.WRStandardID）
     * @param spotGoodsModelID Long 引用商品型号ID，（不填则为仓单）
     * @param spotGoodsBrandID Long 引用商品品牌ID，（不填则不带品牌）
     * @param deliveryGoodsID  Long 交割品种ID，（引用商品独有，不填则为任意）
     * @param spotContractID   Long 现货合同Id，（不填则不查询条件）
     * @param warehouseInfo    Long 入库时候仓库信息，出库的时候则查询符合的仓库信息
     * @param qty Double  入库量
     * @param CostPrice Long  成本价
     * @param ApplyRemark String  申请备注
     * @return Packet50
     */
    fun getAreaInOutStockApplyReqInfo(
        inOutType: Int = 0,
        wrStandardID: Long = 0,
        spotGoodsModelID: Long = 0,
        spotGoodsBrandID: Long = 0,
        deliveryGoodsID: Long = 0,
        spotContractID: Long = 0,
        warehouseInfo: Long = 0,
        qty: Double,
        CostPrice: Long,
        ApplyRemark: String = ""
    ): Packet50 {
        val builder = ManageServiceMI2.ERMCPAreaInOutStockApplyReq.newBuilder()
        // The area in/out, audit, audit-pass, warehouse-point and state-change requests all build
        // their header with 0, 0 and the fixed value 18, rather than the 17201 passed by several
        // builders above.
        val header = MessageHeadModel.getHead(
            FunCode.InOutStockApplyReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,
            0,
            0,
            18
        )
        builder.header = header
        builder.userID = GlobalDataCollection.getInstance()?.loginRsp?.userID!!
        // applyId takes the login's loginID, and applySrc is the fixed value 2.
        builder.applyId = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        builder.applySrc = 2
        // inOutType 0, documented as inbound, leaves the field unset; only a non-zero type such as
        // 1 is written.
        if (inOutType != 0) {
            builder.inOutType = inOutType
        }
        if (wrStandardID != 0L) {
            builder.wrStandardID = wrStandardID
        }
        if (spotGoodsModelID != 0L) {
            builder.spotGoodsModelID = spotGoodsModelID
        }
        if (spotGoodsBrandID != 0L) {
            builder.spotGoodsBrandID = spotGoodsBrandID
        }
        if (deliveryGoodsID != 0L) {
            builder.deliveryGoodsID = deliveryGoodsID
        }
        if (spotContractID != 0L) {
            builder.spotContractID = spotContractID
        }
        if (warehouseInfo != 0L) {
            builder.warehouseInfo = warehouseInfo
        }
        // qty and the remark are always written. qty has no default, so every call must supply the
        // quantity.
        builder.qty = qty
        builder.applyRemark = ApplyRemark
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.InOutStockApplyReq, output.toByteArray())
    }

    /**
     * 区域内申请相应
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, ERMCPAreaInOutStockApplyRsp?>
     */
    fun analysisAreaInOutStockApplyRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.ERMCPAreaInOutStockApplyRsp?> {
        return try {
            val rsp = ManageServiceMI2.ERMCPAreaInOutStockApplyRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) Triple(false, Error(rsp.retDesc), null)
            else Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *    区域内出入申请审核(1900683)
     * @param InOutApplyID Long   出入申请ID
     * @param AuditRemark string   审核备注
     * @param applyStatus  Int   申请状态，0--未申请，11--待审核，12--审核通过，13--不通过
     * @param AuditTradeDate String  审核交易日 格式 yyyyMMdd
     * @return Packet50
     */
    fun getAuditAreaInOutStockApplyReqInfo(InOutApplyID: Long, AuditRemark: String = "", AuditTradeDate : String = "", applyStatus: Int): Packet50 {
        val builder = ManageServiceMI2.AuditERMCPAreaInOutStockApplyReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.AduitInOutStockApplyReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,
            0,
            0,
            18
        )
        builder.header = header
        builder.inOutApplyID = InOutApplyID
        // auditID takes the login's loginID, the same source as applyId in the application
        // request.
        builder.auditID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        // Every field of the audit request is written without guards, so empty AuditRemark and
        // AuditTradeDate defaults are set on the builder as empty strings.
        builder.auditRemark = AuditRemark
        builder.auditTradeDate = AuditTradeDate
        // applyStatus has no default; per the parameter doc, 12 approves the application and 13
        // rejects it.
        builder.applyStatus = applyStatus
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.AduitInOutStockApplyReq, output.toByteArray())
    }

    /**
     * 区域内出入申请审核应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, AuditERMCPAreaInOutStockApplyRsp?>
     */
    fun analysisAuditAreaInOutStockApplyRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.AuditERMCPAreaInOutStockApplyRsp?> {
        return try {
            val rsp = ManageServiceMI2.AuditERMCPAreaInOutStockApplyRsp.parseFrom(packet50.content)
            // There is no -1 branch here: a retCode of -1 goes to ErrorMessageUtils.getErrorString
            // like any other non-zero code, and retDesc is never read.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *   区域内出入同意申请(1179658)
     * @param InOutApplyID Long     出入申请ID
     * @param Remark string        备注
     * @return Packet50
     */
    fun getAreaInOutApplyAuditPassReqInfo(InOutApplyID: Long, Remark: String = ""): Packet50 {
        val builder = ManageServiceMI2.AreaInOutApplyAuditPassReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.AreaInOutApplyAuditPassReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,0,0,18
        )
        builder.header = header
        builder.inOutApplyID = InOutApplyID
        builder.auditID = GlobalDataCollection.getInstance()?.loginRsp?.loginID!!
        // auditSrc is the fixed value 2, and auditID is again the login's loginID.
        builder.auditSrc = 2
        builder.remark = Remark
        // clientTicket is a fresh 32-hex-digit string per call, built the same way as the order
        // serial numbers, so rebuilding the packet yields a new ticket.
        builder.clientTicket = UUID.randomUUID().toString().replace("-", "")
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.AreaInOutApplyAuditPassReq, output.toByteArray())
    }

    /**
     * 区域内出入同意申请应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, AreaInOutApplyAuditPassRsp?>
     */
    fun analysisAreaInOutApplyAuditPassRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.AreaInOutApplyAuditPassRsp?> {
        return try {
            val rsp = ManageServiceMI2.AreaInOutApplyAuditPassRsp.parseFrom(packet50.content)
            // As with the audit reply, -1 gets no special case, so the server's retDesc is not
            // used.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 申请库点(1900685)
     * @param type Int      1是添加 2是修改
     * @param warehouseid Long
     * @param warehousecode String
     * @param warehousename String
     * @param warehousetype Int      库点类型 0、未知 1、租用库 2、非租用库
     * @param provinceid Long
     * @param cityid Long
     * @param districtid Int
     * @param address String
     * @param contactname String
     * @param contactnum String
     * @return Packet50
     */
    fun getWarehouseApplyReqInfo(
        type: Int,
        warehouseid: Long = 0,
        warehousecode: String,
        warehousename: String,
        warehousetype: Int = 0,
        provinceid: Long = 0,
        cityid: Long = 0,
        districtid: Int = 0,
        address: String = "",
        contactname: String = "",
        contactnum: String = ""
    ): Packet50 {
        val builder = ManageServiceMI2.WarehouseApplyReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.WareHouseApplyReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,0,0,18
        )
        builder.header = header
        builder.userid = GlobalDataCollection.getInstance()?.loginRsp?.userID!!
        builder.type = type
        // warehouseid is sent only for type 2; for type 1, any warehouseid passed is dropped.
        if (type == 2) {
            builder.warehouseid = warehouseid
        }
        // warehousecode and warehousename have no defaults and must be passed, but an empty string
        // still leaves the field unset, like the zero and empty guards that follow.
        if (warehousecode.isNotEmpty()) {
            builder.warehousecode = warehousecode
        }
        if (warehousename.isNotEmpty()) {
            builder.warehousename = warehousename
        }
        if (warehousetype != 0) {
            builder.warehousetype = warehousetype
        }
        if (provinceid != 0L) {
            builder.provinceid = provinceid
        }
        if (cityid != 0L) {
            builder.cityid = cityid
        }
        if (districtid != 0) {
            builder.districtid = districtid
        }
        if (address.isNotEmpty()) {
            builder.address = address
        }

        if (contactname.isNotEmpty()) {
            builder.contactname = contactname
        }
        if (contactnum.isNotEmpty()) {
            builder.contactnum = contactnum
        }
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.WareHouseApplyReq, output.toByteArray())
    }

    /**
     * 申请库点应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, WarehouseApplyRsp?>
     */
    fun analysisWarehouseApplyRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.WarehouseApplyRsp?> {
        return try {
            val rsp = ManageServiceMI2.WarehouseApplyRsp.parseFrom(packet50.content)
            if (rsp.retCode == 0) {
                // Like the first analysis methods, a retCode of -1 here takes the server's retDesc
                // as the error text.
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1)
                Triple(false, Error(rsp.retDesc), null)
            else
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 设置状态及启用(1900687)
     * @param warehouseid Long
     * @param warehousestatus Int    库点状态
     * @return Packet50
     */
    fun getWarehouseStateChangeReqInfo(warehouseid: Long, warehousestatus: Int): Packet50 {
        val builder = ManageServiceMI2.WarehouseStateChangeReq.newBuilder()
        val header = MessageHeadModel.getHead(
            FunCode.WareHouseStateChangeReq,
            GlobalDataCollection.getInstance()?.loginRsp?.userID!!,0,0,18
        )
        builder.header = header
        // Both fields are required and written as given, with no check on the value of
        // warehousestatus.
        builder.warehouseid = warehouseid
        builder.warehousestatus = warehousestatus
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.WareHouseStateChangeReq, output.toByteArray())
    }

    /**
     *    设置状态及启用应答
     * @param packet50    Packet50
     * @return Triple<Boolean, Error?, WarehouseStateChangeRsp?>
     */
    fun analysisWarehouseStateChangeRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.WarehouseStateChangeRsp?> {
        return try {
            val rsp = ManageServiceMI2.WarehouseStateChangeRsp.parseFrom(packet50.content)
            // No -1 branch: every non-zero retCode, -1 included, is translated by
            // ErrorMessageUtils.getErrorString.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }
}
