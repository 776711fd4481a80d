/*
 * One trade row, decoded by Gson into nullable Strings that default to "", and used for two
 * queries with the same row shape. isOnClick and cells are screen state, and rightData is another
 * name for cells. Unlike the order and contract rows this class neither extends GsonParcelable nor
 * has a CREATOR, so it has no parcel support of its own.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 仓单成交/指定成交（/WrTrade2/QueryWrSpecialMatchOrder、QueryWrTradeDetail 的一行）
 */
data class WrSpecialMatchOrderData(
        @SerializedName("amount") val amount: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("chargevalue") val chargevalue: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("deliverymonth") val deliverymonth: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("matchusername") val matchusername: String? = "",
        @SerializedName("ordertime") val ordertime: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("username") val username: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrtradedetailid") val wrtradedetailid: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Setting rightData stores the given list in cells by reference, so both names keep
            // returning the same object.
            cells = value
        }
}
