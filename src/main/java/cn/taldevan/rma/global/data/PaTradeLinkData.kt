/*
 * Holds one linked trade document row. Gson fills the annotated String fields, while isOnClick and
 * cells have no annotation and start at 0 and an empty list. The row is parcelled as one JSON
 * string, so the flag and cells survive the trip, but a null server value comes back as empty
 * text.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 期现关联单据（SpotManager 查询的一行）
 */
data class PaTradeLinkData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("agreeunit") val agreeunit: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsgroupid") val goodsgroupid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("ordertypename") val ordertypename: String? = "",
        @SerializedName("relatedlot") val relatedlot: String? = "",
        @SerializedName("taname") val taname: String? = "",
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("tradelot") val tradelot: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("username") val username: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Setting rightData replaces cells with the given list, null included. There is no
            // separate storage, so rightData never appears in the JSON.
            cells = value
        }

    /**
     * Named CREATOR so Android can find it as a static field. Unparcelling is delegated to the
     * Gson-based creator.
     */
    companion object CREATOR : Parcelable.Creator<PaTradeLinkData> by GsonParcelable.Creator(PaTradeLinkData::class.java)
}
