/*
 * Holds one finance report row from Gson: date and cycle fields, the goods and standard it covers,
 * and paired buy and sell amounts, plus isOnClick and the cells display texts. All server fields
 * are String? defaulting to "". The no-argument constructor that Kotlin derives from those
 * defaults lets Gson keep "" for missing keys, while a JSON null still lands as null. Amounts stay
 * strings, so summing the buy and sell sides means parsing each one first, and "" needs its own
 * handling.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 财务报表（/Ermcp3/QryFinanceReport 的一行）
 */
data class FinanceReportData(
        @SerializedName("begindate") val begindate: String? = "",
        @SerializedName("brandname") val brandname: String? = "",
        @SerializedName("buypreinvoicedamount") val buypreinvoicedamount: String? = "",
        @SerializedName("buyprepaidamount") val buyprepaidamount: String? = "",
        @SerializedName("buytodayinvoiceamount") val buytodayinvoiceamount: String? = "",
        @SerializedName("buytodayrefundamount") val buytodayrefundamount: String? = "",
        @SerializedName("buytodaysettleamount") val buytodaysettleamount: String? = "",
        @SerializedName("buyuninvoicedamount") val buyuninvoicedamount: String? = "",
        @SerializedName("buyunpaidamount") val buyunpaidamount: String? = "",
        @SerializedName("currencyid") val currencyid: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("cycletime") val cycletime: String? = "",
        @SerializedName("cycletype") val cycletype: String? = "",
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        @SerializedName("reckondate") val reckondate: String? = "",
        @SerializedName("sellpreinvoicedamount") val sellpreinvoicedamount: String? = "",
        @SerializedName("sellprepaidamount") val sellprepaidamount: String? = "",
        @SerializedName("selltodayinvoiceamount") val selltodayinvoiceamount: String? = "",
        @SerializedName("selltodayrefundamount") val selltodayrefundamount: String? = "",
        @SerializedName("selltodaysettleamount") val selltodaysettleamount: String? = "",
        @SerializedName("selluninvoicedamount") val selluninvoicedamount: String? = "",
        @SerializedName("sellunpaidamount") val sellunpaidamount: String? = "",
        @SerializedName("todaypaysum") val todaypaysum: String? = "",
        @SerializedName("todayreceivesum") val todayreceivesum: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Writes the list reference into cells. rightData owns no field, so Gson and equals,
            // hashCode and copy all skip it, while cells is included in all of them.
            cells = value
        }

    // Naming the companion CREATOR yields the static field that Android reads to unparcel a row,
    // and creation is delegated to GsonParcelable.Creator built for FinanceReportData.
    companion object CREATOR : Parcelable.Creator<FinanceReportData> by GsonParcelable.Creator(FinanceReportData::class.java)
}
