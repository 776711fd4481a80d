/*
 * Builds protobuf request packets for cancelling and placing orders, and decodes the matching
 * responses. Each builder fills a TkernelMI1 builder from its arguments and from the logged-in
 * session held in GlobalDataCollection, then attaches a header from MessageHeadModel. It
 * serializes the message into a ByteArrayOutputStream and wraps the bytes in a Packet50 tagged
 * with the same function code. Each parser reads a Packet50's content back into the response type
 * and returns a Triple of success flag, error and response, where success means retCode is 0. A
 * login response must be stored before either builder is called.
 */
package cn.taldevan.rma.business.contractgoods.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1
import com.blankj.utilcode.util.TimeUtils
import java.io.ByteArrayOutputStream
import java.util.UUID

object ContractGoodsAdapter {

    /**
     * 撤消订单请求
     * marketid   市场ID
     * goodsid    商品ID
     * accountid  资金账户ID
     * oldOrderId 需要被撤消的委托单ID
     */
    fun getCancelOrderReqInfo(marketid:Int,goodsid:Int,accountid:Long,oldOrderId:Long):Packet50{
        val cancelOrderReq = TkernelMI1.CancelOrderReq.newBuilder()
        // The !! throws a NullPointerException if the collection instance or its login response is
        // null, so a call made before login fails here instead of producing a packet.
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!
        cancelOrderReq.clientType = 3
        cancelOrderReq.accountID = accountid
        cancelOrderReq.oldOrderId= oldOrderId
        cancelOrderReq.orderSrc = 1
        cancelOrderReq.operateType = 1
        // A random UUID with its dashes removed gives a 32-character hex serial for each request,
        // so two cancels of the same order still carry distinct serial numbers.
        cancelOrderReq.clientSerialNo = UUID.randomUUID().toString().replace("-","")
        cancelOrderReq.clientOrderTime = TimeUtils.getNowString()
        // The header takes the global account ID, falling back to 0 when it is absent, rather than
        // the accountid argument set in the body above.
        cancelOrderReq.header = MessageHeadModel.getHead(FunCode.FID_CancelOrderReq,loginRsp.userID,GlobalDataCollection.instance?.accountId?:0L,goodsid,marketid,loginRsp.clientID)
        val output = ByteArrayOutputStream()
        cancelOrderReq.build().writeTo(output)
        return Packet50(FunCode.FID_CancelOrderReq,output.toByteArray())
    }

    /**
     * 解析撤消订单返回信息
     */
    fun analysisCancelOrderRsq(packet50: Packet50):Triple<Boolean, Error?, TkernelMI1.CancelOrderRsp?>{
        try {
            val cancelRsp  = TkernelMI1.CancelOrderRsp.parseFrom(packet50.content)
            val bool = cancelRsp.retCode == 0
            // A nonzero retCode is turned into a message through ErrorMessageUtils. The response
            // object is returned only on success, so callers get null data whenever the flag is
            // false.
            val error = if(bool) null else Error(ErrorMessageUtils.getErrorString(cancelRsp.retCode))
            return Triple(bool,error,if(bool) cancelRsp else null)
        }catch (e:Exception){
            // Any exception while parsing, such as from truncated content, becomes a failed Triple
            // with a fixed message instead of propagating to the caller.
            return Triple(false,Error("装箱失败"),null)
        }
    }


