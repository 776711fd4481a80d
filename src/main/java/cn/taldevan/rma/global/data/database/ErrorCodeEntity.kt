/*
 * Holds one error-code record with its code, description, module and operation codes.
 */
package cn.taldevan.rma.global.data.database

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ErrorCodeEntity constructor(
        var errorid: Int = 0, //错误Id
        var errorcode: String = "", //错误代码
        var description: String = "", //错误说明
        var modulecode: String = "", //模块代码
        var operatecode: String = "", //操作代码
        var rownumber: String = "" //行号
)
