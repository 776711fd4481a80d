/*
 * Supplies overridable defaults for app-wide handling: errors are mapped through ExceptionHandle,
 * and view models come from the shared ViewModelFactory.
 */
package cn.taldevan.rma.view.base

import androidx.lifecycle.ViewModelProvider
import cn.taldevan.rma.netManage.base.ExceptionHandle
import cn.taldevan.rma.netManage.base.ResponseThrowable

interface GlobalConfig {

    fun globalExceptionHandle(e: Throwable): ResponseThrowable {
        return ExceptionHandle.handleException(e)
    }

    fun viewModelFactory(): ViewModelProvider.Factory? {
        return ViewModelFactory.instance
    }
}
