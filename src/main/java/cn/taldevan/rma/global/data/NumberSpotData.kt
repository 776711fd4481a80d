/*
 * Holds one exposure row as thirteen nullable String fields that Gson fills by their annotated
 * keys; a field whose key is absent keeps its empty-text default. Parcelling goes through
 * GsonParcelable as a JSON string. Gson omits null fields when writing, so a goodsname that was
 * null before parcelling comes back as empty text.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 敞口现货/期货持仓（/Ermcp3/QueryExposureSpot、/Ermcp/QueryExposureHedgePosition 的一行）
 */
data class NumberSpotData(
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        @SerializedName("decreaseqty") val decreaseqty: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("increaseqty") val increaseqty: String? = "",
        @SerializedName("oritoalspotqty") val oritoalspotqty: String? = "",
        @SerializedName("totalcurqty") val totalcurqty: String? = "",
        @SerializedName("totalspotqty") val totalspotqty: String? = "",
        @SerializedName("totalydqty") val totalydqty: String? = "",
        @SerializedName("wrstandardcode") val wrstandardcode: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = ""
) : GsonParcelable() {
    /**
     * The companion must stay named CREATOR for Android's static-field lookup. Its work is
     * delegated to a GsonParcelable.Creator for NumberSpotData.
     */
    companion object CREATOR : Parcelable.Creator<NumberSpotData> by GsonParcelable.Creator(NumberSpotData::class.java)
}
