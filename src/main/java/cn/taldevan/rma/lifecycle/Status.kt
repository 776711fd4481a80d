package cn.taldevan.rma.lifecycle

/**
 * Status of a resource that is provided to the UI.
 */
enum class Status {
    /**
     * isError treats EMPTY like ERROR, and isCompleted is false only for LOADING.
     */
    STATUS_SUCCESS, STATUS_ERROR, STATUS_EMPTY, STATUS_LOADING
}
