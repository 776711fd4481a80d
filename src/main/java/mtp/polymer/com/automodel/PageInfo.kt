/*
 * Paging state read from JSON by Gson, with helpers that build the request for the following page.
 */
package mtp.polymer.com.automodel

import com.google.gson.annotations.SerializedName

data class PageInfo(
        @SerializedName("totalRow")
        val totalRow: Int = 0,
        @SerializedName("pageNumber")
        val pageNumber: Int = 1,
        @SerializedName("totalPage")
        val totalPage: Int = 1,
        @SerializedName("pageSize")
        val pageSize: Int = 0
) {
    fun nextPage(): PageInfoParam {
        // Clamped to totalPage: on page 3 of 3 the next request asks for page 3 again, so check
        // hasNextPage first.
        val next = (pageNumber + 1).let { if (it > totalPage) totalPage else it }
        return PageInfoParam(pageNumber = next, pageSize = pageSize)
    }

    fun hasNextPage(): Boolean {
        return pageNumber < totalPage
    }

    fun isFirstPage(): Boolean {
        return pageNumber == 1
    }
}
