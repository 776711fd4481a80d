/*
 * Page request parameters that default to page 1 with 20 rows; PageInfo.nextPage builds one from
 * the current page.
 */
package mtp.polymer.com.automodel

import com.google.gson.annotations.SerializedName

data class PageInfoParam(
        val isCache: Boolean = false,
        @SerializedName("pageNumber")
        val pageNumber: Int = 1,
        @SerializedName("pageSize")
        val pageSize: Int = 20
)
