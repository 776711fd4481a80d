/*
 * Builds protobuf request packets for spot-contract operations and contract operation
 * applications, and parses their replies, using two message families: ErmcpMI1 and
 * ManageServiceMI2. Each get… function reads the stored login response from GlobalDataCollection
 * for the header user id and the operator id, and fills a request builder. It then stamps a fresh
 * hyphen-free clientTicket and operateSrc 2, serializes the message, and wraps the bytes in a
 * Packet50 tagged with the same FunCode used in the header. Each analysis… function parses
 * Packet50 content into the matching response type and folds its retCode into a Triple of success
 * flag, Error and response. A login response must already be stored before any builder is called.
 */
package cn.taldevan.rma.business.contract.adapter

import cn.taldevan.rma.business.contract.SpotContractInfo
import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2

import com.blankj.utilcode.util.TimeUtils
import com.google.protobuf.ByteString

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.UUID

/**
 * 合同接口调用协议模块
 */
object ContractAdapter {

    /**
     * 获取【合同申请】请求包
     * @param contractInfo 合同业务对象
     * @param OperateType  0-提交，1-删除，2-撤消
     * @param Remark  备注信息,用于多余字段放置
     * @param SpotContractID 现货合同ID，为空时不设置
     * @return 包
     */
    fun getOneContractReqInfo(
        contractInfo: SpotContractInfo = SpotContractInfo(),
        OperateType: String,
        Remark:String = "",
        SpotContractID:String = ""
    ): Packet50 {
        // requestMsg is the outer operate request, and infoMsg collects the contract fields;
        // infoMsg is attached to requestMsg only for some operate types further down.
        val requestMsg= ErmcpMI1.SpotContractOperateReq.newBuilder()
        val infoMsg = ErmcpMI1.SpotContractInfo.newBuilder()
        // Every block below copies a field only when it differs from its zero or empty default. A
        // default SpotContractInfo() therefore produces an info message with no fields set, and
        // the message carries only what the caller filled in.
        if(contractInfo.contractNo.isNotEmpty()){
            infoMsg.contractNo = contractInfo.contractNo
        }
        if(contractInfo.amount != 0.0){
            infoMsg.amount = contractInfo.amount
        }
        if(contractInfo.tradeUserID != 0L){
            // toInt() narrows the Long to the Int field by keeping its low 32 bits.
            infoMsg.tradeUserID = contractInfo.tradeUserID.toInt() //交易员   数据库字段int
        }
        // Comparing the string form with "0" is true for any nonzero number, so this acts as a
        // nonzero check whatever numeric type buyUserID has.
        if (contractInfo.buyUserID.toString() != "0"){
            infoMsg.buyUserID = contractInfo.buyUserID.toInt()     //买方     数据库字段int
        }
        if (contractInfo.sellUserID.toString() != "0"){
            infoMsg.sellUserID = contractInfo.sellUserID.toInt()    //卖方     数据库字段int
        }
        if (contractInfo.userID.toString() != "0"){
            infoMsg.userID = contractInfo.userID.toInt()              //用户ID    数据库字段int
        }
        if (contractInfo.contractAttachment.isNotEmpty()){
            // Kotlin's toByteArray() encodes with UTF-8 by default, and ByteString.copyFrom copies
            // those bytes into the message.
            infoMsg.contractAttachment =ByteString.copyFrom(contractInfo.contractAttachment.toByteArray())
        }
        if (contractInfo.wrStandardID.toString() != "0"){
            infoMsg.wrStandardID = contractInfo.wrStandardID.toInt() //标准仓单ID 数据库字段int
        }
        if (contractInfo.contractMargin != 0.0){
            infoMsg.contractMargin = contractInfo.contractMargin
        }
        if (contractInfo.contractType != 0){
            infoMsg.contractType = contractInfo.contractType
        }
        if (contractInfo.spotGoodsDesc.isNotEmpty()){
            // The description goes in through the bytes setter as UTF-8 bytes, not through the
            // plain string setter.
            infoMsg.spotGoodsDescBytes =ByteString.copyFrom(contractInfo.spotGoodsDesc.toByteArray())
        }
        if (contractInfo.convertFactor != 0.0){
            infoMsg.convertFactor = contractInfo.convertFactor //折算系数    数据库字段 double
        }
        if (contractInfo.deliveryDesc.isNotEmpty()){
            infoMsg.deliveryDesc = contractInfo.deliveryDesc   //交货信息

        }
        if (contractInfo.deliveryEndDate.isNotEmpty()){
            // In this builder the date strings are passed unchanged, whereas getContractReqInfo
            // appends a time part to them.
            infoMsg.deliveryEndDate = contractInfo.deliveryEndDate  //数据库字段 datetime
        }
        if (contractInfo.deliveryGoodsID.toString() != "0"){
            infoMsg.deliveryGoodsID = contractInfo.deliveryGoodsID.toInt()   //数据库字段int
        }
        if (contractInfo.deliveryStartDate.isNotEmpty()){
            infoMsg.deliveryStartDate = contractInfo.deliveryStartDate //数据库字段 datetime
        }
        if (contractInfo.startDate.isNotEmpty()){
            infoMsg.startDate = contractInfo.startDate //数据库字段 datetime
        }
        if (contractInfo.endDate.isNotEmpty()){
            infoMsg.endDate = contractInfo.endDate  //数据库字段 datetime
        }
        if (contractInfo.goodsID.toString() != "0"){
            infoMsg.goodsID = contractInfo.goodsID.toInt()  //数据库字段int
        }
        if (contractInfo.merUserID.toString() != "0"){
            infoMsg.merUserID = contractInfo.merUserID.toInt() //数据库字段int
        }
        if (contractInfo.pointDesc.isNotEmpty()){
            infoMsg.pointDesc = contractInfo.pointDesc   //数据库字段 Point
        }
        if (contractInfo.price != 0.0){
            infoMsg.price = contractInfo.price //数据库字段 double
        }
        if (contractInfo.spotGoodsBrandID.toString() != "0"){
            infoMsg.spotGoodsBrandID = contractInfo.spotGoodsBrandID.toInt() //品牌   数据库字段int
        }
        if (contractInfo.priceMove != 0.0){
            infoMsg.priceMove = contractInfo.priceMove         //价格变动   数据库字段double
        }
        if (contractInfo.priceType != 0){
            infoMsg.priceType = contractInfo.priceType         //定价方式   数据库字段int
        }
        if (contractInfo.pricedAmount != 0.0){
            infoMsg.pricedAmount = contractInfo.pricedAmount         //已定价金额
        }
        if (contractInfo.pricedQty != 0.0){
            infoMsg.pricedQty = contractInfo.pricedQty                     //已定价数量
        }
        if (contractInfo.productType != 0){
            infoMsg.productType = contractInfo.productType            //商品分类 1-现货 2-仓单 3-大宗 4-贵金属 5-油气 6-金融
        }

        //老的交易数量字段，新的交易数量字段暂时没有
        if (contractInfo.qty != 0.0){
            infoMsg.qty = contractInfo.qty     //交易量          数据库字段 double
        }
        // loginRsp is null when no login response is stored; the !! on the next use then throws
        // NullPointerException before any packet is built.
        val loginRsp = GlobalDataCollection.instance?.loginRsp

        //构造消息包头
        requestMsg.header = MessageHeadModel.getHead(
            FunCode.SpotContractOperateReq, //现货合同订单请求
            loginRsp!!.userID,
            0,
            0x0,
            18
        )
        // A random UUID string is 36 characters with four hyphens, so the ticket sent is 32 hex
        // characters. Each call yields a new ticket, so two identical requests still differ.
        val clientTicket = UUID.randomUUID().toString()
        requestMsg.clientTicket = clientTicket.replace("-", "")                   //    客户端预留字段
        // toInt() throws NumberFormatException when OperateType is not integer text, so the call
        // fails before serialization.
        requestMsg.operateType = OperateType.toInt()             //    0-提交，1-删除，2-撤消
        // The filled infoMsg is attached only for "1" or "2". For "0" or any other value, the
        // request goes out without contract fields, and the work done on infoMsg above has no
        // effect on the packet.
        if(OperateType == "1" || OperateType == "2"){
            requestMsg.info = infoMsg.build()
        }

        requestMsg.operatorID = loginRsp!!.loginID           //    操作人ID   数据库字段varchar(20)
        requestMsg.remark = Remark                                                  //#备注
        requestMsg.operateSrc = 2                                                   //#操作来源，1-Master，2-Slave
        // spotContractID is set only for a non-empty string; toLong() throws NumberFormatException
        // for non-numeric text.
        if(SpotContractID.isNotEmpty()){
            requestMsg.spotContractID = SpotContractID.toLong()             //是否为修改价格
        }

        // The message is written into an in-memory stream; those bytes become the Packet50 content
        // under the same FunCode that the header uses.
        val contractReqOutputStream = ByteArrayOutputStream()
        requestMsg.build().writeTo(contractReqOutputStream)
        return Packet50(FunCode.SpotContractOperateReq,contractReqOutputStream.toByteArray())

    }

