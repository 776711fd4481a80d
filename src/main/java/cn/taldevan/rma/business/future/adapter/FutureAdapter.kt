/*
 * Builds and parses protobuf packets for futures orders: placing a channel order and cancelling an
 * order by its id. The builders copy the caller's data into a request message, add a fresh client
 * serial number, and attach a header made from the stored login response (user id and client id)
 * and the global account id. They then serialize the message into a Packet50 tagged with its
 * FunCode. The parsers decode a reply Packet50 into a Triple of success flag, Error and response.
 * Both builders need a login response to be stored first.
 */
package cn.taldevan.rma.business.future.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.MSIM
import com.blankj.utilcode.util.TimeUtils
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * 期货业务
 */
object FutureAdapter {
    /**
     * 构造无界就位下单请求协议
     * @return 无界就位下单
     */
    fun getChannelOrderReqInfo(data: ChannelOrderReqData): Packet50 {
        //现在拼协议
        val req = MSIM.ChannelOrderReq.newBuilder()
        // Every order field is copied directly from ChannelOrderReqData, except the client serial
        // number, which is generated here.
        req.accountID = data.accountID
        req.buyOrSell = data.buyOrSell
        req.channelBuildType = data.channelBuildType
        req.channelOperateType = data.channelOperateType
        req.channelOrderSrc = data.channelOrderSrc
        req.clientOrderTime = data.clientOrderTime
        // The serial number is a fresh UUID with its hyphens stripped, so it is 32 characters and
        // differs on every call.
        val serialNo = UUID.randomUUID().toString()
        req.clientSerialNo = serialNo.replace("-", "")
        req.clientType = data.clientType
        req.closeType = data.closeType
        req.goodsID = data.goodsID
        req.loginID = data.loginID
        req.marketID = data.marketID
        req.operatorID = data.operatorID
        req.orderPrice = data.orderPrice
        req.hedgeFlag = data.hedgeFlag
        req.orderQty = data.orderQty
        req.priceMode = data.priceMode
        req.relatedID = data.relatedID
        req.serviceTime = data.serviceTime
        req.validType = data.validType
        req.validtime = data.validtime
        req.timeValidType = data.timeValidType
        // The !! throws a NullPointerException when no global instance or login response exists,
        // so this must only be called after login.
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!
        val userId = loginRsp.userID
        val accountId = GlobalDataCollection.instance?.accountId ?: 0
        val msgType = FunCode.ChannelOrderReq
        val goodsID = data.goodsID
        val netNumber = loginRsp.clientID
        // This six-argument header form also carries the goods id and the login's clientID as the
        // network number.
        req.header = MessageHeadModel.getHead(msgType, userId, accountId, goodsID, data.marketID, netNumber)
        val outputStream = ByteArrayOutputStream()
        req.build().writeTo(outputStream)

        return Packet50(FunCode.ChannelOrderReq, outputStream.toByteArray())
    }

    /**
     * 无界就位下单协议解析
     * @param packet50 服务器返回协议包
     * @return 无界就位下单返回
     */
    fun analysisChannelOrderRsq(packet50: Packet50): Triple<Boolean, Error?, MSIM.ChannelOrderRsp?> {
        return try {
            val rsp = MSIM.ChannelOrderRsp.parseFrom(packet50.content)
            // -1 shows the server's own description, as the other parsers do; every other
            // non-zero code is mapped through ErrorMessageUtils.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 构建撤单请求信息协议
     * @param orderId 订单Id
     * @param marketId 所在交易场Id
     * @param accountId 账户Id
     * @param goodsId 品种Id
     * @return 按订单Id撤单请求
     */
    fun getCancelOrderReqInfo(orderId: Long, marketId: Int, accountId: Long, goodsId: Int): Packet50 {
        // 构建撤单协议
        val req = MSIM.CancelOrderReq.newBuilder()
        req.accountID = accountId
        req.oldOrderId = orderId
        // The client type 3 and order source 1 are fixed values here and are not taken from the
        // caller.
        req.clientType = 3
        val uuid = UUID.randomUUID().toString()
        req.clientSerialNo = uuid.replace("-", "")
        // The client order time is the current time as a string from TimeUtils in its default
        // format.
        req.clientOrderTime = TimeUtils.getNowString()
        req.orderSrc = 1
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!
        // The operator id and the header's user id are both the logged-in user id. This line
        // throws if no login response is stored.
        req.operatorID = loginRsp.userID
        val userId = loginRsp.userID
        // This local shadows the parameter, so the header carries the global account id (0 if
        // absent), while the body's accountID holds the accountId argument.
        val accountId = GlobalDataCollection.instance?.accountId ?: 0
        val msgType = FunCode.FID_CancelOrderReq
        val goodsID = goodsId
        val netNumber = loginRsp.clientID
        req.header = MessageHeadModel.getHead(msgType, userId, accountId, goodsID, marketId, netNumber)

        // 序列化到数组中
        val outputStream = ByteArrayOutputStream()
        req.build().writeTo(outputStream)

        return Packet50(FunCode.FID_CancelOrderReq, outputStream.toByteArray())
    }

    /**
     * 解析按订单Id撤单协议
     *
     * @param packet50 包体
     * @return 按订单Id撤单返回数据
     */
    fun analysisCancelOrderRsq(packet50: Packet50): Triple<Boolean, Error?, MSIM.CancelOrderRsp?> {
        return try {
            val rsp = MSIM.CancelOrderRsp.parseFrom(packet50.content)
            // Only 0 counts as success. Unlike the other parsers, -1 has no special branch, so it
            // is mapped through ErrorMessageUtils rather than showing retDesc.
            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            // Parse or other failures return the fixed message and a null response, discarding the
            // exception.
            Triple(false, Error("装箱失败"), null)
        }
    }
}
