/*
 * Common view of a server reply: status, message, payload and paging.
 */
package cn.taldevan.rma.netManage.base

interface IBaseResponse<T> {
    fun code(): Int

    fun isSuccess(): Boolean

    fun msg(): String

    fun data(): T

    fun page(): Int

    fun total(): Int

    fun pagesize():Int
}
