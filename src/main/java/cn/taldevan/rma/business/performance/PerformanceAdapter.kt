/*
 * Builds outgoing performance-plan and performance-step request packets and decodes the server's
 * matching replies, with one builder and one parser per message kind. Each builder fills a
 * protobuf request builder, stamps a header taken from the logged-in session in
 * GlobalDataCollection, serialises it to bytes and wraps them with the same function code in a
 * Packet50. Each parser reads Packet50.content back into the matching response type and reduces it
 * to a (success, error, response) triple. Builders require an active login response and throw if
 * none exists; parsers never throw and report failures inside the triple.
 */
package cn.taldevan.rma.business.performance

import cn.taldevan.rma.business.global.MessageHeadModel
import cn.taldevan.rma.global.ErrorMessageUtils
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.protobuf.funcode.FunCode
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.protobuf.protoclasses.PerformanceMI1

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Stateless singleton: every call reads the shared login state afresh, so results follow whatever
 * session GlobalDataCollection holds at call time.
 */
object PerformanceAdapter {

    /**
     * 删除性能计划模板请求消息
     */
    fun getDelPerformancePlanTemplateReqInfo(autoid:Long = 0L):Packet50{
        val req = ManageServiceMI3.DelPerformancePlanTemplateReq.newBuilder()
        // The non-null assertion throws a NullPointerException when there is no instance or no
        // login response, so a builder must only be called after login has completed.
        val login = GlobalDataCollection.instance?.loginRsp!!
        // The header's user slot comes from the login response. The same function code is passed
        // here and to Packet50, which keeps the envelope and payload consistent.
        req.header = MessageHeadModel.getHead(FunCode.FID_DelPerformancePlanTemplateReq, login.userID,0,0,18)
        req.autoid = autoid
        val bao = ByteArrayOutputStream()
        // Serialising into an in-memory stream gives the exact byte array that becomes the packet
        // body. The signature declares IOException, which Kotlin does not force callers to handle.
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.FID_DelPerformancePlanTemplateReq, buffer)
    }

    /**
     * The result is Triple(true, null, rsp) on success and Triple(false, Error, null) otherwise.
     * Error is used only as a message carrier and is never thrown.
     */
    fun analysisDelPerformancePlanTemplateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.DelPerformancePlanTemplateRsp?> {
        return try {
            // A malformed or truncated payload makes parseFrom throw, which lands in the catch
            // below instead of reaching the caller.
            val delPerformancePlanTemplateRsp = ManageServiceMI3.DelPerformancePlanTemplateRsp.parseFrom(packet50.content)
            when {
                // The explicit return exits the function directly from inside the try, so the
                // when's value is never used as the try expression.
                delPerformancePlanTemplateRsp.retCode == 0 -> {
                    return Triple(true, null, delPerformancePlanTemplateRsp)
                }
                // A code of -1 takes its message from the server's retDesc text rather than from
                // the local lookup table.
                delPerformancePlanTemplateRsp.retCode == -1 -> {
                    return Triple(false, Error(delPerformancePlanTemplateRsp.retDesc), null)
                }
                else -> {
                    // Any other non-zero code, for example 5, is turned into text by
                    // ErrorMessageUtils. Any exception thrown by that lookup is also caught below.
                    val content = ErrorMessageUtils.getErrorString(delPerformancePlanTemplateRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            // Parse errors and any other exception in the block collapse into this single fixed
            // message, so the caller cannot tell the cause apart.
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    // 性能计划模板请求消息
    fun getPerformancePlanTemplateReq(
            autoid: Long = 0,
            templatename: String = "",
            takemode: Int = 0,
            type: Int = 0,
            performancesteps:List<ManageServiceMI3.EPerformanceStepTemplateInfo>,
            userid:Long = 0,
            paymenttype:Long = 0
    ):Packet50{

        // Used for template create and update alike. autoid is copied as given, and 0 is only the
        // default value.
        val req = ManageServiceMI3.PerformancePlanTemplateReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        req.header = MessageHeadModel.getHead(FunCode.FID_PerformancePlanTemplateReq, login.userID,0,0,18)
        req.autoid = autoid
        req.templatename = templatename
        req.takemode = takemode
        req.type = type
        // addAll appends every step in list order. An empty list produces a template with no steps
        // rather than an error.
        req.addAllPerformancesteps(performancesteps)
        req.userid = userid
        req.paymenttype = paymenttype
        // The creator is taken from the login's loginID, while the header uses login.userID and
        // the userid argument fills its own field, so three separate identities go into one
        // message.
        req.creatorid = login.loginID
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.FID_PerformancePlanTemplateReq, buffer)
    }

    /**
     * Same decoding rules as the delete parser: 0 succeeds, -1 uses retDesc, and other codes are
     * looked up.
     */
    fun analysisPerformancePlanTemplateRsp(packet50: Packet50): Triple<Boolean, Error?, ManageServiceMI3.PerformancePlanTemplateRsp?> {
        return try {
            val resultRsp = ManageServiceMI3.PerformancePlanTemplateRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    /**
     * 激活请求消息
     */
    fun getPerformanceActivateReqInfo(
            marketid: Int = 0,
            performancePlanId:Long = 0,
            applyAccountId:Long = 0
    ):Packet50{
        // Unlike the template requests, the header here carries applyAccountId and marketid from
        // the caller instead of fixed values.
        val req = PerformanceMI1.PerformanceActivateReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        // applyAccountId goes both into the header's account slot and into the body, so the two
        // always match.
        req.header = MessageHeadModel.getHead(FunCode.PerformanceActivateReq, login.userID, applyAccountId,0,marketid)
        req.performancePlanID = performancePlanId
        req.applyAccountID = applyAccountId
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.PerformanceActivateReq, buffer)
    }

    /**
     * Decodes the activation reply with the shared 0 / -1 / lookup mapping, and any exception
     * becomes the fixed failure message.
     */
    fun analysisPerformanceActivateRsp(packet50: Packet50): Triple<Boolean, Error?, PerformanceMI1.PerformanceActivateRsp?> {
        return try {
            val resultRsp = PerformanceMI1.PerformanceActivateRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    /**
     * 性能手动确认消息，只发送计划步骤ID
     */
    fun getPerformanceManualConfirmReqInfo(
            marketid: Long = 0,
            performancePlanStepId:Long = 0,
            value: Double = 0.0,
            type: Int = 0,
            StepRemark: String = "",
            value1: Double = 0.0,
            value2: Double = 0.0
    ):Packet50{
        // Only the step id is put into the body, as the KDoc says.
        val req = PerformanceMI1.PerformanceManualConfirmReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        // marketid is a Long narrowed with toInt(), which keeps the low 32 bits, so 4294967297L
        // becomes 1. The account slot falls back to 0 when accountId yields null.
        req.header = MessageHeadModel.getHead(FunCode.PerformanceManualConfirmReq, login.userID,GlobalDataCollection.instance?.accountId ?: 0,0,marketid.toInt())
        req.performancePlanStepID = performancePlanStepId
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.PerformanceManualConfirmReq, buffer)
    }

    /**
     * Decodes the manual-confirm reply using the same three-way retCode handling as the other
     * parsers.
     */
    fun analysisPerformanceManualConfirmRsp(packet50: Packet50): Triple<Boolean, Error?, PerformanceMI1.PerformanceManualConfirmRsp?> {
        return try {
            val resultRsp = PerformanceMI1.PerformanceManualConfirmRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    /**
     * 性能延期申请消息
     */
    fun getPerformanceDelayApplyReqinfo(
            marketid: Long = 0,
            performancePlanStepId:Long = 0,
            delaydays: Int = 0,
            applicant:Long = 0,
            applyremark: String = ""
    ):Packet50{
        // The header is built the same way as for manual confirm: the global account id with a 0
        // fallback and a narrowed marketid.
        val req = PerformanceMI1.PerformanceDelayApplyReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        req.header = MessageHeadModel.getHead(FunCode.PerformanceDelayApplyReq, login.userID,GlobalDataCollection.instance?.accountId ?: 0,0,marketid.toInt())
        // The step id, delay days, applicant and remark are copied as given with no range checks,
        // so a delaydays of 0 or a negative value is sent as it is.
        req.performancePlanStepID = performancePlanStepId
        req.delaydays = delaydays
        req.applicant = applicant
        req.applyremark = applyremark
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.PerformanceDelayApplyReq, buffer)
    }

    /**
     * Decodes the delay-apply reply, and success needs retCode exactly 0.
     */
    fun analysisPerformanceDelayApplyRsp(packet50: Packet50): Triple<Boolean, Error?, PerformanceMI1.PerformanceDelayApplyRsp?> {
        return try {
            val resultRsp = PerformanceMI1.PerformanceDelayApplyRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    /**
     * 性能违约申请消息
     */
    fun getPerformanceContractedApplyReqInfo(
            marketid: Long = 0,
            performancePlanId:Long = 0,
            breachType: Int = 0,
            applicant:Long = 0,
            ApplyRemark: String = "",
            Attachment: String = ""
    ):Packet50{
        // Targets a whole plan through performancePlanID, not a single step, unlike the
        // manual-confirm and delay requests.
        val req = PerformanceMI1.PerformanceContractedApplyReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        // marketid is narrowed to Int for the header, as in the other step requests, and the
        // account comes from the global state.
        req.header = MessageHeadModel.getHead(FunCode.PerformanceContractedApplyReq, login.userID,GlobalDataCollection.instance?.accountId ?: 0,0,marketid.toInt())
        req.performancePlanID = performancePlanId
        req.breachType = breachType
        req.applicant = applicant
        req.applyRemark = ApplyRemark
        // The attachment is sent as a plain string field, and the default empty string is written
        // as is.
        req.attachment = Attachment
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.PerformanceContractedApplyReq, buffer)
    }

    /**
     * Decodes the breach-apply reply, and a parse failure is reported as the fixed failure
     * message.
     */
    fun analysisPerformanceContractedApplyRsp(packet50: Packet50): Triple<Boolean, Error?, PerformanceMI1.PerformanceContractedApplyRsp?> {
        return try {
            val resultRsp = PerformanceMI1.PerformanceContractedApplyRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }

    /**
     * 性能修改联系方式消息
     */
    @Throws(IOException::class)
    fun getPerformanceModifyContactReqInfo(
            marketid: Long = 0,
            performancePlanId:Long = 0,
            accountId: Long = 0,
            ContactInfo: String = ""
    ):Packet50{
        // This is the only builder with an @Throws declaration, for the IOException that writeTo
        // may raise. The other builders can raise the same exception without declaring it.
        val req = PerformanceMI1.PerformanceModifyContactReq.newBuilder()
        val login = GlobalDataCollection.instance?.loginRsp!!
        // The header uses the accountId argument directly instead of the global account id, so
        // callers must supply it.
        req.header = MessageHeadModel.getHead(FunCode.PerformanceModifyContactReq, login.userID,accountId,0,marketid.toInt())
        req.performancePlanID = performancePlanId
        req.contactInfo = ContactInfo
        val bao = ByteArrayOutputStream()
        req.build().writeTo(bao)
        val buffer = bao.toByteArray()
        return Packet50(FunCode.PerformanceModifyContactReq, buffer)
    }

    /**
     * Decodes the contact-change reply, returning the response object only when retCode is 0.
     */
    fun analysisPerformanceModifyContactRsp(packet50: Packet50): Triple<Boolean, Error?, PerformanceMI1.PerformanceModifyContactRsp?> {
        return try {
            val resultRsp = PerformanceMI1.PerformanceModifyContactRsp.parseFrom(packet50.content)
            when {
                resultRsp.retCode == 0 -> {
                    return Triple(true, null, resultRsp)
                }
                resultRsp.retCode == -1 -> {
                    return Triple(false, Error(resultRsp.retDesc), null)
                }
                else -> {
                    val content = ErrorMessageUtils.getErrorString(resultRsp.retCode)
                    return Triple(false, Error(content), null)
                }
            }
        } catch (e: Exception) {
            val s = "装箱失败"
            Triple(false, Error(s), null)
        }
    }


}
