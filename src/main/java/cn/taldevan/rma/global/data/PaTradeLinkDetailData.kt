/*
 * Holds one linked futures-spot record. Its twenty-one annotated fields are nullable Strings
 * parsed by Gson. isOnClick, indexSelect and cells are plain state that Gson stores under their
 * own names. Being constructor parameters, they take part in equals, hashCode and copy, so two
 * rows with the same server data but different indexSelect values are not equal.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 期现关联记录（SpotManager 查询的一行）
 */
data class PaTradeLinkDetailData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("channelbuildtype") val channelbuildtype: String? = "",
        @SerializedName("contractno") val contractno: String? = "",
        @SerializedName("createtime") val createtime: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("hedgeflag") val hedgeflag: String? = "",
        @SerializedName("linkdetailid") val linkdetailid: String? = "",
        @SerializedName("linkstatus") val linkstatus: String? = "",
        @SerializedName("middlegoodsid") val middlegoodsid: String? = "",
        @SerializedName("relatedlot") val relatedlot: String? = "",
        @SerializedName("relatedmode") val relatedmode: String? = "",
        @SerializedName("relatedqty") val relatedqty: String? = "",
        @SerializedName("taname") val taname: String? = "",
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("tradelot") val tradelot: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("username") val username: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        var isOnClick: Int = 0,
        var indexSelect: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // rightData is only a view of cells. The setter stores the given reference, so both
            // names then point to the same list object.
            cells = value
        }

    // Android finds this companion through the static CREATOR field. It rebuilds the row from the
    // parcelled JSON with Gson.
    companion object CREATOR : Parcelable.Creator<PaTradeLinkDetailData> by GsonParcelable.Creator(PaTradeLinkDetailData::class.java)
}