    /**
     * Result shape: when the first element is true, the Error is null and the response is set;
     * when it is false, the Error holds a message and the response is null.
     */
    fun analysisOneContractRsq(packet50: Packet50): Triple<Boolean,Error?,ErmcpMI1.SpotContractOperateRsp?>{
        return  try {
            val contractBody = ErmcpMI1.SpotContractOperateRsp.parseFrom(packet50.content)

            // retCode 0 means success. With -1 the server's own retDesc becomes the error text.
            // Any other code is turned into text by ErrorMessageUtils.getErrorString.
            if(contractBody.retCode ==0){
                Triple(true,null,contractBody)
            }else if (contractBody.retCode == -1){
                Triple(false, Error(contractBody.retDesc),null)
            }else{
                Triple(false, Error(ErrorMessageUtils.getErrorString(contractBody.retCode)),null)
            }
        }catch (e:Exception){
            // Any exception in the try block, whether from parsing malformed content or from the
            // error lookup, is mapped to this fixed message, so the function returns a Triple
            // instead of throwing.
            Triple(false, Error("装箱失败"),null)
        }
        
        
    }

    //获取合同申请的请求包   代理后台
    /**
     * 获取【合同申请】请求包
     * @param contractInfo 合同业务对象
     * @param OperateType  0-提交，1-删除，2-撤消
     * @param Remark 备注信息
     * @param SpotContractID 现货合同ID，为空时不设置
     * @return Packet50
     */
    fun getContractReqInfo(contractInfo: SpotContractInfo = SpotContractInfo(),
                           OperateType: String,
                           Remark:String = "",
                           SpotContractID:String = ""): Packet50 {
        // The flow is the same as getOneContractReqInfo, but with ManageServiceMI2 types. ID
        // fields are assigned without narrowing, and this builder adds bizType, saleUserID,
        // subjectID, currencyID, accountID and tradeDate. Dates get a time suffix, operate type
        // "4" also attaches info, and the operator id goes into userID.
        val requestMsg= ManageServiceMI2.GldErmcpSpotContractOperateReq.newBuilder()

        val infoMsg = ManageServiceMI2.GldSpotContractInfo.newBuilder()
        if(contractInfo.contractNo.isNotEmpty()){
            infoMsg.contractNo = contractInfo.contractNo
        }
        if(contractInfo.amount != 0.0){
            infoMsg.amount = contractInfo.amount
        }
        if (contractInfo.buyUserID.toString() != "0"){
            // Unlike the ErmcpMI1 builder, the value is assigned as is, with no toInt() narrowing.
            infoMsg.buyUserID = contractInfo.buyUserID     //买方     数据库字段int
        }
        if (contractInfo.sellUserID.toString() != "0"){
            infoMsg.sellUserID = contractInfo.sellUserID    //卖方     数据库字段int
        }
        if (contractInfo.userID.toString() != "0"){
            infoMsg.userID = contractInfo.userID              //用户ID    数据库字段int
        }
        if (contractInfo.contractAttachment.isNotEmpty()){
            infoMsg.contractAttachment =ByteString.copyFrom(contractInfo.contractAttachment.toByteArray())
        }
        if (contractInfo.wrStandardID.toString() != "0"){
            infoMsg.wrStandardID = contractInfo.wrStandardID //标准仓单ID 数据库字段int
        }
        if (contractInfo.contractMargin != 0.0){
            infoMsg.contractMargin = contractInfo.contractMargin
        }
        if (contractInfo.contractType != 0){
            infoMsg.contractType = contractInfo.contractType
        }
        if(contractInfo.spotGoodsDesc.isNotEmpty()){
            infoMsg.spotGoodsDescBytes =ByteString.copyFrom(contractInfo.spotGoodsDesc.toByteArray())
        }
        if (contractInfo.convertFactor != 0.0){
            infoMsg.convertFactor = contractInfo.convertFactor //折算系数    数据库字段 double
        }
        if (contractInfo.bizType.toString() != "0"){
            infoMsg.bizType = contractInfo.bizType             //业务类型   数据库字段int
        }
        if (contractInfo.saleUserID.toString() != "0"){
            infoMsg.saleUserID = contractInfo.saleUserID       //销售员         数据库字段int
        }
        if (contractInfo.deliveryDesc.isNotEmpty()){
            infoMsg.deliveryDesc = contractInfo.deliveryDesc   //交货信息          数据库字段varchar
        }
        if (contractInfo.subjectID != 0L){
            infoMsg.subjectID = contractInfo.subjectID
        }
        if (contractInfo.deliveryEndDate.isNotEmpty()){
            // " 00:00:00" is appended to any non-empty value without checking its form, so a
            // date-only string D becomes "D 00:00:00".
            infoMsg.deliveryEndDate = contractInfo.deliveryEndDate  + " 00:00:00"//数据库字段 datetime
        }
        if (contractInfo.deliveryGoodsID.toString() != "0"){
            infoMsg.deliveryGoodsID = contractInfo.deliveryGoodsID   //数据库字段int
        }
        if (contractInfo.deliveryStartDate.isNotEmpty()){
            infoMsg.deliveryStartDate = contractInfo.deliveryStartDate  + " 00:00:00"//数据库字段 datetime
        }
        if (contractInfo.startDate.isNotEmpty()){
            infoMsg.startDate = contractInfo.startDate  + " 00:00:00"//数据库字段 datetime
        }
        if (contractInfo.endDate.isNotEmpty()){
            infoMsg.endDate = contractInfo.endDate + " 00:00:00"//数据库字段 datetime
        }
        if (contractInfo.goodsID.toString() != "0"){
            infoMsg.goodsID = contractInfo.goodsID  //数据库字段int
        }
        if (contractInfo.merUserID.toString() != "0"){
            infoMsg.merUserID = contractInfo.merUserID //数据库字段int
        }
        if (contractInfo.tradeUserID != 0L){
            infoMsg.tradeUserID = contractInfo.tradeUserID  //交易员   数据库字段int
        }
        if (contractInfo.currencyID != 0){
            infoMsg.currencyID = contractInfo.currencyID //数据库字段int
        }
        if (contractInfo.pointDesc.isNotEmpty()){
            infoMsg.pointDesc = contractInfo.pointDesc   //数据库字段 Point
        }
        if (contractInfo.price != 0.0){
            infoMsg.price = contractInfo.price //数据库字段 double
        }
        // This is the same nonzero test as the other ID checks, written as a negated equality.
        if (!(contractInfo.accountID.toString() == "0")){
            infoMsg.accountID = contractInfo.accountID           //账号ID        数据库字段int
        }
        if (contractInfo.spotGoodsBrandID.toString() != "0"){
            infoMsg.spotGoodsBrandID = contractInfo.spotGoodsBrandID //品牌   数据库字段int
        }
        if (contractInfo.priceMove != 0.0){
            infoMsg.priceMove = contractInfo.priceMove         //价格变动   数据库字段double
        }
        if (contractInfo.priceType != 0){
            infoMsg.priceType = contractInfo.priceType         //定价方式   数据库字段int
        }
        if (contractInfo.pricedAmount != 0.0){
            infoMsg.pricedAmount = contractInfo.pricedAmount         //已定价金额
        }
        if (contractInfo.pricedQty != 0.0){
            infoMsg.pricedQty = contractInfo.pricedQty                     //已定价数量
        }
        if (contractInfo.productType != 0){
            infoMsg.productType = contractInfo.productType            //商品分类 1-现货 2-仓单 3-大宗 4-贵金属 5-油气 6-金融
        }

        //老的交易数量字段，新的交易数量字段暂时没有
        if (contractInfo.qty != 0.0){
            infoMsg.qty = contractInfo.qty     //交易量          数据库字段 double
        }
        // tradeDate is always set, even when every other field is empty. Its value is today's
        // device date as eight digits in yyyyMMdd order, formatted with SimpleDateFormat's default
        // locale and time zone.
        infoMsg.tradeDate = TimeUtils.getNowString(SimpleDateFormat("yyyyMMdd"))
        val loginRsp = GlobalDataCollection.instance?.loginRsp

        //构造消息包头
        requestMsg.header = MessageHeadModel.getHead(
            FunCode.GldErmcpSpotContractOperateReq, //现货合同订单请求
            loginRsp!!.userID,
            0,
            0x0,
            18
        )
        val clientTicket = UUID.randomUUID().toString()
        requestMsg.clientTicket = clientTicket.replace("-", "")                   //    客户端预留字段
        requestMsg.operateType = OperateType.toInt()             //    0-提交，1-删除，2-撤消,4-变更价格
        // The info message is attached for "1", "2" and "4"; for "0" it is not sent.
        if(OperateType == "1" || OperateType == "2" || OperateType == "4"){
            requestMsg.info = infoMsg.build()
        }
        // In this message family the operator's login id is carried in userID, while the ErmcpMI1
        // request carries it in operatorID.
        requestMsg.userID = loginRsp!!.loginID           //    操作人ID   数据库字段varchar(20)
        requestMsg.remark = Remark                                                  //#备注
        requestMsg.operateSrc = 2                                                   //#操作来源，1-Master，2-Slave
        if(SpotContractID.isNotEmpty()){
            requestMsg.spotContractID = SpotContractID.toLong()             //是否为修改价格
        }
        val contractReqOutputStream = ByteArrayOutputStream()
        requestMsg.build().writeTo(contractReqOutputStream)
        return Packet50(FunCode.GldErmcpSpotContractOperateReq,contractReqOutputStream.toByteArray())

    }

