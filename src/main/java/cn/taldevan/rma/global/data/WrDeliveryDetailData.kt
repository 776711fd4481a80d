/*
 * Holds one delivery detail row: twenty-two annotated nullable Strings that Gson fills, plus
 * isOnClick and rowValues, the display texts. GsonParcelable parcels the whole row, flag and
 * rowValues included, as one JSON string, and Gson rebuilds it, so the receiver gets a new object.
 * Gson leaves nulls out when writing, so a null deliverystatus reaches the receiver as empty text.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 交收明细（/WrTrade2/QueryWrDeliveryDetail 的一行）
 */
data class WrDeliveryDetailData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("averageprice") val averageprice: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("deliveryid") val deliveryid: String? = "",
        @SerializedName("deliverypricemove") val deliverypricemove: String? = "",
        @SerializedName("deliveryqty") val deliveryqty: String? = "",
        @SerializedName("deliverystatus") val deliverystatus: String? = "",
        @SerializedName("deliverytime") val deliverytime: String? = "",
        @SerializedName("deliverytotalamount") val deliverytotalamount: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("p1goodsremainamount") val p1goodsremainamount: String? = "",
        @SerializedName("pdeliveryprice") val pdeliveryprice: String? = "",
        @SerializedName("pgoodscode") val pgoodscode: String? = "",
        @SerializedName("pgoodsname") val pgoodsname: String? = "",
        @SerializedName("tradedate") val tradedate: String? = "",
        @SerializedName("username") val username: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        @SerializedName("xdeliverycloseqty") val xdeliverycloseqty: String? = "",
        @SerializedName("xgoodsamount") val xgoodsamount: String? = "",
        @SerializedName("xgoodscode") val xgoodscode: String? = "",
        @SerializedName("xgoodsname") val xgoodsname: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var rowValues: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 rowValues 为同一列表 */
    var rightData: List<String>?
        get() = rowValues
        set(value) {
            // Assigning rightData replaces rowValues with that list. rightData keeps nothing
            // itself, so it is absent from the parcelled JSON and from equals.
            rowValues = value
        }

    // This must stay a companion named CREATOR: Kotlin compiles that into the static field Android
    // reads. The delegate rebuilds the row from its JSON.
    companion object CREATOR : Parcelable.Creator<WrDeliveryDetailData> by GsonParcelable.Creator(WrDeliveryDetailData::class.java)
}
