/*
 * Holds one favorited goods id that Gson reads from key goodsid.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class FavoriteGoodsesData(
        @SerializedName("goodsid") val goodsid: String = ""
)
