/*
 * Holds one stock apply row as Gson maps it from JSON, plus list-screen state in isOnClick,
 * indexSelect and the cells column texts. Every server field is a String? defaulting to "", so qty
 * and the times need parsing before any arithmetic or date use. rightData is a view of cells with
 * no field of its own, and the CREATOR companion lets the row travel as a Parcelable.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 库存申请记录（/Ermcp3/QueryAreaStockApply、QueryAreaStockReportDetail 的一行）
 */
data class AreaStockApplyData(
        @SerializedName("applyname") val applyname: String? = "",
        @SerializedName("applystatus") val applystatus: String? = "",
        @SerializedName("applytime") val applytime: String? = "",
        @SerializedName("auditname") val auditname: String? = "",
        @SerializedName("auditremark") val auditremark: String? = "",
        @SerializedName("audittime") val audittime: String? = "",
        @SerializedName("brandname") val brandname: String? = "",
        @SerializedName("buyusername") val buyusername: String? = "",
        @SerializedName("contractno") val contractno: String? = "",
        @SerializedName("contracttype") val contracttype: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("inoutapplyid") val inoutapplyid: String? = "",
        @SerializedName("inouttype") val inouttype: String? = "",
        @SerializedName("modelname") val modelname: String? = "",
        @SerializedName("pricetype") val pricetype: String? = "",
        @SerializedName("qty") val qty: String? = "",
        @SerializedName("sellusername") val sellusername: String? = "",
        @SerializedName("warehousecode") val warehousecode: String? = "",
        @SerializedName("wrstandardcode") val wrstandardcode: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        var isOnClick: Int = 0,
        var indexSelect: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Stores the given list reference in cells, so a later read of either property returns
            // that same list. Because rightData has no field, Gson and the data-class equals
            // ignore it.
            cells = value
        }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when unparceling, and creation is delegated to GsonParcelable.Creator.
    companion object CREATOR : Parcelable.Creator<AreaStockApplyData> by GsonParcelable.Creator(AreaStockApplyData::class.java)
}
