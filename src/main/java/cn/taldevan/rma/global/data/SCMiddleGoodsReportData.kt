/*
 * Holds one hedge goods report row: fifteen annotated nullable Strings from Gson, plus isOnClick
 * and the display cells. Unlike the parcelled rows here, it does not extend GsonParcelable and has
 * no CREATOR, so it is not Parcelable. Equality, hashCode and copy include isOnClick and cells.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 套保品种报表（/Ermcp3/QrySCMiddleGoodsReport 的一行）
 */
data class SCMiddleGoodsReportData(
        @SerializedName("contractno") val contractno: String? = "",
        @SerializedName("contracttype") val contracttype: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("diffprice") val diffprice: String? = "",
        @SerializedName("diffqty") val diffqty: String? = "",
        @SerializedName("hedgeplanqty") val hedgeplanqty: String? = "",
        @SerializedName("mathname") val mathname: String? = "",
        @SerializedName("middlegoodsname") val middlegoodsname: String? = "",
        @SerializedName("reckondate") val reckondate: String? = "",
        @SerializedName("todayavgfutuprice") val todayavgfutuprice: String? = "",
        @SerializedName("todayavgprice") val todayavgprice: String? = "",
        @SerializedName("todayavgprice2") val todayavgprice2: String? = "",
        @SerializedName("todaypricedqty") val todaypricedqty: String? = "",
        @SerializedName("todayrelatedmiddlegoodsqty") val todayrelatedmiddlegoodsqty: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Writing rightData stores into cells and reading returns it, so both names share one
            // list. rightData itself has no field and is left out of equals.
            cells = value
        }
}
