/*
 * Holds one market's configuration within a section, as five nullable Strings from Gson. It is
 * made Parcelable through GsonParcelable's JSON round trip.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 板块下的市场配置（TjmdMarketSectionData.mlist 的元素）
 */
data class TjmdMarketSectionConfigData(
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("marketname") val marketname: String? = "",
        @SerializedName("trademode") val trademode: String? = "",
        @SerializedName("auctionwrtype") val auctionwrtype: String? = "",
        @SerializedName("listingmode") val listingmode: String? = ""
) : GsonParcelable() {
    /**
     * Named CREATOR for Android's static-field lookup. The delegate rebuilds the row from JSON.
     */
    companion object CREATOR : Parcelable.Creator<TjmdMarketSectionConfigData> by GsonParcelable.Creator(TjmdMarketSectionConfigData::class.java)
}
