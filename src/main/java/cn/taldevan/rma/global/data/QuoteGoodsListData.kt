/*
 * Holds one quoted goods row with four nullable String ids and names from Gson. GsonParcelable
 * makes it Parcelable, so it travels as JSON and is rebuilt as a new instance.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 报价商品（/Tjmd/QueryQuoteGoodsList 的一行）
 */
data class QuoteGoodsListData(
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("refgoodscode") val refgoodscode: String? = "",
        @SerializedName("refgoodsid") val refgoodsid: String? = "",
        @SerializedName("refgoodsname") val refgoodsname: String? = ""
) : GsonParcelable() {
    companion object CREATOR : Parcelable.Creator<QuoteGoodsListData> by GsonParcelable.Creator(QuoteGoodsListData::class.java)
}
