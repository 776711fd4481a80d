/*
 * Holds one financing application row: nineteen annotated nullable Strings from Gson, plus list,
 * the display texts read through rightData. Parcelling writes the row as JSON through
 * GsonParcelable, and Gson reads it back into a new instance. A null list is left out of that JSON
 * and returns as an empty list, the constructor default.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 融资申请（/WrTrade2/QueryWrFinanceBuyApply 的一行）
 */
data class WrFinanceBuyApplyData(
        @SerializedName("applydate") val applydate: String? = "",
        @SerializedName("applystatus") val applystatus: String? = "",
        @SerializedName("deliverymonth") val deliverymonth: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("financename") val financename: String? = "",
        @SerializedName("financingdays") val financingdays: String? = "",
        @SerializedName("freezebuymargin") val freezebuymargin: String? = "",
        @SerializedName("interestminlen") val interestminlen: String? = "",
        @SerializedName("interestrate") val interestrate: String? = "",
        @SerializedName("interestratemode") val interestratemode: String? = "",
        @SerializedName("interestsettlemode") val interestsettlemode: String? = "",
        @SerializedName("marginratio") val marginratio: String? = "",
        @SerializedName("orderqty") val orderqty: String? = "",
        @SerializedName("productname") val productname: String? = "",
        @SerializedName("tradeamount") val tradeamount: String? = "",
        @SerializedName("wrfactortypeid") val wrfactortypeid: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        @SerializedName("financeapplyid") val financeapplyid: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        //展示用的各列文字
        var list: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 list 为同一列表 */
    var rightData: List<String>?
        get() = list
        set(value) {
            // The setter assigns list directly. rightData has no field, so only list is written to
            // JSON and compared by equals.
            list = value
        }

    /**
     * CREATOR is the static field Android looks up. The by clause forwards its two methods to a
     * GsonParcelable.Creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<WrFinanceBuyApplyData> by GsonParcelable.Creator(WrFinanceBuyApplyData::class.java)
}
