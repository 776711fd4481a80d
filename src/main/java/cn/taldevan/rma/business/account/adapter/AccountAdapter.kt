/*
 * Builds outgoing protobuf request packets and decodes incoming response packets for friend,
 * margin account, business group, role, trading account, fee transfer, signing status, login
 * account, login, token check, password change and logout operations. Each builder fills a
 * generated protobuf builder and stamps a header from MessageHeadModel.getHead. It then serializes
 * the message into a ByteArrayOutputStream and wraps the bytes in a Packet50 tagged with the same
 * FunCode used in the header. Each analysis function parses Packet50.content back into the
 * matching response type and reports success when retCode is 0; parse exceptions become a failure
 * with a fixed message instead of being thrown. Every builder except buildLoginReqPacket and
 * buildTokenCheckReqPacket dereferences GlobalDataCollection's stored login response with !!, so
 * those builders may only be called after a login response has been stored there.
 */
package cn.taldevan.rma.business.account.adapter

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.crypto.SHA256Encrypt
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1

import com.google.protobuf.ByteString

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 账户操作相关Adapter
 */
class AccountAdapter {

    /**
     * Holds every builder and parser as companion functions, so callers use them as
     * AccountAdapter.xxx without an instance. None of them keeps state between calls; the only
     * shared data they read is GlobalDataCollection.instance.
     */
    companion object {

        /**
         * 好友管理/好友操作
         * @param operatetype
         * @return Packet50
         */
        fun getFriendOperateReqInfo(
            operatetype: Int = 0,               //1添加好友；2删除好友
            userid: Long = 0,                   //好友用户id
            frienduserid: Long = 0,             //接受方用户id
            applysrc: Int = 0                   //申请来源：1手机；2模拟器
        ): Packet50 {
            // Builders are created fresh on each call, so nothing from a previous request carries
            // over.
            val builder = ManageServiceMI3.FriendOperateReq.newBuilder()
            // Throws NullPointerException if GlobalDataCollection has no instance or no login
            // response yet. userID feeds the header and loginID becomes the applicant id below.
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            // The FunCode in the header and the one passed to Packet50 on the return line are the
            // same constant; a receiver that dispatches on the packet code relies on them agreeing
            // with the payload type.
            builder.header =
                MessageHeadModel.getHead(FunCode.FID_FriendOperateReq, loginRsp.userID, 0L, 0, 18)
            // Unlike most builders here, these four values are written even when they are the
            // default 0, so an unset argument is sent as an explicit 0.
            builder.setOperatetype(operatetype)
            builder.setUserid(userid)
            builder.setFrienduserid(frienduserid)
            builder.setApplysrc(applysrc)
            builder.setApplicantid(loginRsp.loginID)
            // writeTo on an in-memory stream collects the whole serialized message; toByteArray
            // then gives the packet body.
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.FID_FriendOperateReq, output.toByteArray())
        }

