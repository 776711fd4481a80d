/*
 * One bargain-application row: Gson fills the annotated nullable Strings, each "" when its key is
 * missing, and wrtradeorderid carries the same JSON key as the order row's field of that name.
 * isOnClick and cells belong to the screen, not to the reply, and rightData reads and writes
 * cells. The class has no parcel support.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 议价申请（/WrTrade2/QueryWrTradeBargainApply 的一行）
 */
data class WrTradeBargainApplyData(
        @SerializedName("applyprice") val applyprice: String? = "",
        @SerializedName("applyqty") val applyqty: String? = "",
        @SerializedName("applystatus") val applystatus: String? = "",
        @SerializedName("applytime") val applytime: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("deliverymonth") val deliverymonth: String? = "",
        @SerializedName("fixedprice") val fixedprice: String? = "",
        @SerializedName("marginvalue") val marginvalue: String? = "",
        @SerializedName("matchusername") val matchusername: String? = "",
        @SerializedName("orderqty") val orderqty: String? = "",
        @SerializedName("templatename") val templatename: String? = "",
        @SerializedName("validtime") val validtime: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        @SerializedName("wrbargainid") val wrbargainid: String? = "",
        @SerializedName("wrtradeorderid") val wrtradeorderid: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // The setter assigns cells directly, so a list set under either name is the one
            // returned by both getters.
            cells = value
        }
}
