/*
 * Builds protobuf request packets and parses their replies for goods pickup applications, adding
 * or editing receiver addresses, choosing the default address and later pickup operations. Each
 * `get…` method reads the current login reply from `GlobalDataCollection` and stamps a header
 * through `MessageHeadModel.getHead`. It then serializes the message into a byte array and wraps
 * it in a `Packet50` under the same function code. Each `analysis…` method parses a `Packet50`
 * payload back into the matching reply type and folds the outcome into a `Triple` of success flag,
 * error and reply. A login reply must exist before any builder is called.
 */
package cn.taldevan.rma.business.address.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1

import com.blankj.utilcode.util.TimeUtils

import java.io.ByteArrayOutputStream

/**
 * Keeps no state of its own, so each call reflects whatever login data `GlobalDataCollection`
 * holds at that moment.
 */
object AddressAdapter {
    /**
     * * 申请拆箱
     * *
     * * @param physicalAccount
     * * @param storageGoodsId
     * * @param storageGoodsType
     * * @param extractGoodsId
     * * @param extractNum
     * * @param extractType 提货方式（1：国内快递 2：到店自提 3：海外配送）
     * * @param storeserialID
     * * @param ReciverName
     * * @param countryId
     * * @param cityId
     * * @param districtId
     * * @param provinceId
     */
    fun getGoodsPickupApplyReqInfo(physicalAccount: Long,
                                   storageGoodsId: Int,
                                   storageGoodsType: Int,
                                   extractGoodsId: Int,
                                   extractNum: Long,
                                   extractType: Int,
                                   storeserialID: Int = 0,
                                   ReciverName: String = "",
                                   countryId: Int = 0,
                                   cityId: Int = 0,
                                   districtId: Int = 0,
                                   provinceId: Int = 0): Packet50 {
        val builder = TkernelMI1.GoodsPickupApplyReq.newBuilder()
        // The `!!` throws a NullPointerException when there is no collection instance or no login
        // reply yet, so this must only run after login.
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!

        // Unlike the address methods, which pass 0, 0, 18, this header carries the account and
        // storage goods values. Its function code must match the one given to `Packet50` below, or
        // the reply would be routed under a different code.
        builder.header = MessageHeadModel.getHead(
                FunCode.FID_GoodsPickupApplyReq,
                loginRsp.userID,
                physicalAccount,
                storageGoodsId,
                storageGoodsType
        )
        builder.accountID = physicalAccount
        builder.goodsID = storageGoodsId
        builder.pickupGoodsID = extractGoodsId
        builder.pickupGoodsQty = extractNum
        builder.takeMode = extractType
        // Only two take modes add extra fields. Mode 2 sends the store user id, and mode 3 sends
        // the receiver name and the four region ids. Any other mode, such as 1, sends just the
        // common fields, so a call with `extractType = 1, countryId = 5` never transmits the 5.
        if (extractType == 2) {
            builder.storeUserID = storeserialID
        } else if (extractType == 3) {
            builder.reciverName = ReciverName
            builder.countryID = countryId
            builder.provinceid = provinceId
            builder.cityID = cityId
            builder.districtID = districtId
        }

        // The message is written whole into memory and the resulting bytes become the packet
        // payload.
        val outputStream = ByteArrayOutputStream()
        builder.build().writeTo(outputStream)
        return Packet50(FunCode.FID_GoodsPickupApplyReq, outputStream.toByteArray())
    }

    /**
     * 解析 GoodsPickupApplyRsp 方法
     *
     * @param packet50
     * @return
     */
    fun analysisGoodsPickupApplyRsp(packet50: Packet50): Triple<Boolean, Error?, TkernelMI1.GoodsPickupApplyRsp?> {
        try {
            val rsp = TkernelMI1.GoodsPickupApplyRsp.parseFrom(packet50.content)
            // Return code 0 yields `(true, null, rsp)`. Code -1 uses the server's own `retDesc`
            // text. Any other code is turned into text through `ErrorMessageUtils`, and on every
            // failure the reply slot is null.
            return if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            // A payload that cannot be parsed, for example one that is truncated, ends up here
            // with a fixed message. The caught exception is dropped, so its cause does not reach
            // the caller.
            return Triple(false, Error("装箱失败"), null)
        }

    }

