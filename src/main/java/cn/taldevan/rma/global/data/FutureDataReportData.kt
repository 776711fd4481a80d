/*
 * Holds one row of the futures report as Gson fills it from JSON, each server value a nullable
 * String that defaults to empty text. Every constructor parameter has a default, so Kotlin also
 * emits a no-argument constructor, and keys missing from the JSON keep those defaults. The row is
 * parcelled through GsonParcelable as one JSON string. Because of that, the unannotated isOnClick
 * and cells travel under their own names. Both also take part in the data class equals, hashCode
 * and copy.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 期货报表（/Ermcp3/QryTaFutureDataReport 的一行）
 */
data class FutureDataReportData(
        @SerializedName("accountname") val accountname: String? = "",
        @SerializedName("begindate") val begindate: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("charge") val charge: String? = "",
        @SerializedName("closeavgprice") val closeavgprice: String? = "",
        @SerializedName("closepl") val closepl: String? = "",
        @SerializedName("currencyid") val currencyid: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("cycletime") val cycletime: String? = "",
        @SerializedName("cycletype") val cycletype: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodsgroupid") val goodsgroupid: String? = "",
        @SerializedName("goodsgroupname") val goodsgroupname: String? = "",
        @SerializedName("goodsgroupspotqty") val goodsgroupspotqty: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("holdamount") val holdamount: String? = "",
        @SerializedName("holdqty") val holdqty: String? = "",
        @SerializedName("middlegoodsname") val middlegoodsname: String? = "",
        @SerializedName("openamount") val openamount: String? = "",
        @SerializedName("openavgprice") val openavgprice: String? = "",
        @SerializedName("oriholdamount") val oriholdamount: String? = "",
        @SerializedName("oriholdqty") val oriholdqty: String? = "",
        @SerializedName("oriopenamount") val oriopenamount: String? = "",
        @SerializedName("reckondate") val reckondate: String? = "",
        @SerializedName("reckonholdamount") val reckonholdamount: String? = "",
        @SerializedName("reckonpl") val reckonpl: String? = "",
        @SerializedName("reckonprice") val reckonprice: String? = "",
        @SerializedName("todaycloseamount") val todaycloseamount: String? = "",
        @SerializedName("todaycloseqty") val todaycloseqty: String? = "",
        @SerializedName("todaymiddlegoodsqty") val todaymiddlegoodsqty: String? = "",
        @SerializedName("todayopenamount") val todayopenamount: String? = "",
        @SerializedName("todayopenqty") val todayopenqty: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // rightData has no backing field: reading it returns cells and writing it replaces
            // cells. Gson therefore never writes rightData to JSON, and the data class equals
            // ignores it.
            cells = value
        }

    // Android looks up a static field named CREATOR, and a companion with that name compiles to
    // one, so renaming it breaks unparcelling. Its calls go to a GsonParcelable.Creator bound to
    // this class.
    companion object CREATOR : Parcelable.Creator<FutureDataReportData> by GsonParcelable.Creator(FutureDataReportData::class.java)
}