        /**
         * 好友操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI3.FriendOperateRsp?>
         */
        fun analysisFriendOperateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.FriendOperateRsp?> {
            // Any Exception from parseFrom, such as truncated or malformed content, is caught
            // below. The caller therefore always gets a Triple and never an exception, and the
            // message slot is null on every failure path.
            try {
                val rsp = ManageServiceMI3.FriendOperateRsp.parseFrom(packet50.content)
                // retCode 0 is the only success case and the only one that returns the parsed
                // response.
                if (rsp.retCode == 0) {
                    return Triple(true, null, rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            // For -1 the server's own text in retDesc becomes the error message.
                            return Triple(false, Error(rsp.retDesc), null)
                        }
                        else -> {
                            // Any other nonzero code is translated locally by
                            // ErrorMessageUtils.getErrorString, so the message depends on that
                            // table rather than on retDesc.
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)), null)
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse failures get a fixed message, so a caller cannot tell them apart from each
                // other by text.
                return Triple(false, Error("装箱失败"), null)
            }
        }


        /**
         * 保证金变动/保证金管理
         * @return Packet50
         */
        fun getHedgeOutMainConfigReqInfo(
            hedgeaccountcode: String = "",                       //金名
            hedgeaccountpwd: String = "",                        //金密
            limitnumber: Long = 0,                               //限制手数
            marketid: Long = 0,                                  //市场id
            status: Int = 1,                                     //账户状态
            accountname: String = "",                            //账户名称
            currencyid: Int = 1,                                 //账户货币单位ID
            outthreshold: Double = 0.00,                         //变动系数值
            ismain: Int,                                         //主次账户标识
            parentaccountid: Long = 0,                             //父账户id
            fromaccountid: Long = 0,                               //转移母账户id
            trademargintmpid: Long = 0,                            //保证金模板id
            tradefeetmpid: Long = 0,                               //手续费模板id
            maxsubaccouts: Long = 0,                               //可建子金数
            relateduserid: Long = 0,                               //关联用户id
            fcid: Long = 0,                                        //资金中心id
            accountid: Long = 0                                    //账户id

        ): Packet50 {
            // Empty strings and zero ids are treated as not supplied and their fields are left
            // unset. Numeric settings such as limitnumber, status and currencyid are always
            // written. For example, ismain=1, accountname "A" and fcid=5 with other arguments left
            // at their defaults sends marketid 15101, the app id, limitnumber 0, status 1,
            // currencyid 1, outthreshold 0.0, taaccounttype 1, areauserid, accountname "A", ismain
            // 1, relateduserid 0, maxsubaccouts 0 and fcid 5, with no accountid.
            val builder = ManageServiceMI2.HedgeOutMainConfigReq.newBuilder()
            // Same precondition as the other builders: a stored login response is required or this
            // throws.
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.HedgeOutMainConfigReq, loginRsp.userID, 0L, 0, 15101)

            // 市场id固定为15101，不使用传入的marketid
            builder.setMarketid(15101L)
            // Account code and password are sent as given when present; no hashing happens here,
            // unlike buildLoginReqPacket.
            if (hedgeaccountcode.isNotEmpty()) {
                builder.setHedgeaccountcode(hedgeaccountcode)
            }
            if (hedgeaccountpwd.isNotEmpty()) {
                builder.setHedgeaccountpwd(hedgeaccountpwd)
            }
            // The same client app id string is sent by buildLoginReqPacket.
            builder.setAppid("taldevan_mtpclient_5.0.1")
            // accountid is written only when nonzero; with 0 the field stays unset.
            if (accountid != 0L) {
                builder.setAccountid(accountid)
            }
            builder.setLimitnumber(limitnumber)     //变动手数
            builder.setStatus(status)               //账户状态
            builder.setCurrencyid(currencyid)       //货币单位账户id
            builder.setOutthreshold(outthreshold)   //变动系数
            // Always 1 whatever the caller passes; no argument controls this field.
            builder.setTaaccounttype(1)             //变动金账户
            // The area user is always the logged-in user's userID, not a parameter.
            builder.setAreauserid(loginRsp.userID)
            if (accountname.isNotEmpty()) {
                builder.setAccountname(accountname) //账户名称
            }
            // ismain has no default value, so every caller must supply it.
            builder.setIsmain(ismain)      //是否主次账户
            if (parentaccountid != 0L) {
                builder.setParentaccountid(parentaccountid)
            }
            // relateduserid and maxsubaccouts are written even when 0, unlike the template,
            // parent, source and fund-centre ids, which are skipped at 0.
            builder.setRelateduserid(relateduserid) // 关联用户id
            if (tradefeetmpid != 0L) {
                builder.setTradefeetmpid(tradefeetmpid)
            }
            builder.setMaxsubaccouts(maxsubaccouts)

            if (fromaccountid != 0L) {
                builder.setFromaccountid(fromaccountid)
            }
            if (trademargintmpid != 0L) {
                builder.setTrademargintmpid(trademargintmpid)
            }
            if (fcid != 0L) {
                builder.setFcid(fcid) //资金中心id
            }
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.HedgeOutMainConfigReq, output.toByteArray())
        }

        /**
         * 保证金变动响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.HedgeOutMainConfigRsp?>
         */
        fun analysisHedgeOutMainConfigRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.HedgeOutMainConfigRsp?> {
            // Uses the same retCode mapping as analysisFriendOperateRsp: 0 returns the parsed
            // HedgeOutMainConfigRsp, -1 uses retDesc, other codes go through ErrorMessageUtils,
            // and parse exceptions return the fixed message with a null response.
            try {
                val rsp = ManageServiceMI2.HedgeOutMainConfigRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }


        /**
         * 业务组管理/业务组操作
         * @return Packet50
         */
        fun getErmcpBizGroupReqInfo(
            bizgroupid: Long = 0,                       //业务组id
            biztype: Int,                               //业务类型
            remark: String = "",                        //备注
            applysrc: Int = 2,                          //申请来源
            spotgoods: List<ManageServiceMI2.ErmcpBizGroupSpotGoods> ,             //现货商品信息
            taaccount: List<ManageServiceMI2.ErmcpBizGroupTAAccount> ,              //交易账户信息
            optType: Int = 0                   //业务组变化类型


        ): Packet50 {
            // biztype, spotgoods and taaccount have no defaults and must be passed. bizgroupid 0
            // and an empty remark are omitted, while applysrc and optType are always written.
            val builder = ManageServiceMI2.ErmcpBizGroupReq.newBuilder()
            // Throws if no login response is stored; loginID becomes ApplyId and userID becomes
            // AreaUserID.
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.ErmcpBizGroupReq, loginRsp.userID, 0L, 0, 18)

            // A zero group id leaves BizGroupID unset rather than sending 0.
            if (bizgroupid != 0L) {
                builder.setBizGroupID(bizgroupid)
            }
            builder.setBizType(biztype)
            if (remark.isNotEmpty()) {
                builder.setRemark(remark)
            }
            builder.setApplySrc(applysrc)
            builder.setApplyId(loginRsp.loginID)
            // Both lists are appended unconditionally; an empty list simply adds no entries, so no
            // guard is needed here.
            builder.addAllSpotGoods(spotgoods)
            builder.addAllTAAccount(taaccount)
            builder.setOptType(optType)
            builder.setAreaUserID(loginRsp.userID)
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.ErmcpBizGroupReq, output.toByteArray())
        }

        /**
         * 业务组操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.ErmcpBizGroupRsp?>
         */
        fun analysisErmcpBizGroupRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.ErmcpBizGroupRsp?> {
            // Same result contract as the other Triple parsers, typed to ErmcpBizGroupRsp.
            try {
                val rsp = ManageServiceMI2.ErmcpBizGroupRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }

        /**
         * 角色管理 操作
         * @param operatetype
         * @return Packet50
         */
        fun getManagerRoleOperateReqInfo(
            autoid: Long = 0,
            operatetype: Int,
            modifyremark: String = "",
            rolename: String = "",
            memberfuncmenus: List<ManageServiceMI2.MemberFuncMenu>


        ): Packet50 {
            // operatetype and memberfuncmenus are required. autoid 0 and an empty rolename are
            // omitted, but modifyremark is always set, even when empty.
            val builder = ManageServiceMI2.ManagerRoleOperateReq.newBuilder()
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.ManagerRoleOperateReq, loginRsp.userID, 0L, 0, 18)

            // autoid 0 means no existing role id is sent.
            if (autoid != 0L) {
                builder.setAutoid(autoid)
            }
            builder.setOperatetype(operatetype)
            builder.setAreauserid(loginRsp.userID)
            // The modifier is the logged-in loginID and the area user is the logged-in userID;
            // neither can be overridden by the caller.
            builder.setModifierid(loginRsp.loginID)
            builder.setModifyremark(modifyremark)
            if (rolename.isNotEmpty()) {
                builder.setRolename(rolename)
            }
            // The menu list is only appended when it has entries; with an empty list the repeated
            // field stays empty either way.
            if (memberfuncmenus.isNotEmpty()) {
                builder.addAllMemberfuncmenus(memberfuncmenus)
            }

            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.ManagerRoleOperateReq, output.toByteArray())
        }

        /**
         * 角色管理操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.ManagerRoleOperateRsp?>
         */
        fun analysisManagerRoleOperateRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.ManagerRoleOperateRsp?> {
            // Same result contract as the other Triple parsers, typed to ManagerRoleOperateRsp.
            try {
                val rsp = ManageServiceMI2.ManagerRoleOperateRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }

        /**
         * 交易账户 操作
         * @param accountid
         * @return Packet50
         */
        fun getTaaccountOperateReqInfo(
            accountid: Long

        ): Packet50 {
            // Takes only an account id. Every other field comes from the login response or is
            // fixed, so this builder can express only one kind of status change.
            val builder = ManageServiceMI2.TaaccountOperateReq.newBuilder()
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.TaaccountOperateReq, loginRsp.userID, 0L, 0, 18)

            builder.setAccountid(accountid)
            // tradestatus is always 7; the caller cannot choose another value through this
            // function.
            builder.setTradestatus(7)
            builder.setModifierid(loginRsp.loginID)
            builder.setAreauserid(loginRsp.userID)

            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.TaaccountOperateReq, output.toByteArray())
        }

        /**
         * 交易账户操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.TaaccountOperateRsp?>
         */
        fun analysisTaaccountOperateRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.TaaccountOperateRsp?> {
            // Same result contract as the other Triple parsers, typed to TaaccountOperateRsp.
            try {
                val rsp = ManageServiceMI2.TaaccountOperateRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }
        /**
         * 交易账户 手续费转账
         * @param accountid
         * @return Packet50
         */
        fun getTaaccountTransfersxmoneyReqInfo(
            accountid: Long,
            relateduserid: Long,
            sxmoney: Double

        ): Packet50 {
            // The amount is passed as a Double without any rounding or range check here, so
            // negative or fractional values reach the message unchanged.
            val builder = ManageServiceMI2.TaaccountTransfersxmoneyReq.newBuilder()
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.TaaccountTransfersxmoneyReq, loginRsp.userID, 0L, 0, 18)

            builder.setAccountid(accountid)
            builder.setSxmoney(sxmoney)
            builder.setModifierid(loginRsp.loginID)
            // Unlike every other builder, areauserid comes from the relateduserid argument rather
            // than the logged-in userID, while the header still carries the logged-in userID.
            builder.setAreauserid(relateduserid)
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.TaaccountTransfersxmoneyReq, output.toByteArray())
        }

        /**
         * 手续费转账响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.TaaccountTransfersxmoneyRsp?>
         */
        fun analysisTaaccountTransfersxmoneyRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.TaaccountTransfersxmoneyRsp?> {
            // Same result contract as the other Triple parsers, typed to
            // TaaccountTransfersxmoneyRsp.
            try {
                val rsp = ManageServiceMI2.TaaccountTransfersxmoneyRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }

        /**
         * 客户签约状态操作
         * @param nodetype 0老结构 1新结构
         * @param goodsid  商品id 新结构为0
         * @param agreementids 协议id 老结构时填一个值
         * @return Packet50
         */
        fun getQHJCustomerSignStatusOperateReqInfo(
            nodetype: Int,                        //为0是老结构
            goodsid: Long,                        //此字段只有新结构才填
            agreementids:List<Long>

        ): Packet50 {
            // All three arguments are written unconditionally, including goodsid 0 and an empty
            // agreement list; nothing is omitted by value.
            val builder = ManageServiceMI3.QHJCustomerSignStatusOperateReq.newBuilder()
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.FID_QHJCustomerSignStatusOperateReq, loginRsp.userID, 0L, 0, 18)

            // The user id is always the logged-in user, so this can only change the current user's
            // own signing status.
            builder.setUserid(loginRsp.userID)
            builder.addAllAgreementids(agreementids)
            builder.setNodetype(nodetype)
            builder.setGoodsid(goodsid)
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.FID_QHJCustomerSignStatusOperateReq, output.toByteArray())
        }

        /**
         * 客户签约状态操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI3.QHJCustomerSignStatusOperateRsp?>
         */
        fun analysisQHJCustomerSignStatusOperateRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.QHJCustomerSignStatusOperateRsp?> {
            // Same result contract as the other Triple parsers, typed to
            // QHJCustomerSignStatusOperateRsp.
            try {
                val rsp = ManageServiceMI3.QHJCustomerSignStatusOperateRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }
        /**
         * 登陆账号方法操作
         * @param operatetype
         * @return Packet50
         */
        fun getLoginaccountOperateReqInfo(
            operatetype: Int,                     //操作类型
            userid: Long = 0,                           //登录用户id
            loginid: Long = 0,
            logincode: String = "",
            accountname: String = "",
            password: String = "",
            mobile: String = "",
            roleids:List<Long> = ArrayList(),
            logintaaccounts:List<ManageServiceMI2.LoginTaaccount> = ArrayList()

        ): Packet50 {
            // Only operatetype is required. With every other argument left at its default, the
            // message carries just operatetype, modifierid, areauserid and the header.
            val builder = ManageServiceMI2.LoginaccountOperateReq.newBuilder()
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!
            builder.header =
                MessageHeadModel.getHead(FunCode.LoginaccountOperateReq, loginRsp.userID, 0L, 0, 18)

            // Modifier and area user are taken from the stored login response before any optional
            // field is considered.
            builder.setModifierid(loginRsp.loginID)
            builder.setAreauserid(loginRsp.userID)
            builder.setOperatetype(operatetype)
            // Each optional field below follows the same rule: zero ids, empty strings and empty
            // lists leave the field unset.
            if(userid != 0L){
                builder.setUserid(userid)
            }
            if(loginid != 0L){
                builder.setLoginid(loginid)
            }
            if(logincode.isNotEmpty()){
                builder.setLogincode(logincode)
            }
            if(accountname.isNotEmpty()){
                builder.setAccountname(accountname)
            }
            // The password is sent exactly as the caller supplies it; this builder does not apply
            // the SHA-256 step used by buildLoginReqPacket.
            if(password.isNotEmpty()){
                builder.setPassword(password)
            }
            if(mobile.isNotEmpty()){
                builder.setMobile(mobile)
            }
            if(roleids.isNotEmpty()){
                builder.addAllRoleids(roleids)
            }
            if(logintaaccounts.isNotEmpty()){
                builder.addAllLogintaaccounts(logintaaccounts)
            }
            val output = ByteArrayOutputStream()
            builder.build().writeTo(output)
            return Packet50(FunCode.LoginaccountOperateReq, output.toByteArray())
        }

        /**
         * 登陆账号操作响应解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, ManageServiceMI2.LoginaccountOperateRsp?>
         */
        fun analysisLoginaccountOperateRsq(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI2.LoginaccountOperateRsp?> {
            // Same result contract as the other Triple parsers, typed to LoginaccountOperateRsp.
            try {
                val rsp = ManageServiceMI2.LoginaccountOperateRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null,rsp)
                } else {
                    when (rsp.retCode) {
                        -1 -> {
                            return Triple(false, Error(rsp.retDesc),null)
                        }
                        else -> {
                            return Triple(false, Error(ErrorMessageUtils.getErrorString(rsp.retCode)),null)
                        }
                    }
                }
            } catch (e: Exception) {
                return Triple(false, Error("装箱失败"),null)
            }
        }

        /**
         * 用户登录
         * @param loginID String
         * @param password String
         * @param byteArray ByteArray
         * @return Packet50
         */
        fun buildLoginReqPacket(loginID: String, password: String, byteArray: ByteArray): Packet50 {
            // This is the only builder that does not need a stored login response, so it can run
            // before any session exists.
            val loginreq = SystemMI1.LoginReq.newBuilder()
            // toLong throws NumberFormatException for a non-numeric loginID, and nothing here
            // catches it.
            loginreq.setLoginID(loginID.toLong())
            // Shadows the parameter so the hashed value can replace the raw password below.
            var password = password

            val sha256 = SHA256Encrypt()
            // The hash input is the loginID text followed directly by the raw password, so loginID
            // "1001" and password "abc" hash the string "1001abc"; the same password under a
            // different loginID yields a different value.
            val encrypt = sha256.encrypt(String.format("%s%s", loginID, password))
            // Lowercasing with Locale.ROOT keeps the result the same whatever the device locale
            // is.
            password = sha256.getEncryptString(encrypt).toLowerCase(Locale.ROOT)
            loginreq.setLoginPWD(password)
            loginreq.setLoginType(0) //0为首次登陆
            // ByteString.copyFrom copies the array, so later changes to byteArray do not affect
            // the built message.
            loginreq.setClientSystemInfo(ByteString.copyFrom(byteArray))
            loginreq.setClientAppID("taldevan_mtpclient_5.0.1")
            loginreq.setClientType(3)//3-web
            loginreq.setVersion("5.0.42")
            // A new random UUID is made on every call and used as both GUID and DeviceID, so two
            // login packets never share a device id.
            val uuid = UUID.randomUUID()
            loginreq.setGUID(uuid.toString())
            loginreq.setDeviceID(uuid.toString())
            // The header user id is 0 because no login response exists yet at this point.
            loginreq.header = MessageHeadModel.getHead(FunCode.LoginReq, 0, 0L, 0, 0)
            val output = ByteArrayOutputStream()
            loginreq.build().writeTo(output)
            return Packet50(FunCode.LoginReq, output.toByteArray())
        }

        /**
         * 登陆响应报文解析
         * @param packet50 Packet50
         * @return Triple<Boolean, Error?, SystemMI1.LoginRsp?>
         */
        fun analysisLoginRsp(packet50: Packet50): Triple<Boolean, Error?, SystemMI1.LoginRsp?> {
            // This parser differs from the others in two ways. On failure it still returns the
            // parsed response as the third element, and the error text is just the numeric
            // retCode, for example retCode 5 gives Error("5"). Callers can therefore inspect the
            // response fields or map the code themselves.
            try {
                val rsp = SystemMI1.LoginRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Triple(true, null, rsp)
                } else {
                    return Triple(false, Error(rsp.retCode.toString()), rsp)
                }
            } catch (e: Exception) {
                // Only a parse exception yields a null response here.
                return Triple(false, Error("装箱失败"), null)
            }
        }

        /**
         * 用户token校验请求
         * @param loginID Long
         * @param token String
         * @return Packet50
         */
        fun buildTokenCheckReqPacket(loginID: Long, token: String): Packet50 {
            // Neither loginID nor token is checked here; both are sent as given.
            val tokenCheckReq = SystemMI1.TokenCheckReq.newBuilder()
            tokenCheckReq.setLoginID(loginID)
            tokenCheckReq.setToken(token)
            // System time is the local epoch milliseconds plus the stored timeStamp, for example
            // 1000 + 50 = 1050. The call throws if GlobalDataCollection or its timeStamp is null.
            tokenCheckReq.setSystemTime(Date().time + GlobalDataCollection.instance!!.timeStamp!!)
            // Unlike the other builders, the login response is read with safe calls, so a missing
            // response gives a header user id of 0 instead of an exception.
            val rsp = GlobalDataCollection.instance?.loginRsp
            tokenCheckReq.header = MessageHeadModel.getHead(FunCode.TokenCheckReq, rsp?.userID ?: 0, 0L, 0, 0)
            val output = ByteArrayOutputStream()
            tokenCheckReq.build().writeTo(output)

            return Packet50(FunCode.TokenCheckReq, output.toByteArray())
        }

        /**
         * token校验响应报文解析
         * @param packet50 Packet50
         * @return Pair<Boolean, Error?>
         */
        fun analysisTokenCheckRsp(packet50: Packet50): Pair<Boolean, Error?> {
            // Returns only a flag and an optional error. Any nonzero retCode uses retDesc
            // directly, without the -1 special case or the ErrorMessageUtils lookup used by the
            // Triple parsers.
            try {
                val rsp = SystemMI1.TokenCheckRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Pair(true, null)
                } else {
                    return Pair(false, Error(rsp.retDesc))
                }
            } catch (e: Exception) {
                return Pair(false, Error("装箱失败"))
            }
        }

        /**
         * 修改密码
         */
        @Throws(IOException::class)
        fun modifyPwdRepPacket(oldpwd: String, newPwd: String,modifyPwdType:Int = 0,modifyPwdID:Long = 0): Packet50 {
            // Both passwords are placed in the message as given; no hashing is done here, unlike
            // buildLoginReqPacket. The declared IOException can only come from writeTo.
            val pwdReq = SystemMI1.ModifyPwdReq.newBuilder();

            // Requires a stored login response, whose userID goes into the header.
            val loginRsq = GlobalDataCollection.instance!!.loginRsp!!;
            pwdReq.setNewPwd(newPwd)
            pwdReq.setOldPwd(oldpwd)
            // The type and id are always written, so their defaults of 0 are sent explicitly.
            pwdReq.setModifyPwdType(modifyPwdType)
            pwdReq.setModifyPwdID(modifyPwdID)

            pwdReq.header =
                MessageHeadModel.getHead(FunCode.FID_ModifyPwdReq, loginRsq.userID, 0L, 0, 18)
            val output = ByteArrayOutputStream()
            pwdReq.build().writeTo(output)
            return Packet50(FunCode.FID_ModifyPwdReq, output.toByteArray())
        }

        /**
         * 修改密码响应
         */
        fun analysismodifyPwdRepRsp(packet50: Packet50): Pair<Boolean, Error?> {
            // Same Pair contract as analysisTokenCheckRsp: 0 is success, any other code reports
            // retDesc, and a parse exception gives the fixed message.
            try {
                val rsp = SystemMI1.ModifyPwdRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Pair(true, null)
                } else {
                    return Pair(false, Error(rsp.retDesc))
                }
            } catch (e: Exception) {
                return Pair(false, Error("装箱失败"))
            }
        }

        /**
         * 登出请求
         * @return Packet50
         */
        fun loginOutReqPacket(): Packet50 {
            // The logout packet carries the stored loginID and token, so it must be built before
            // the stored login response is cleared.
            val loginOutReq = SystemMI1.LogoutReq.newBuilder();
            // Throws if no login response is stored, before the token is read.
            val loginRsp = GlobalDataCollection.instance!!.loginRsp!!;
            loginOutReq.setLoginID(loginRsp.loginID);
            val token = GlobalDataCollection.instance?.loginRsp?.token;
            loginOutReq.setToken(token)
            // The header user id is 0 here, as in the login request, rather than the logged-in
            // userID.
            loginOutReq.header =
                MessageHeadModel.getHead(FunCode.LogoutReq, 0, 0L, 0, 0)
            val output = ByteArrayOutputStream()
            loginOutReq.build().writeTo(output)
            return Packet50(FunCode.LogoutReq, output.toByteArray())
        }

        /**
         * 登出解析
         * @param packet50 Packet50
         * @return Pair<Boolean, Error?>
         */
        fun analysisLoginOutRsp(packet50: Packet50): Pair<Boolean, Error?> {
            // Returns the same Pair shape as the token and password parsers: true with no error on
            // code 0, otherwise retDesc as the message, and the fixed message on a parse
            // exception.
            try {
                val rsp = SystemMI1.LoginRsp.parseFrom(packet50.content)
                if (rsp.retCode == 0) {
                    return Pair(true, null)
                } else {
                    return Pair(false, Error(rsp.retDesc))
                }
            } catch (e: Exception) {
                return Pair(false, Error("装箱失败"))
            }
        }
    }

}