    /**
     * 用户收货信息 增 改
     * [receiverName] 收件人姓名
     * [phoneNum] 电话号码
     * [address] 具体地址
     * [provinceID] 省份
     * [cityId] 城市
     * [districtID] 县
     * [receiveInfoId] 收货信息Id
     */
    fun getUserReceiveInfo(receiverName: String,
                           phoneNum: String,
                           address: String,
                           provinceID: String,
                           cityId: String,
                           districtID: String,
                           receiveInfoId: String = ""
    ): Packet50 {

        val request = ManageServiceMI1.UserReceiveInfoReq.newBuilder()
        // Same login precondition as the pickup request: a missing login reply throws here before
        // anything is built.
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!

        request.header = MessageHeadModel.getHead(
                FunCode.UserReceiveInfoReq,
                loginRsp.userID,
                0,
                0,
                18)

        request.receiverName = receiverName
        request.phoneNum = phoneNum
        request.address = address
        // The region ids arrive as strings and are converted here. A non-numeric or empty string
        // such as "" throws NumberFormatException, which this method does not catch.
        request.provinceID = provinceID.toInt()
        request.cityID = cityId.toInt()
        request.districtID = districtID.toInt()
        // An empty `receiveInfoId` leaves the field unset, which is the add case. A non-empty
        // value must parse as a Long and marks the edit of that record.
        if (receiveInfoId.isNotEmpty()) {
            request.receiveInfoId = receiveInfoId.toLong()
        }
        request.userID = loginRsp.userID
        // The client serial id is taken from the current wall-clock time in milliseconds.
        request.clientSerialID = TimeUtils.getNowMills()

        val outputStream = ByteArrayOutputStream()
        request.build().writeTo(outputStream)
        return Packet50(FunCode.UserReceiveInfoReq, outputStream.toByteArray())
    }

    /**
     * 解析 UserReceiptInfoRsp 方法  添加/修改  用户收货信息
     *
     * @param packet50
     * @return
     */
    fun analysisUserReceiveInfoRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.UserReceiptInfoRsp?> {
        try {
            // The reply is parsed as `UserReceiptInfoRsp`, and the result mapping is the same as
            // in `analysisGoodsPickupApplyRsp`.
            val rsp = ManageServiceMI1.UserReceiptInfoRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }

    }

    /**
     * 设置默认收货人信息
     */
    fun getUserReceiveIsDefaultReqInfo(autoId: Long): Packet50 {
        val builder = ManageServiceMI1.UserReceiveIsDefaultReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!

        builder.header = MessageHeadModel.getHead(
                FunCode.UserReceiveIsDefaultReq,
                loginRsp.userID,
                0,
                0,
                18)
        // `autoId` names the stored receiver record that should become the default. The user id
        // sent beside it comes from the login reply, not from the caller.
        builder.autoId = autoId
        builder.userId = loginRsp.userID

        val outputStream = ByteArrayOutputStream()
        builder.build().writeTo(outputStream)
        return Packet50(FunCode.UserReceiveIsDefaultReq, outputStream.toByteArray())
    }

    /**
     * 解析 UserReceiveIsDefaultRsp 方法  设置用户默认 收货信息
     *
     * @param packet50
     * @return
     */
    fun analysisUserReceiveIsDefaultRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI1.UserReceiveIsDefaultRsp?> {
        try {
            // The same three-way return-code mapping and fixed parse-failure message apply here.
            val rsp = ManageServiceMI1.UserReceiveIsDefaultRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }

    }

    /**
     *
     * 直提货物操作
     *
     *
     * [operatetype] 0 取消申请 1 核对地址信息，继续提货 2 取消申请，更新地址信息 3 确认提货
     * [takeorderid] 申请编号
     */
    fun getGoodsPickupOperateReqInfo(operatetype: Int, takeorderid: Long): Packet50 {
        // `operatetype` is passed through unchecked, so any value outside those listed in the doc
        // comment still reaches the server.
        val builder = ManageServiceMI3.GoodsPickupOperateReq.newBuilder()
        val loginRsp = GlobalDataCollection.instance?.loginRsp!!

        builder.header = MessageHeadModel.getHead(
                FunCode.GoodsPickupOperateReq,
                loginRsp.userID,
                0,
                0,
                18)
        builder.operatetype = operatetype
        builder.takeorderid = takeorderid
        builder.userid = loginRsp.userID
        // This request is the only one here that carries the login id in addition to the user id.
        builder.loginid = loginRsp.loginID

        val outputStream = ByteArrayOutputStream()
        builder.build().writeTo(outputStream)
        return Packet50(FunCode.GoodsPickupOperateReq, outputStream.toByteArray())
    }

    /**
     * 解析 GoodsPickupOperateRsp 方法  取消/确定 提货申请
     *
     * @param packet50
     * @return
     */
    fun analysisGoodsPickupOperateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.GoodsPickupOperateRsp?> {
        try {
            // Parses the operation reply, using the same success and error mapping as the other
            // parsers.
            val rsp = ManageServiceMI3.GoodsPickupOperateRsp.parseFrom(packet50.content)
            return if (rsp.retCode == 0) {
                Triple(true, null, rsp)
            } else if (rsp.retCode == -1) {
                Triple(false, Error(rsp.retDesc), null)
            } else {
                Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
            }
        } catch (e: Exception) {
            return Triple(false, Error("装箱失败"), null)
        }

    }
}
