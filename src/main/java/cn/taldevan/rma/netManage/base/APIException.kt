/*
 * Unchecked exception that pairs an integer code with a message; the companion defines codes for
 * token, password, verification, network, server, request, payment and Google service failures.
 */
package cn.taldevan.rma.netManage.base

/**
 * errorMsg keeps the original CharSequence, and the superclass message is its string form.
 */
class APIException(val code: Int, val errorMsg: CharSequence) :
        RuntimeException(errorMsg.toString()) {

    companion object {

        const val ERROR_TOKEN = 1//TOKEN错误
        const val NO_TRANSFORMATION_PASSWORD = 2//没有设置交易面密码
        const val ERROR_CODE_OVERTIME = 3//验证码错误
        const val ERROR_CODE_NET_ENABLE = 4//无网络连接
        const val SERVER_ERROR = 5//服务器错误
        const val REQUEST_ERROR = 6//请求出错
        const val ETH_ERROR = 7
        const val PAY_ERROR = 8//交易面密码错误
        const val AUTH_ERROR = 9//二次输入验证码错误
        const val AUTH_CANCEL = 10//二次验证码弹框取消

        // for google servce
        const val GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED = 11
        const val GOOGLE_SERVICE_NOT_INSTALL_OR_NOT_SUPPORT = 12
    }
}
