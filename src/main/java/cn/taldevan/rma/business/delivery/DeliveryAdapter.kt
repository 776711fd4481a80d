/*
 * Builds the binary delivery-order request sent over the trade socket and interprets the server's
 * reply. The request method takes the user ID from the stored login response and fills a protobuf
 * DeliveryOrderReq. It serialises that message and wraps the bytes in a Packet50 tagged with the
 * request function code. The parsing method turns a reply packet's content back into a
 * DeliveryOrderRsp and reduces it to a success flag, an error and the response.
 */
package cn.taldevan.rma.business.delivery

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.DeliveryMI1

import com.blankj.utilcode.util.TimeUtils

import java.io.ByteArrayOutputStream
import java.util.UUID

object DeliveryAdapter {
    /**
     * Optional IDs, quantities and takeMode are set on the builder only when nonzero, so a zero
     * default leaves that protobuf field unset. orderSrc, receiverAddress and the detail are
     * always set, even when they are zero or empty.
     */
    fun getDeliveryOrderReqInfo(goodsID: Int = 0,
                                marketid: Int = 0,
                                accountID: Long = 0,
                                xGoodsID: Int = 0,
                                pGoodsID: Int = 0,
                                p2GoodsID: Int = 0,
                                deliveryGoodsID: Int = 0,
                                xQty: Long = 0,
                                pQty: Long = 0,
                                p2Qty: Long = 0,
                                deliveryQty: Long = 0,
                                reserved: Int,
                                orderSrc: Int = 0,
                                takeMode: Int = 0,
                                detail: DeliveryMI1.DeliveryOrderDetail,
                                receiverAddress: String = ""): Packet50 {
        val builder = DeliveryMI1.DeliveryOrderReq.newBuilder()
        // A login response must already be stored here; if the collection instance or its loginRsp
        // is null, the !! throws before any packet is built.
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!
        // 393217: delivery order request function code
        builder.header = MessageHeadModel.getHead(FunCode.DeliveryOrderReq,
                loginRsp.userID, accountID, goodsID, marketid)
        builder.accountID = accountID
        // A random UUID with its hyphens removed gives a 32-character hex serial, so each call
        // gets a different client serial number.
        builder.clientSerialNo = UUID.randomUUID().toString().replace("-", "")
        builder.clientOrderTime = TimeUtils.getNowString()
        builder.clientType = 3
        builder.operatorID = loginRsp.userID
        if (xGoodsID != 0){
            builder.setXGoodsID(xGoodsID)
        }
        if (pGoodsID != 0){
            builder.setPGoodsID(pGoodsID)
        }
        if (p2GoodsID != 0){
            builder.setP2GoodsID(p2GoodsID)
        }
        if (deliveryGoodsID != 0){
            builder.setDeliveryGoodsID(deliveryGoodsID)
        }
        if (xQty != 0L){
            builder.setXQty(xQty)
        }
        if (pQty != 0L){
            builder.setPQty(pQty)
        }
        if (p2Qty != 0L){
            builder.setP2Qty(p2Qty)
        }
        if (deliveryQty != 0L){
            builder.setDeliveryQty(deliveryQty)
        }
        builder.orderSrc = orderSrc
        if (takeMode != 0){
            builder.setTakeMode(takeMode)
        }
        builder.receiverAddress = receiverAddress
        builder.setDeliveryOrderDetail(detail)
        // The serialised bytes become the packet body, sent under the same request function code
        // that was used in the header.
        val output = ByteArrayOutputStream()
        builder.build().writeTo(output)
        return Packet50(FunCode.DeliveryOrderReq, output.toByteArray())
    }

    /**
     * The first element is true only when retCode is 0, and only then is the parsed response
     * returned. For retCode -1 the server's own retDesc becomes the error message; any other code,
     * such as 5, is looked up through ErrorMessageUtils.getErrorString(5).
     */
    fun analysisDeliveryOrderRsp(packet50: Packet50): Triple<Boolean, Error?, DeliveryMI1.DeliveryOrderRsp?>{
        return try {
            val rsp = DeliveryMI1.DeliveryOrderRsp.parseFrom(packet50.content)
            when {
                rsp.retCode == 0 -> Triple(true, null, rsp)
                rsp.retCode == -1 ->
                    Triple(false, Error(rsp.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (ex: Exception) {
            // Any exception while parsing, such as malformed content, is caught and reported as a
            // failure with a fixed message instead of propagating to the caller.
            Triple(false, Error("装箱失败"), null)
        }
    }
}
