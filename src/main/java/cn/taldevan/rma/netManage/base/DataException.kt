package cn.taldevan.rma.netManage.base

/**
 * A null errorMsg becomes an empty message, and code defaults to NULL_ERROR (0).
 */
class DataException(val code: Int = 0, errorMsg: CharSequence? = "") : RuntimeException(errorMsg?.toString() ?: "") {
    companion object {
        /**
         * error code for server data
         */
        const val NULL_ERROR = 0  //数据为空
        const val PARSE_ERROR = 1 //数据解析错误
        const val PARAM_ERROR = 2  //数据请求参数错误
        const val INIT_ERROR  = 3  // 初始化错误
    }
}
