/*
 * Builds the protobuf request that binds a customer name, card number and card photo URLs to the
 * logged-in operator. It also turns the server's reply into a Triple of success flag, optional
 * Error and parsed response. Building the request reads the cached login response and throws
 * NullPointerException when there is none.
 */
package cn.taldevan.rma.business.common.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1
import java.io.ByteArrayOutputStream
import kotlin.Triple

/**
 * 通用
 */
object CommonAdapter {

    //绑定会员用户号
    fun getCustomerRefernumOperateReqInfo(
        customername:String,
        cardnum:String,
        cardfrontphotourl:String,
        cardbackphotourl:String)
            :Packet50 {
        val bulid = ManageServiceMI3.CustomerRefernumOperateReq.newBuilder()
        // Throws when either the global instance or its login response is null; the same login
        // response supplies the header user ID, operator ID and login ID.
        val myloginRsp: SystemMI1.LoginRsp = GlobalDataCollection.instance?.loginRsp ?: throw NullPointerException()
        //消息头
        val myHead = MessageHeadModel.getHead(FunCode.CustomerRefernumOperateReq, myloginRsp.userID, 0, 0, 18)
        bulid.setHeader(myHead)
        bulid.cardnum = cardnum//卡号
        bulid.customername = customername//客户姓名
        bulid.cardfrontphotourl = cardfrontphotourl
        bulid.cardbackphotourl = cardbackphotourl
        bulid.operatetype = 1//操作类型
        bulid.userid = myloginRsp.userID//操作员
        bulid.loginid = myloginRsp.loginID
        val baos = ByteArrayOutputStream()
        // The built message is serialised to bytes and wrapped with the request's own function
        // code.
        bulid.build().writeTo(baos)
        return Packet50(FunCode.CustomerRefernumOperateReq, baos.toByteArray())
    }
    //解析绑定会员用户号
    fun analysisCustomerRefernumOperateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.CustomerRefernumOperateRsp?> {
        return try {
            val rsp = ManageServiceMI3.CustomerRefernumOperateRsp.parseFrom(packet50.content)
            // Return code 0 yields the parsed response, -1 passes on the server's own description,
            // and any other code is mapped to text by ErrorMessageUtils.
            when {
                rsp.retCode == 0 -> Triple(true, null, rsp)
                rsp.retCode == -1 -> Triple(false, Error(rsp.retDesc), null)
                else -> Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            // Any exception, including a failure to parse the packet content, becomes a fixed
            // error with no response.
            Triple(false, Error("装箱失败"), null)
        }
    }
}
