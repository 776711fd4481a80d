/*
 * Gson maps a response into one WrStandardData under "wrd" and four typed lists; each defaults to
 * empty when constructed without arguments.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class WrStandardDetail(
    @SerializedName("wrd")
    val wrd: WrStandardData = WrStandardData(),
    @SerializedName("gtList")
    val gtList: List<gtListData> = arrayListOf(),
    @SerializedName("gbList")
    val gbList: List<gbListData> = arrayListOf(),
    @SerializedName("wrsList")
    val wrsList: List<wrsListData> = arrayListOf(),
    @SerializedName("goodsList")
    val goodsList: List<goodsListData> = arrayListOf()
)
