/*
 * Holds one order detail row from Gson, with String? fields defaulting to "", an isOnClick flag
 * and the rowValues column texts. Unlike the neighbouring row types it extends nothing and has no
 * CREATOR, so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 委托明细（/Order/QueryTradeOrderDetail、QueryHisTradeOrderDetail 的一行）
 */
data class ContractTradeOrderDetailData(
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("orderid") val orderid: String? = "",
        @SerializedName("orderprice") val orderprice: String? = "",
        @SerializedName("orderqty") val orderqty: String? = "",
        @SerializedName("orderstatus") val orderstatus: String? = "",
        @SerializedName("ordertime") val ordertime: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var rowValues: List<String>? = ArrayList()
) {
    /** Java 适配器读取的右侧列，与 rowValues 为同一列表 */
    var rightData: List<String>?
        get() = rowValues
        set(value) {
            // Setting rightData swaps rowValues to the given list. Since rightData has no field,
            // Gson and the data-class equals see only rowValues.
            rowValues = value
        }
}