    /**
     * The retCode handling and Triple shape match analysisOneContractRsq, applied to
     * GldErmcpSpotContractOperateRsp.
     */
    fun analysisContractRsq(packet50: Packet50): Triple<Boolean,Error?,ManageServiceMI2.GldErmcpSpotContractOperateRsp?>{
        return  try {
            val contractBody = ManageServiceMI2.GldErmcpSpotContractOperateRsp.parseFrom(packet50.content)

            if(contractBody.retCode ==0){
                Triple(true,null,contractBody)
            }else if (contractBody.retCode == -1){
                Triple(false, Error(contractBody.retDesc),null)
            }else{
                Triple(false, Error(ErrorMessageUtils.getErrorString(contractBody.retCode)),null)
            }
        }catch (e:Exception){
            Triple(false, Error("装箱失败"),null)
        }
    }

    /**
     * 获取【暂存单】请求包   -- 代理后台
     * @param info 业务对象
     * @param operateType  请求类型：0-提交、1-删除、2-撤销、4-【价格变更3暂无】。
     * @param remark 备注信息
     * @return Packet50
     */
    fun getPerationOneContractReqInfo(info: ManageServiceMI2.ErmcpContractOperateApplyInfo,
                           operateType: Int = 0,
                           remark:String = "",
                           operateApplyID:Long = 0L): Packet50 {
        // Here the caller supplies the info message already built, and it is attached for every
        // operateType, with no per-field filtering.
        val requestMsg= ManageServiceMI2.ErmcpContractOperateApplyReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.loginRsp
        //构造消息包头
        requestMsg.header = MessageHeadModel.getHead(
            FunCode.ErmcpContractOperateApplyReq, //合同操作申请请求
            loginRsp!!.userID,
            0,
            0x0,
            18
        )
        // 用户
        requestMsg.userID = loginRsp!!.loginID
        // isAudit is always sent as 0 from this builder.
        requestMsg.isAudit = 0
        requestMsg.remark = remark
        requestMsg.operateType = operateType
        val clientTicket = UUID.randomUUID().toString()

        requestMsg.clientTicket = clientTicket.replace("-", "")
        // The caller's value is sent as given; when it is 0, the current epoch milliseconds are used.
        requestMsg.operateApplyID = if (operateApplyID != 0L) operateApplyID else TimeUtils.getNowMills()
        requestMsg.operateSrc = 2
        // info is assigned exactly as the caller built it; nothing in it is checked or altered
        // here.
        requestMsg.info = info
        val contractReqOutputStream = ByteArrayOutputStream()
        requestMsg.build().writeTo(contractReqOutputStream)
        return Packet50(FunCode.ErmcpContractOperateApplyReq,contractReqOutputStream.toByteArray())

    }

