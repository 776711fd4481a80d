package cn.taldevan.rma.global.data

/**
 * 短信验证码接口的应答（fastjson 解析）：success 为 "true" 时 vcode 为验证码
 */
class IdentifyData {
    var success: String? = ""
    var vcode: String? = ""
}
