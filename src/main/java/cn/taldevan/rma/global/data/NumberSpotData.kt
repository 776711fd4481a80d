package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 敞口现货/期货持仓（/Ermcp3/QueryExposureSpot、/Ermcp/QueryExposureHedgePosition 的一行）
 */
data class NumberSpotData(
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = ""
) : GsonParcelable() {
    companion object CREATOR : Parcelable.Creator<NumberSpotData> by GsonParcelable.Creator(NumberSpotData::class.java)
}
