/*
 * Builds request packets and parses replies for commodity management calls: middle-platform goods
 * and their parameter changes, brands, delivery goods and their standards, and spot goods
 * applications. Each get...Info method reads the logged-in user from GlobalDataCollection, fills a
 * protobuf builder with a MessageHeadModel header and its arguments, serializes the message and
 * wraps the bytes in a Packet50 tagged with the FunCode used in the header. Each analysis...
 * method reads a reply: it parses the Packet50 content into the response type and turns the return
 * code into a Triple of success flag, Error and response. The object keeps no state of its own,
 * and a login response must be present before any request can be built.
 */
package cn.taldevan.rma.business.commodity.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3

import java.io.ByteArrayOutputStream
import java.io.IOException

object CommodityAdapter {



    /**
     *  中台品种操作类型
     * @param goodsgroupid Long
     * @param type Int
     */
    fun getErmsMiddleGoodsOperateCommonReqInfo(goodsgroupid:Long = 0, type:Int = 0): Packet50{
        val builder = ManageServiceMI3.ErmsMiddleGoodsOperateCommonReq.newBuilder()
        // Throws NullPointerException when there is no global instance or no login response yet,
        // so no packet is produced without a user identity. Every request builder in this object
        // has this same guard.
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        // The header carries the same FunCode as the returned Packet50, plus the user ID. The
        // other header arguments are passed unchanged by every builder here.
        builder.header  = MessageHeadModel.getHead(FunCode.ErmsMiddleGoodsOperateCommonReq, loginUserInfo.userID, 0, 0, 18)
        builder.userid = loginUserInfo.userID
        builder.loginid = loginUserInfo.loginID
        // goodsgroupid and type are written as given, zero defaults included. The parameter-change
        // builder below skips zeros instead.
        builder.goodsgroupid = goodsgroupid
        builder.type = type
        // build() produces the immutable message and writeTo serializes it into the in-memory
        // stream. The resulting byte array becomes the packet body.
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.ErmsMiddleGoodsOperateCommonReq, os.toByteArray())
    }

    /***
     *  解析 中台品种操作类型
     */
    fun analysisErmsMiddleGoodsOperateCommonRsp(packet50: Packet50):Triple<Boolean, Error?, ManageServiceMI3.ErmsMiddleGoodsOperateCommonRsp?>{
        try {
            // parseFrom throws when the content is not a valid encoding of this response type.
            // That exception is caught below and never reaches the caller.
            val t = ManageServiceMI3.ErmsMiddleGoodsOperateCommonRsp.parseFrom(packet50.content)
            // Return codes map to three outcomes. 0 gives (true, null, response). -1 gives a
            // failure carrying the server's retDesc text. Any other code, for example 5, gives a
            // failure whose text comes from ErrorMessageUtils.getErrorString(5). The response
            // object is returned only on success.
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            // Any exception thrown while parsing or looking up error text produces this same fixed
            // message, so the caller cannot tell a malformed packet from a failed lookup.
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  中台品种参数操作类型
     * @param applicationid Long
     * @param areauserid Long
     * @param middlegoodsid Long
     * @param wrstandardid Long
     * @param paramchangetype Int
     * @param operatetype Int
     * @param beforevalue Double
     * @param aftervalue Double
     * @param remark String
     * @param applystatus Int
     */
    fun getErmcpParamchangeappReqInfo(applicationid: Long = 0, areauserid: Long = 0, middlegoodsid: Long = 0, wrstandardid: Long = 0, paramchangetype:Int = 0, operatetype: Int= 0 , beforevalue: Double = 0.0, aftervalue: Double = 0.0, remark: String = "", applystatus: Int = 0): Packet50 {
        val builder = ManageServiceMI3.ErmcpParamchangeappReq.newBuilder()
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.ErmcpParamchangeappReq, loginUserInfo.userID, 0, 0, 18)
        // Each id, type and value is copied only when non-zero. A zero argument, including the
        // default, leaves that field unset on the builder.
        if(applicationid != 0L)
            builder.applicationid = applicationid
        if(areauserid != 0L)
            builder.areauserid = areauserid
        if(middlegoodsid != 0L)
            builder.middlegoodsid = middlegoodsid
        if(wrstandardid != 0L)
            builder.wrstandardid = wrstandardid
        if(paramchangetype != 0)
            builder.paramchangetype = paramchangetype
        if(operatetype != 0)
            builder.operatetype = operatetype
        // applysrc is fixed at 2 for every call, and the applicant is the login ID, not the user
        // ID. This message gets no userid or loginid field; the user ID appears only in the
        // header.
        builder.applysrc = 2
        builder.applyid = loginUserInfo.loginID
        if(beforevalue != 0.0)
            builder.beforevalue = beforevalue
        if(aftervalue != 0.0)
            builder.aftervalue = aftervalue
        // remark and applystatus are always written, even when empty or zero.
        builder.remark = remark
        builder.applystatus = applystatus
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.ErmcpParamchangeappReq, os.toByteArray())
    }

    /***
     *  解析 中台品种参数操作类型
     */
    fun analysisErmcpParamchangeappRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.ErmcpParamchangeappRsp?>{
        try {
            // Applies the same three-way return-code mapping as
            // analysisErmsMiddleGoodsOperateCommonRsp, with the parameter-change response returned
            // only on code 0.
            val t = ManageServiceMI3.ErmcpParamchangeappRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     *  品牌基本信息  增删改
     * @param deliverygoodsid Long
     * @param type Int
     * @param glddgfactoryItems GLDDGFactoryItemEx
     */
    fun getDgFactoryItemOperateCommonReqInfo(deliverygoodsid: Long = 0,type: Int = 0,glddgfactoryItems : ManageServiceMI3.GLDDGFactoryItemEx):Packet50{
        val builder = ManageServiceMI3.DgFactoryItemOperateCommonReq.newBuilder()
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header  = MessageHeadModel.getHead(FunCode.DgFactoryItemOperateCommonReq, loginUserInfo.userID, 0, 0, 18)
        builder.userid =loginUserInfo.userID
        builder.loginid = loginUserInfo.loginID
        // A zero deliverygoodsid, the default, leaves the field unset, while type is always
        // written, zero included.
        if (deliverygoodsid!=0L)
            builder.deliverygoodsid = deliverygoodsid

        builder.type = type
        // The brand item argument is required and is set as the single glddgfactoryItems field.
        builder.glddgfactoryItems = glddgfactoryItems
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.DgFactoryItemOperateCommonReq, os.toByteArray())
    }
    /***
     *  解析 品牌基本信息  增删改
     */
    fun analysisDgFactoryItemOperateCommonRsp(packet50: Packet50):Triple<Boolean, Error?, ManageServiceMI3.DgFactoryItemOperateCommonRsp?>{
        try {
            // Uses the same return-code mapping and fixed catch message as the other analysis
            // methods, typed to the brand response.
            val t = ManageServiceMI3.DgFactoryItemOperateCommonRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
        }
    /**
     *  交割商品 规格  增删改
     * @param version String
     * @param deliverygoodsid String
     * @param type String
     * @param gldwrstandards GLDWRStandardCloudEx
     */

    fun getWRStandardOperateCommonReqInfo(version: String = "",deliverygoodsid: String = "", type: String = "",gldwrstandards :ManageServiceMI3.GLDWRStandardCloudEx):Packet50{

        val builder = ManageServiceMI3.WRStandardOperateCommonReq.newBuilder()
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header  = MessageHeadModel.getHead(FunCode.WRStandardOperateCommonReq, loginUserInfo.userID, 0, 0, 18)
        builder.version = version
        builder.userid = loginUserInfo.userID
        builder.loginid = loginUserInfo.loginID
        // An empty deliverygoodsid leaves the field unset. A non-empty one must be a decimal
        // number, for example "12" becomes 12L; otherwise toLong throws NumberFormatException.
        if(deliverygoodsid.isNotEmpty())
            builder.deliverygoodsid = deliverygoodsid.toLong()
        builder.gldwrstandards = gldwrstandards
        // type is always parsed, so it must hold a decimal integer. With the empty default, toInt
        // throws NumberFormatException, which propagates to the caller before any packet is built.
        builder.type = type.toInt()
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.WRStandardOperateCommonReq, os.toByteArray())
    }
    /***
     *  解析 交割商品 规格  增删改
     */
    fun analysisWRStandardOperateCommonReq(packet50: Packet50):Triple<Boolean, Error?, ManageServiceMI3.WRStandardOperateCommonRsp?>{
        try {
            // Parses the reply as WRStandardOperateCommonRsp and applies the same return-code
            // mapping as the other analysis methods.
            val t = ManageServiceMI3.WRStandardOperateCommonRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }



    /**
     *  交割商品 增删改
     * @param version String
     * @param deliverygoodscode String
     * @param deliverygoodsname String
     * @param deliverygoodsid Long
     * @param unitid Long
     * @param type Int
     * @param remark String
     * @param gldwrstandards MutableList<GLDWRStandardCloudEx>
     * @param glddgfactoryItems MutableList<GLDDGFactoryItemEx>
     * @return Packet50
     */
    fun getDeliveryGoodsOperateCommonReqInfo(version:String = "", deliverygoodscode:String = "", deliverygoodsname:String = "", deliverygoodsid:Long = 0, unitid:Long = 0, type: Int = 0, remark:String = "", gldwrstandards:List<ManageServiceMI3.GLDWRStandardCloudEx> = mutableListOf(), glddgfactoryItems:List<ManageServiceMI3.GLDDGFactoryItemEx> = mutableListOf()): Packet50 {
        val builder = ManageServiceMI3.DeliveryGoodsOperateCommonReq.newBuilder()
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header  = MessageHeadModel.getHead(FunCode.DeliveryGoodsOperateCommonReq, loginUserInfo.userID, 0, 0, 18)
        builder.version = version
        builder.userid = loginUserInfo.userID
        builder.loginid = loginUserInfo.loginID
        // deliverygoodsname, remark and type are always written, whatever their values.
        builder.deliverygoodsname = deliverygoodsname
        // deliverygoodsid is sent only when type is 2. For any other type value the id argument is
        // dropped, for example type 1 with id 7 sends no id.
        if(type == 2) {
            builder.deliverygoodsid = deliverygoodsid

        }

        builder.remark = remark
        builder.type = type
        // Both lists are appended in the order given. Empty lists, the defaults, add nothing to
        // the repeated fields.
        builder.addAllGldwrstandards(gldwrstandards)
        builder.addAllGlddgfactoryItems(glddgfactoryItems)

        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.DeliveryGoodsOperateCommonReq, os.toByteArray())
    }

    /***
     *  解析 交割商品 增删改
     */
    fun analysisDeliveryGoodsOperateCommonRsp(packet50: Packet50):Triple<Boolean, Error?, ManageServiceMI3.DeliveryGoodsOperateCommonRsp?>{
        try {
            // Same return-code mapping as the other analysis methods, typed to the delivery goods
            // operate response.
            val t = ManageServiceMI3.DeliveryGoodsOperateCommonRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }


    /**
     *  交割商品 申请
     * @return Packet50
     */
    @Throws(IOException::class)
    fun getDeliveryGoodsApplyCloudReqInfo(version:String = "", deliverygoodscode:String = "", deliverygoodsname:String = "", deliverygoodsid:Long = 0, unitid:Long = 0, type: Int = 0, remark:String = "", gldwrstandards:List<ManageServiceMI3.GLDWRStandardCloudEx> = mutableListOf(), glddgfactoryItems:List<ManageServiceMI3.GLDDGFactoryItemEx> = mutableListOf()): Packet50 {
        // Fills the cloud apply request with the same fields and the same type == 2 rule as
        // getDeliveryGoodsOperateCommonReqInfo. Here the header and the packet use
        // FunCode.FID_DeliveryGoodsApplyCloudReq.
        val builder = ManageServiceMI3.DeliveryGoodsApplyCloudReq.newBuilder()
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header  = MessageHeadModel.getHead(FunCode.FID_DeliveryGoodsApplyCloudReq, loginUserInfo.userID, 0, 0, 18)
        builder.version = version
        builder.userid = loginUserInfo.userID
        builder.loginid = loginUserInfo.loginID

        builder.deliverygoodsname = deliverygoodsname
        if(type == 2) {
            builder.deliverygoodsid = deliverygoodsid

        }
        builder.remark = remark
        builder.type = type
        builder.addAllGldwrstandards(gldwrstandards)
        builder.addAllGlddgfactoryItems(glddgfactoryItems)
        // writeTo is declared to throw IOException, and the @Throws annotation exposes that to
        // Java callers of this method.
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.FID_DeliveryGoodsApplyCloudReq, os.toByteArray())
    }

    /***
     *  解析 交割商品 申请
     */
    fun analysisDeliveryGoodsApplyCloudRsp(packet50: Packet50):Triple<Boolean, Error?, ManageServiceMI3.DeliveryGoodsApplyCloudRsp?>{
        try {
            // Same return-code mapping as the other analysis methods, typed to the cloud apply
            // response.
            val t = ManageServiceMI3.DeliveryGoodsApplyCloudRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 申请现货品种
     */
    fun getGoodsApplyReqInfo(
        deliverygoodscode         : String   = "",
        deliverygoodsname         : String   = "",
        wrstandardid              : Long     = 0,
        unitid                    : Long     = 0,
        type: Int = 0,
        remark                    : String   = "",
        spotgoodsmodels         : List<ManageServiceMI2.GLDWRStandardEx>            = mutableListOf(),
        spotgoodsbrands         : List<ManageServiceMI2.GLDDGFactoryItemEx>              = mutableListOf(),
        wrsconvertdetails       : List<ManageServiceMI2.WRSConvertDetailEx>  = mutableListOf()

    ): Packet50 {
        // Unlike the builders above, this one and the rest of the object use the ManageServiceMI2
        // message set.
        val builder = ManageServiceMI2.DeliveryGoodsApplyReq.newBuilder()

        builder.deliverygoodscode = deliverygoodscode
        builder.deliverygoodsname = deliverygoodsname
        // The wrstandardid argument goes into the deliverygoodsid field, and only when non-zero.
        // unitid and type are always written.
        if (wrstandardid != 0L)
            builder.deliverygoodsid = wrstandardid
        builder.type = type
        builder.unitid = unitid

        // The login lookup runs after some fields are already set, but still before build. A
        // missing login therefore still yields no packet.
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.DeliveryGoodsApplyReq, loginUserInfo.userID, 0, 0, 18)
        // version is fixed at "3.2" for every call, whatever the caller passes elsewhere.
        builder.version = "3.2"
        builder.loginid = loginUserInfo.loginID
        builder.userid = loginUserInfo.userID
        builder.remark = remark
        // The three lists keep caller order. Models go to gldwrstandards, brands to
        // glddgfactoryItems, and conversion details to wrsconvertdetails.
        builder.addAllGldwrstandards(spotgoodsmodels)
        builder.addAllGlddgfactoryItems(spotgoodsbrands)
        builder.addAllWrsconvertdetails(wrsconvertdetails)
        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.DeliveryGoodsApplyReq, os.toByteArray())
    }

    fun analysisGoodsApplyRsq(packet50: Packet50):Triple<Boolean, Error?,ManageServiceMI2.DeliveryGoodsApplyRsp?>{
        try {
            // Same return-code mapping as the other analysis methods, typed to the spot goods
            // apply response.
            val t = ManageServiceMI2.DeliveryGoodsApplyRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 申请现货品种取消
     */
    fun getGoodsCancelReqInfo(
        wrstandardid : Long   = 0,
        isvalid           : Int     = 0

    ): Packet50 {
        val builder = ManageServiceMI2.DeliveryGoodsCancelReq.newBuilder()
        // Both fields are written unconditionally, so a zero deliverygoodsid or isvalid is sent as
        // given. wrstandardid again feeds the deliverygoodsid field. No userid or loginid is set;
        // the user appears only in the header.
        builder.deliverygoodsid         = wrstandardid
        builder.isvalid                 = isvalid

        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.DeliveryGoodsCancelReq, loginUserInfo.userID, 0, 0, 18)

        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.DeliveryGoodsCancelReq, os.toByteArray())
    }

    fun analysisGoodsCancelRsq(packet50: Packet50):Triple<Boolean, Error?,ManageServiceMI2.DeliveryGoodsCancelRsp?>{
        try {
            // Same return-code mapping as the other analysis methods, typed to the cancel
            // response.
            val t = ManageServiceMI2.DeliveryGoodsCancelRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 新建中台品种 相关的
     */
    fun getErmsMiddelGoodsReqInfo(
        middlegoodsname : String   = "",
        middlegoodscode            : String  = "",
        goodsunitid                 : Int  = 0,
        relatedgoodsid              : Long  = 0,
        evaluateratio               : Double  = 0.0,
        qtydecimalplace             : Int     = 0,
        creatorid                   : Long    = 0,
        modifierid                  : Long    = 0,
        relatedgoodstype            : Int     = 0,
        needhedgeratio              : Double  = 0.0,
        areauserid                  : Long    = 0,
        goodsgroupid                : Long    = 0,
        remark: String = ""

    ): Packet50 {
        val builder = ManageServiceMI2.ErmsMiddelGoodsReq.newBuilder()
        // Every field except remark is copied only when non-empty or non-zero. For example,
        // evaluateratio 0.0 leaves the ratio unset while 0.5 is sent. creatorid and modifierid
        // come from the arguments, not from the login response.
        if (middlegoodscode.isNotEmpty())
            builder.middlegoodscode         = middlegoodscode
        if (middlegoodsname.isNotEmpty())
            builder.middlegoodsname         = middlegoodsname
        if (goodsunitid != 0)
            builder.goodsunitid             = goodsunitid
        if (relatedgoodsid != 0L)
            builder.relatedgoodsid          = relatedgoodsid
        if (evaluateratio != 0.0)
            builder.evaluateratio           = evaluateratio
        if (qtydecimalplace != 0)
            builder.qtydecimalplace         = qtydecimalplace
        if (creatorid != 0L)
            builder.creatorid               = creatorid
        if (modifierid != 0L)
            builder.modifierid              = modifierid
        if (relatedgoodstype != 0)
            builder.relatedgoodstype        = relatedgoodstype
        if (needhedgeratio != 0.0)
            builder.needhedgeratio          = needhedgeratio
        if (areauserid != 0L)
            builder.areauserid              = areauserid
        if (goodsgroupid != 0L)
            builder.goodsgroupid            = goodsgroupid
        // remark is always written, empty or not.
        builder.remark                  = remark
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.ErmsMiddelGoodsReq, loginUserInfo.userID, 0, 0, 18)

        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.ErmsMiddelGoodsReq, os.toByteArray())
    }

    fun analysisErmsMiddelGoodsRsq(packet50: Packet50):Triple<Boolean, Error?,ManageServiceMI2.ErmsMiddelGoodsRsp?>{
        try {
            // Same return-code mapping as the other analysis methods, typed to the new middle
            // goods response.
            val t = ManageServiceMI2.ErmsMiddelGoodsRsp.parseFrom(packet50.content)
            return when {
                t.retCode == 0 -> Triple(true, null, t)
                t.retCode == -1 -> Triple(false, Error(t.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 品种修改
     */
    fun getErmsMiddelGoodsEditReqinfo(
        middlegoodsid           : Long  = 0,
        goodsunitid                 : Int  = 0,
        relatedgoodsid              : Long  = 0,
        evaluateratio               : Double  = 0.0,
        qtydecimalplace             : Int     = 0,
        modifierid                  : Long    = 0,
        relatedgoodstype            : Int     = 0,
        needhedgeratio              : Double  = 0.0,
        areauserid                  : Long    = 0,
        goodsgroupid                : Long    = 0,
        remark: String = ""

    ): Packet50 {
        // Applies the same non-zero filter as getErmsMiddelGoodsReqInfo, but keyed by
        // middlegoodsid instead of name and code, and without creatorid. A zero middlegoodsid
        // leaves the target id unset.
        val builder = ManageServiceMI2.ErmsMiddelGoodsEditReq.newBuilder()
        if (middlegoodsid != 0L)
            builder.middlegoodsid           = middlegoodsid
        if (goodsunitid != 0)
            builder.goodsunitid             = goodsunitid
        if (relatedgoodsid != 0L)
            builder.relatedgoodsid          = relatedgoodsid
        if (evaluateratio != 0.0)
            builder.evaluateratio           = evaluateratio
        if (qtydecimalplace != 0)
            builder.qtydecimalplace         = qtydecimalplace

        if (modifierid != 0L)
            builder.modifierid              = modifierid
        if (relatedgoodstype != 0)
            builder.relatedgoodstype        = relatedgoodstype
        if (needhedgeratio != 0.0)
            builder.needhedgeratio          = needhedgeratio
        if (areauserid != 0L)
            builder.areauserid              = areauserid
        if (goodsgroupid != 0L)
            builder.goodsgroupid            = goodsgroupid
        builder.remark                  = remark
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.ErmsMiddelGoodsEditReq, loginUserInfo.userID, 0, 0, 18)

        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.ErmsMiddelGoodsEditReq, os.toByteArray())
    }

    fun analysisErmsMiddelGoodsEditRsq(packet50: Packet50):Triple<Boolean, Error?,ManageServiceMI2.ErmsMiddelGoodsEditRsp?>{
        try {
            val t = ManageServiceMI2.ErmsMiddelGoodsEditRsp.parseFrom(packet50.content)
            return when {
                // Only 0 counts as success here. There is no -1 branch, so a -1 code takes its
                // text from ErrorMessageUtils.getErrorString rather than from retDesc.
                t.retCode == 0 -> Triple(true, null, t)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            return Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 品种禁用
     */
    fun getErmsMiddelGoodsStopReqInfo(
        middlegoodsid       : Long      = 0,
        isvalid                    : Int     = 0,
        modifierid                  : Long      = 0
    ): Packet50 {
        val builder = ManageServiceMI2.ErmsMiddelGoodsStopReq.newBuilder()
        // All three fields are written unconditionally, so zero values, defaults included, are
        // sent as they are. modifierid comes from the argument, not from the login response.
        builder.middlegoodsid           = middlegoodsid
        builder.isvalid                 = isvalid
        builder.modifierid              = modifierid
        val loginUserInfo = GlobalDataCollection.instance?.loginRsp?: throw NullPointerException()
        builder.header = MessageHeadModel.getHead(FunCode.ErmsMiddelGoodsStopReq, loginUserInfo.userID, 0, 0, 18)

        val os = ByteArrayOutputStream()
        builder.build().writeTo(os)
        return Packet50(FunCode.ErmsMiddelGoodsStopReq, os.toByteArray())
    }

    fun analysisErmsMiddelGoodsStopRsq(packet50: Packet50):Triple<Boolean, Error?,ManageServiceMI2.ErmsMiddelGoodsStopRsp?>{
        try {
            val t = ManageServiceMI2.ErmsMiddelGoodsStopRsp.parseFrom(packet50.content)
            return when {
                // As in the edit reply, -1 is not handled separately and goes through
                // ErrorMessageUtils like any other non-zero code.
                t.retCode == 0 -> Triple(true, null, t)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(t.retCode)), null)
            }
        }catch (ex: Exception){
            // Parse or lookup failures collapse into the same fixed message that every analysis
            // method returns.
            return Triple(false, Error("装箱失败"), null)
        }
    }


}
