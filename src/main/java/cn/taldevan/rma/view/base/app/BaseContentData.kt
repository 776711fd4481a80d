/*
 * Pairs a generic payload with liftData text and an optional rightData list.
 */
package cn.taldevan.rma.view.base.app

data class BaseContentData<T>(
    var liftData: String = "",
    var rightData: List<String>? = ArrayList(),
    var data: T
)
