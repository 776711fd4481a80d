/*
 * Holds one goods pickup record parsed by Gson, each server value a nullable String defaulting to
 * empty text. isClick has no SerializedName, so Gson maps it by its own name. When the row is
 * parcelled, GsonParcelable writes it as JSON with isClick included, so the flag survives the
 * round trip.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 提货记录（/Qhj/QueryTradeGoodsPickup 的一行）
 */
data class GoodsPickupData(
        @SerializedName("address") val address: String? = "",
        @SerializedName("audittime") val audittime: String? = "",
        @SerializedName("cityname") val cityname: String? = "",
        @SerializedName("confirmtime") val confirmtime: String? = "",
        @SerializedName("districtname") val districtname: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("expresscompany") val expresscompany: String? = "",
        @SerializedName("expressnum") val expressnum: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("goodsqty") val goodsqty: String? = "",
        @SerializedName("phonenum") val phonenum: String? = "",
        @SerializedName("pickupgoodsname") val pickupgoodsname: String? = "",
        @SerializedName("pickupgoodsqty") val pickupgoodsqty: String? = "",
        @SerializedName("preparedays") val preparedays: String? = "",
        @SerializedName("provincename") val provincename: String? = "",
        @SerializedName("recivername") val recivername: String? = "",
        @SerializedName("reqtime") val reqtime: String? = "",
        @SerializedName("storeusername") val storeusername: String? = "",
        @SerializedName("takemode") val takemode: String? = "",
        @SerializedName("takeorderid") val takeorderid: String? = "",
        @SerializedName("takeorderstatus") val takeorderstatus: String? = "",
        var isClick: Int = 0
) : GsonParcelable() {
    // Kept under the name CREATOR because Android reads that static field to rebuild the row. The
    // delegate turns the parcelled JSON back into a GoodsPickupData.
    companion object CREATOR : Parcelable.Creator<GoodsPickupData> by GsonParcelable.Creator(GoodsPickupData::class.java)
}
