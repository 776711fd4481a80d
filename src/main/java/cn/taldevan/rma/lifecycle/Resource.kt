/*
 * Wraps a value with a Status, an optional message and an optional Throwable. The companion
 * factories build one resource per status. The xxxMsg methods rewrite the message in place. The
 * top-level extensions read the status of a resource that may be null, and each returns a
 * caller-chosen fallback when the receiver is null.
 */
package cn.taldevan.rma.lifecycle

import androidx.lifecycle.MutableLiveData

/**
 * A generic class that contains data and status about loading this data.
 */
data class Resource<DATA> constructor(
    var status: Status,
    var msg: CharSequence? = "",
    val data: DATA? = null,
    var error: Throwable? = null
) {

    companion object {
        fun <DATA> loading(loadingStr: CharSequence? = "", data: DATA? = null): Resource<DATA> =
            Resource(Status.STATUS_LOADING, loadingStr, data)

        fun <DATA> success(data: DATA?, successStr: CharSequence? = ""): Resource<DATA> =
            Resource(Status.STATUS_SUCCESS, successStr, data)

        fun <DATA> error(message: CharSequence? = "", data: DATA? = null): Resource<DATA> =
            Resource(Status.STATUS_ERROR, msg = message, data = data)

        /**
         * The message is copied from the throwable, so it is null when the throwable or its
         * message is null.
         */
        fun <DATA> error(error: Throwable? = null, data: DATA? = null): Resource<DATA> =
            Resource(Status.STATUS_ERROR, msg = error?.message, data = data, error = error)

        fun <DATA> empty(errorStr: CharSequence? = "", data: DATA? = null): Resource<DATA> =
            Resource(Status.STATUS_EMPTY, msg = errorStr, data = data)

        fun <DATA> errorLiveData(error: Throwable? = null): MutableLiveData<Resource<DATA>> {
            return MutableLiveData<Resource<DATA>>().apply {
                // Inside apply this resolves to the companion's Throwable overload. postValue
                // delivers the value later on the main thread, so value may still be null right
                // after this returns.
                postValue(error(error))
            }
        }
    }

    /**
     * The message changes only when the status matches, and this is returned either way. For
     * example, loadingMsg(a).errorMsg(b) sets just the one that fits.
     */
    fun loadingMsg(msg: CharSequence? = "") : Resource<DATA> = if (status == Status.STATUS_LOADING) {
        this.msg = msg
        this
    } else {
        this
    }

    fun emptyMsg(msg: CharSequence? = "") : Resource<DATA> = if (status == Status.STATUS_EMPTY) {
        this.msg = msg
        this
    } else {
        this
    }

    fun successMsg(msg: CharSequence? = "") : Resource<DATA> = if (status == Status.STATUS_SUCCESS) {
        this.msg = msg
        this
    } else {
        this
    }

    fun errorMsg(msg: CharSequence? = "") : Resource<DATA> = if (status == Status.STATUS_ERROR) {
        this.msg = msg
        this
    } else {
        this
    }

    /**
     * A non-empty msg wins; otherwise the error's message, then "". For example, msg "" with an
     * error message "timeout" gives "timeout".
     */
    fun optMessage(): CharSequence =  if (msg.isNullOrEmpty()) error?.message ?: "" else msg ?: ""
}

/**
 * Keeps status, msg and error and replaces only the data. A null receiver gives null.
 */
fun <DATA, RESULT> Resource<DATA?>?.map(resource: (DATA?) -> RESULT?) =
    this?.let { Resource(it.status, it.msg, resource(it.data), it.error) }

fun <DATA> Resource<DATA?>?.isSuccess(emptyResult: Boolean = false) =
    this?.let { it.status == Status.STATUS_SUCCESS } ?: emptyResult

/**
 * STATUS_EMPTY counts as an error here.
 */
fun <DATA> Resource<DATA?>?.isError(emptyResult: Boolean = true) =
    this?.let { it.status == Status.STATUS_ERROR || it.status == Status.STATUS_EMPTY } ?: emptyResult

fun <DATA> Resource<DATA?>?.isLoading(emptyResult: Boolean = true) =
    this?.let { it.status == Status.STATUS_LOADING } ?: emptyResult

/**
 * With a null receiver, isLoading returns !emptyResult, and negating that yields emptyResult. For
 * example, the default true gives isLoading(false), which is false, so the result is true.
 */
fun <DATA> Resource<DATA?>?.isCompleted(emptyResult: Boolean = true) = !isLoading(!emptyResult)
