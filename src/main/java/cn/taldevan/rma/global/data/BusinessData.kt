/*
 * Carries one business record row from Gson, plus indexSelect and the cells display texts that the
 * list screen fills in. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor; as a result, a key missing from the JSON stays "" while an explicit JSON null
 * becomes null. Amounts, margins, prices and quantities are kept as the strings received, so
 * arithmetic must convert them first. The keys pricedPrice and pricedQty are matched exactly as
 * written, camel case included.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 业务记录（/Ermcp/QueryBusinessDj、QueryBusinessJs、QueryBusinessJsEx 的一行）
 */
data class BusinessData(
        @SerializedName("addmargin") val addmargin: String? = "",
        @SerializedName("amount") val amount: String? = "",
        @SerializedName("applyname") val applyname: String? = "",
        @SerializedName("applystatus") val applystatus: String? = "",
        @SerializedName("applytime") val applytime: String? = "",
        @SerializedName("buyusername") val buyusername: String? = "",
        @SerializedName("contractno") val contractno: String? = "",
        @SerializedName("contracttype") val contracttype: String? = "",
        @SerializedName("decmargin") val decmargin: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("operateapplyid") val operateapplyid: String? = "",
        @SerializedName("pricedPrice") val pricedPrice: String? = "",
        @SerializedName("pricedQty") val pricedQty: String? = "",
        @SerializedName("pricemove") val pricemove: String? = "",
        @SerializedName("pricetype") val pricetype: String? = "",
        @SerializedName("reckonadjustamount") val reckonadjustamount: String? = "",
        @SerializedName("reckonotheramount") val reckonotheramount: String? = "",
        @SerializedName("reckonrealqty") val reckonrealqty: String? = "",
        @SerializedName("relatedid") val relatedid: String? = "",
        @SerializedName("sellusername") val sellusername: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        @SerializedName("auditname") val auditname: String? = "",
        @SerializedName("audittime") val audittime: String? = "",
        @SerializedName("reckontype") val reckontype: String? = "",
        @SerializedName("reckonvalue") val reckonvalue: String? = "",
        var indexSelect: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Replaces the cells reference rather than copying it, so the adapter and the row
            // share one list and a change made through one name shows through the other.
            cells = value
        }

    // Each row type needs its own CREATOR, and the companion must stay named CREATOR to produce
    // the static field that Android's Parcelable lookup reads.
    companion object CREATOR : Parcelable.Creator<BusinessData> by GsonParcelable.Creator(BusinessData::class.java)
}