    /**
     * 渠道下单请求
     *
     */
    fun getChannelOrderReqInfo(data:OrderData):Packet50{
        val channelOrderReq = TkernelMI1.OrderReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!
        channelOrderReq.accountID = data.accountID
        channelOrderReq.buyOrSell = data.buyOrSell      // 买卖标志
        channelOrderReq.buildType = data.buildType
        channelOrderReq.clientSerialNo = java.util.UUID.randomUUID().toString().replace("-","")
        channelOrderReq.clientType = 3
        // A zero in these optional fields is treated as unset, and the builder field is left at
        // its protobuf default.
        if(data.curtQuotePrice!=0.0) channelOrderReq.curtQuotePrice = data.curtQuotePrice  // 当前交易价格
        if(data.delistingType!=0) channelOrderReq.delistingType = data.delistingType  // 现货下架类型
        if(data.listingSelectType!=0) channelOrderReq.listingSelectType = data.listingSelectType  // 现货挑货类型
        channelOrderReq.marketID = data.marketID
        channelOrderReq.goodsID = data.goodsID
        channelOrderReq.loginID = loginRsp.loginID
        channelOrderReq.receiveInfoID = data.receiveInfoID
        channelOrderReq.marketMaxSub = data.marketMaxSub
        channelOrderReq.operateType = data.operateType
        channelOrderReq.operatorID = loginRsp.loginID


        if (data.validTime.isNotEmpty()) channelOrderReq.validTime = data.validTime
        if(data.orderPrice!=0.0) channelOrderReq.orderPrice = data.orderPrice
        if(data.couponTypeID!=0L) channelOrderReq.couponTypeID= data.couponTypeID
        if(data.usedQty!=0) channelOrderReq.usedQty = data.usedQty
        if(data.relatedID!=0L) channelOrderReq.relatedID = data.relatedID
        channelOrderReq.clientOrderTime = TimeUtils.getNowString()
        channelOrderReq.orderFlag = data.orderFlag  // 委托标识
        // An orderFlag of 1 sends a quantity, and any other value sends an amount, so only one of
        // orderQty and orderAmount is filled. For example, a flag of 2 with orderQty 5 sends no
        // quantity at all.
        if(data.orderFlag==1)
            channelOrderReq.orderQty = data.orderQty
        else
            channelOrderReq.orderAmount = data.orderAmount
        if (data.optionType!=0) channelOrderReq.optionType = data.optionType
        if(data.orderSrc!=0) channelOrderReq.orderSrc = data.orderSrc
        if(data.premium!=0.0) channelOrderReq.premium = data.premium
        channelOrderReq.priceMode = data.priceMode
        if(data.slPrice!=0.0) channelOrderReq.slPrice = data.slPrice
        if(data.spPrice!=0.0) channelOrderReq.spPrice = data.spPrice
        channelOrderReq.timevalidType = data.timevalidType // 时间有效类型
        if(data.triggerPrice!=0.0) channelOrderReq.triggerPrice = data.triggerPrice // 触发价格
        channelOrderReq.triggerType = data.triggerType // 触发类型
        channelOrderReq.validType = data.validType // 有效类型
        if(data.triggerOperator!=0) channelOrderReq.triggerOperator = data.triggerOperator
        channelOrderReq.header = MessageHeadModel.getHead(FunCode.FID_OrderReq,loginRsp.userID,GlobalDataCollection.instance?.accountId?:0L,data.goodsID,data.marketID,loginRsp.clientID)
        val output = ByteArrayOutputStream()
        channelOrderReq.build().writeTo(output)
        return Packet50(FunCode.FID_OrderReq,output.toByteArray())
    }


    /**
     * 解析下单返回信息
     */
    fun analysisOrderRsq(packet50:Packet50):Triple<Boolean, Error?, TkernelMI1.OrderRsp?>{
        try {
            val orderRsp  = TkernelMI1.OrderRsp.parseFrom(packet50.content)
            val bool = orderRsp.retCode == 0
            // A retCode of -1 uses the server's own retDesc text directly, while every other
            // nonzero code is looked up through ErrorMessageUtils.
            val error = if(bool) null else Error(if(orderRsp.retCode == -1) orderRsp.retDesc else ErrorMessageUtils.getErrorString(orderRsp.retCode))
            return Triple(bool,error,if(bool) orderRsp else null)
        }catch (e:Exception){
            return Triple(false,Error("装箱失败"),null)
        }
    }

}
