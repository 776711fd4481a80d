package cn.taldevan.rma.netManage.base

/**
 * Outcome of a request: the decoded value, or the failure.
 */
sealed class WorkResult<out T> {
    data class Success<out T>(val value: T) : WorkResult<T>()

    data class Failure(val error: Throwable?) : WorkResult<Nothing>()
}
