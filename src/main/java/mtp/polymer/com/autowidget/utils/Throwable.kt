/*
 * Turns a possibly null Throwable into error text for the user, choosing the text by exception
 * type and code.
 */
package mtp.polymer.com.autowidget.utils

import cn.taldevan.rma.netManage.base.APIException
import cn.taldevan.rma.netManage.base.DataException
import cn.taldevan.rma.netManage.base.InteractiveException

fun Throwable?.optErrorMessage(): CharSequence {
    // A null receiver yields empty text.
    if (this == null) {
        return ""
    }
    return when (this) {
        is APIException -> {
            // Code 4 wins over any errorMsg, and an empty errorMsg falls back to a fixed text.
            if (this.code == 4)
                "网络出错"
            else if (this.errorMsg.isNotEmpty())
                this.errorMsg
            else
                "网络错误了".format()
        }
        is DataException -> if (this.code == 1)
            "数据分析错误"
        else
            message ?: ""
        is InteractiveException -> this.errorMessage
        else -> "未知错误"
    }
}