    /**
     * The retCode handling and Triple shape match analysisOneContractRsq, applied to
     * ErmcpContractOperateApplyRsp.
     */
    fun analysisPerationOneContractRsq(packet50: Packet50): Triple<Boolean,Error?,ManageServiceMI2.ErmcpContractOperateApplyRsp?> {
        return  try {
            val contractBody = ManageServiceMI2.ErmcpContractOperateApplyRsp.parseFrom(packet50.content)

            if(contractBody.retCode ==0){
                Triple(true,null,contractBody)
            }else if (contractBody.retCode == -1){
                Triple(false, Error(contractBody.retDesc),null)
            }else{
                Triple(false, Error(ErrorMessageUtils.getErrorString(contractBody.retCode)),null)
            }
        }catch (e:Exception){
            Triple(false, Error("装箱失败"),null)
        }
    }

    /**
     * 获取【暂存单】请求包  -- 客户端
     * @param info 业务对象
     * @param operateType  请求类型：0-提交、1-删除、2-撤销、4-【价格变更3暂无】。
     * @param remark 备注信息
     * @return Packet50
     */
    fun getPerationContractReqInfo(info: ErmcpMI1.ContractOperateApplyInfo,
                                          operateType: Int = 0,
                                          remark:String = "",
                                          operateApplyID:Long = 0L): Packet50 {
        // This builder mirrors getPerationOneContractReqInfo for ErmcpMI1 types. It sets
        // operatorID instead of userID, and it sends no isAudit field.
        val requestMsg= ErmcpMI1.ContractOperateApplyReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.loginRsp
        //构造消息包头
        requestMsg.header = MessageHeadModel.getHead(
            FunCode.ContractOperateApplyReq, //合同操作申请请求
            loginRsp!!.userID,
            0,
            0x0,
            18
        )
        // 用户
        requestMsg.operatorID = loginRsp!!.loginID
        requestMsg.remark = remark
        requestMsg.operateType = operateType
        val clientTicket = UUID.randomUUID().toString()

        requestMsg.clientTicket = clientTicket.replace("-", "")
        // The caller's operateApplyID is sent as given, including 0; there is no timestamp
        // fallback here, unlike the ManageServiceMI2 builder.
        requestMsg.operateApplyID = operateApplyID
        requestMsg.operateSrc = 2
        requestMsg.info = info
        val contractReqOutputStream = ByteArrayOutputStream()
        requestMsg.build().writeTo(contractReqOutputStream)
        return Packet50(FunCode.ContractOperateApplyReq,contractReqOutputStream.toByteArray())

    }

    /**
     * The retCode handling and Triple shape match analysisOneContractRsq, applied to
     * ContractOperateApplyRsp.
     */
    fun analysisPerationContractRsq(packet50: Packet50): Triple<Boolean,Error?,ErmcpMI1.ContractOperateApplyRsp?> {
        return  try {
            val contractBody = ErmcpMI1.ContractOperateApplyRsp.parseFrom(packet50.content)

            if(contractBody.retCode ==0){
                Triple(true,null,contractBody)
            }else if (contractBody.retCode == -1){
                Triple(false, Error(contractBody.retDesc),null)
            }else{
                Triple(false, Error(ErrorMessageUtils.getErrorString(contractBody.retCode)),null)
            }
        }catch (e:Exception){
            Triple(false, Error("装箱失败"),null)
        }
    }

}
