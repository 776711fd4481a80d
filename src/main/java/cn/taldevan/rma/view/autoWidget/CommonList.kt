/*
 * Paged list payload read by Gson; without paging info, the default treats the whole list as one
 * page.
 */
package cn.taldevan.rma.view.autoWidget

import com.google.gson.annotations.SerializedName

import mtp.polymer.com.automodel.PageInfo

data class CommonList<Data>(
    @SerializedName("list")
    val list: List<Data>,
    @SerializedName("pageInfo")
    val pageInfo: PageInfo = PageInfo(
        totalRow = list.size,
        pageSize = list.size
    )
)
