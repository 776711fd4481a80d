/*
 * Builds protobuf request packets for three financing operations and parses their replies:
 * warehouse receipt repurchase, payment arrears recovery and cancellation of a financed buy. Each
 * builder fills a message header from the stored login and account state, sets the business
 * fields, serializes the message and wraps it in a Packet50 tagged with the matching FunCode. Each
 * parser turns a reply Packet50 into a Triple of success flag, Error and parsed response. Callers
 * are expected to send a builder's packet and pass the server's reply to the parser with the same
 * name.
 */
package cn.taldevan.rma.business.financial.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.SCFMI1
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * 融资模块客户相关功能
 */
object FinancialAdapter {
    /**
     * 构造仓单解回协议
     * @param marketid 市场Id
     * @param ext_business_id 外围Id
     * @param contract_id 合同Id=订单Id
     * @param contract_type (1.送货合同,2.融资合同
     * @param wr_position_qty 解回数量（克）
     * @return 仓单解回
     */
    fun getWarehouseRepurchaseReqInfo(marketid: Int = 0, ext_business_id: Long = 0,
                                      contract_id: Long = 0, contract_type: Int = 0, wr_position_qty: Long = 0): Packet50 {
        //现在拼协议
        val req = SCFMI1.WarehouseRepurchaseReq.newBuilder()
        // The header's user id comes from the stored login response and its account id from the
        // global account; either becomes 0 when the global instance or login response is missing.
        req.header = MessageHeadModel.getHead(FunCode.WarehouseRepurchaseReq, GlobalDataCollection.instance?.loginRsp?.userID
                ?: 0,
                GlobalDataCollection.instance?.accountId ?: 0,
                0, marketid)
        // The external business id is left unset when it is 0, the parameter default, so callers
        // without one can omit it.
        if (ext_business_id != 0L) req.extBusinessID = ext_business_id
        req.scfContractID = contract_id
        req.scfContractType = contract_type
        req.wrPositionQty = wr_position_qty

        // The message is serialized into a byte array and tagged with the same FunCode used in the
        // header, so the reply can be routed back to analysisWarehouseRepurchaseRsp.
        val outputStream = ByteArrayOutputStream()
        req.build().writeTo(outputStream)
        return Packet50(FunCode.WarehouseRepurchaseReq, outputStream.toByteArray())
    }

    /**
     * 解析仓单解回协议
     */
    fun analysisWarehouseRepurchaseRsp(packet50: Packet50): Triple<Boolean, Error?, SCFMI1.WarehouseRepurchaseRsp?> {
        // retCode 0 gives (true, null, rsp). -1 gives an Error carrying the server's retDesc. Any
        // other code, for example 5, gives an Error built from
        // ErrorMessageUtils.getErrorString(5), with a null response.
        return try {
            val rsp = SCFMI1.WarehouseRepurchaseRsp.parseFrom(packet50.content)

            if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            // Any exception, including a parse failure on malformed content, produces the same
            // fixed message, and the original exception is dropped.
            Triple(false, Error("装箱失败"), null)
        }
    }

    /**
     * 构造货款追缴协议
     * @param marketid 市场Id
     * @param ext_business_id 外围Id
     * @param contract_id 合同Id=订单Id
     * @param contract_type (1.送货合同,2.融资合同
     * @return 货款追缴
     */
    fun getPaymentArrearsReqInfo(marketid: Int = 0, ext_business_id: Long = 0,
                                      contract_id: Long = 0, contract_type: Int = 0): Packet50 {
        //现在拼协议
        val req = SCFMI1.PaymentArrearsReq.newBuilder()
        req.header = MessageHeadModel.getHead(FunCode.PaymentArrearsReq, GlobalDataCollection.instance?.loginRsp?.userID
                ?: 0,
                GlobalDataCollection.instance?.accountId ?: 0,
                0, marketid)
        // As in the repurchase request, a zero external business id leaves the field unset.
        if (ext_business_id != 0L) req.extBusinessID = ext_business_id
        req.scfContractID = contract_id
        req.scfContractType = contract_type

        val outputStream = ByteArrayOutputStream()
        req.build().writeTo(outputStream)
        return Packet50(FunCode.PaymentArrearsReq, outputStream.toByteArray())
    }

    /**
     * 解析货款追缴协议
     */
    fun analysisPaymentArrearsRsp(packet50: Packet50): Triple<Boolean, Error?, SCFMI1.PaymentArrearsRsp?> {
        // This uses the same three-way mapping as the repurchase parser: 0 is success, -1 carries
        // the server text, and other codes are looked up in ErrorMessageUtils.
        return try {
            val rsp = SCFMI1.PaymentArrearsRsp.parseFrom(packet50.content)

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
     * 构造融资买入撤单协议
     * @param marketid 市场Id
     * @param accountId 账户ID
     * @param finance_apply_id 融资申请ID
     * @return 融资买入撤单
     */
    fun getWRTradeFinanceBuyCancelReqInfo(marketid: Int = 0, accountId: Long = 0,
                                 finance_apply_id: Long = 0): Packet50 {
        val req = WarehouseTradeMI1.WRTradeFinanceBuyCancelReq.newBuilder()
        // Unlike the two builders above, the header's account id comes from the accountId
        // parameter, not the global account. The same value is also written to the body's
        // accountID.
        req.header = MessageHeadModel.getHead(FunCode.WRTradeFinanceBuyCancelReq, GlobalDataCollection.instance?.loginRsp?.userID
                ?: 0,
                accountId,
                0, marketid)
        // A new random UUID with its hyphens removed gives a 32-character client serial number.
        // Each call therefore gets a distinct serial, even when the same finance apply id is
        // cancelled again.
        val serialNo = UUID.randomUUID().toString()
        req.clientSerialNo = serialNo.replace("-", "")
        req.accountID = accountId
        req.financeApplyID = finance_apply_id

        val outputStream = ByteArrayOutputStream()
        req.build().writeTo(outputStream)
        return Packet50(FunCode.WRTradeFinanceBuyCancelReq, outputStream.toByteArray())
    }

    /**
     * 解析融资买入撤单
     */
    fun analysisWRTradeFinanceBuyCancelRsp(packet50: Packet50): Triple<Boolean, Error?, WarehouseTradeMI1.WRTradeFinanceBuyCancelRsp?> {
        // The result mapping matches the other parsers in this object: 0 is success, -1 carries
        // the server's retDesc, and any other code goes through ErrorMessageUtils.
        return try {
            val rsp = WarehouseTradeMI1.WRTradeFinanceBuyCancelRsp.parseFrom(packet50.content)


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
}
