package cn.taldevan.rma.global.data

/**
 * 修改/找回密码接口的应答（fastjson 解析）：message 为结果说明，resultset 为登录账号
 */
class LoginInfoData {
    var message: String? = ""
    var resultset: String? = ""
}
