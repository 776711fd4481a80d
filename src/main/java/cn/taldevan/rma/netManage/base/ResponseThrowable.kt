/*
 * Exception holding a code and a message taken from an ERROR entry, from explicit values or from a
 * failed response, with an optional cause.
 */
package cn.taldevan.rma.netManage.base

open class ResponseThrowable : Exception {
    var code: Int
    var errMsg: String

    constructor(error: ERROR, e: Throwable? = null) : super(e) {
        code = error.key
        errMsg = error.value
    }

    constructor(code: Int, msg: String, e: Throwable? = null) : super(e) {
        this.code = code
        this.errMsg = msg
    }
    constructor(base : IBaseResponse<*>, e: Throwable? = null) : super(e) {
        this.code = base.code()
        this.errMsg = base.msg()
    }
}
