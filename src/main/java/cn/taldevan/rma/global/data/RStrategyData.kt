/*
 * Holds one strategy row as thirteen nullable String fields parsed by Gson, each defaulting to
 * empty text when its key is absent. Parcelling writes the row as JSON through GsonParcelable.
 * Because Gson omits null fields, a null regularlystrategystatus, for example, is read back as
 * empty text.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 定投策略（/Qhj/QueryRStrategy 的一行）
 */
data class RStrategyData(
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("regularlycycle") val regularlycycle: String? = "",
        @SerializedName("regularlycyclevalue") val regularlycyclevalue: String? = "",
        @SerializedName("regularlymode") val regularlymode: String? = "",
        @SerializedName("regularlymodevalue") val regularlymodevalue: String? = "",
        @SerializedName("regularlystrategyid") val regularlystrategyid: String? = "",
        @SerializedName("regularlystrategystatus") val regularlystrategystatus: String? = "",
        @SerializedName("triggertotalamount") val triggertotalamount: String? = "",
        @SerializedName("triggertotalqty") val triggertotalqty: String? = "",
        @SerializedName("triggertotaltimes") val triggertotaltimes: String? = ""
) : GsonParcelable() {
    /**
     * The companion is named CREATOR so Android finds it as a static field. Its methods come from
     * a GsonParcelable.Creator for RStrategyData.
     */
    companion object CREATOR : Parcelable.Creator<RStrategyData> by GsonParcelable.Creator(RStrategyData::class.java)
}
