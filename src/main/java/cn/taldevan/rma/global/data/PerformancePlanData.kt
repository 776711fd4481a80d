/*
 * Holds one performance plan row: twenty-seven annotated nullable String fields filled by Gson,
 * plus tableValues, the display texts. The row is parcelled through GsonParcelable as a JSON
 * string. Gson skips nulls when writing, so a field that was null, such as unpaidamount, is
 * missing from that JSON and comes back as empty text from its default. Likewise, a null
 * tableValues returns as an empty list.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 履约计划（PerformanceManager 查询的一行）
 */
data class PerformancePlanData(
        @SerializedName("activatemonth") val activatemonth: String? = "",
        @SerializedName("amount") val amount: String? = "",
        @SerializedName("buyerfreezeamount") val buyerfreezeamount: String? = "",
        @SerializedName("buyerfreezeamountremain") val buyerfreezeamountremain: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("buypaidamount") val buypaidamount: String? = "",
        @SerializedName("buyusername") val buyusername: String? = "",
        @SerializedName("createtime") val createtime: String? = "",
        @SerializedName("curstepid") val curstepid: String? = "",
        @SerializedName("curstepname") val curstepname: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("haswr") val haswr: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("overshortamount") val overshortamount: String? = "",
        @SerializedName("paymenttype") val paymenttype: String? = "",
        @SerializedName("performanceplanid") val performanceplanid: String? = "",
        @SerializedName("performancestatus") val performancestatus: String? = "",
        @SerializedName("performancetype") val performancetype: String? = "",
        @SerializedName("relatedorderid") val relatedorderid: String? = "",
        @SerializedName("sellerfreezeamount") val sellerfreezeamount: String? = "",
        @SerializedName("sellerfreezeamountremain") val sellerfreezeamountremain: String? = "",
        @SerializedName("sellusername") val sellusername: String? = "",
        @SerializedName("steptypeid") val steptypeid: String? = "",
        @SerializedName("unpaidamount") val unpaidamount: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        //展示用的各列文字
        var tableValues: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 tableValues 为同一列表 */
    var rightData: List<String>?
        get() = tableValues
        set(value) {
            // The setter writes straight into tableValues, so assigning rightData is the same as
            // assigning tableValues. With no backing field of its own, rightData is skipped by
            // Gson and by the data class equals.
            tableValues = value
        }

    // The companion's name CREATOR becomes the static field Android reads when unparcelling. The
    // by clause hands createFromParcel and newArray to a GsonParcelable.Creator for this class.
    companion object CREATOR : Parcelable.Creator<PerformancePlanData> by GsonParcelable.Creator(PerformancePlanData::class.java)
}
