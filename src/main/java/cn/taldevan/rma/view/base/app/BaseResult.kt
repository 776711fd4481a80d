/*
 * Wraps a paged server response and exposes its fields through IBaseResponse, so callers read the
 * code, message, payload and paging counts the same way.
 */
package cn.taldevan.rma.view.base.app

import cn.taldevan.rma.netManage.base.IBaseResponse

data class BaseResult<T>(
    val page: Int,
    val pagesize: Int,
    val total: Int,
    val msg: String,
    val code: Int,
    val data: T
) : IBaseResponse<T> {
    override fun code(): Int {
        return code
    }

    override fun msg(): String {
        return msg
    }

    override fun data(): T {
        return data
    }

    /**
     * Success means the code is exactly zero, and any other value counts as failure.
     */
    override fun isSuccess(): Boolean {
        return code == 0
    }

    override fun page(): Int {
        return page
    }

    override fun pagesize(): Int {
        return pagesize
    }

    override fun total(): Int {
        return total
    }

}
