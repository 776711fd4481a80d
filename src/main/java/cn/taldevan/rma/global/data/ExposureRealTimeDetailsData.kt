/*
 * Holds one row of real-time exposure detail as parsed by Gson, with every value kept as a
 * nullable String, including quantities and ratios. Because every constructor parameter has a
 * default, Kotlin also generates a no-arg constructor, which Gson uses, so a key missing from the
 * JSON leaves "" while an explicit JSON null gives null. The JSON "rightData" array lands in
 * list1, and the rightData property is only a second name for that same list.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Only the constructor parameters take part in equals, hashCode, toString and copy, so rightData
 * adds nothing to them.
 */
data class ExposureRealTimeDetailsData(//对应时间，持仓，头寸，仓单，现货
        @SerializedName("areauserid")
        val areauserid: String? = "",
        @SerializedName("changeQty")
        val changeQty: String? = "",
        @SerializedName("contracttype")
        val contracttype: String? = "",
        @SerializedName("convertfactor")
        val convertfactor: String? = "",
        @SerializedName("convertratio")
        val convertratio: String? = "",
        @SerializedName("createtime")
        val createtime: String? = "",

         @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("logtype")
        val logtype: String? = "",
        @SerializedName("middlegoodsId")
        val middlegoodsId: String? = "",
        @SerializedName("middlegoodscode")
        val middlegoodscode: String? = "",
        @SerializedName("mgunitid")
        val mgunitid: String? = "",
        @SerializedName("mgunitidname")
        val mgunitidname: String? = "",
        @SerializedName("middlegoodsname")
        val middlegoodsname: String? = "",//合约
        @SerializedName("qty")
        val qty: String? = "",
        @SerializedName("relateNo")
        val relateNo: String? = "",

        @SerializedName("wrstandardcode")
        val wrstandardcode: String? = "",
        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",
        @SerializedName("deliverygoodscode")
        val deliverygoodscode: String? = "",//商品编号
        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname")
        val deliverygoodsname: String? = "",//品种
        @SerializedName("wrstandardname")
        val wrstandardname: String? = "",
        @SerializedName("agreeunit")
        val agreeunit: String? = "",
        @SerializedName("curqty")
        val curqty: String? = "",
        @SerializedName("diffhedgeqty")
        val diffhedgeqty: String? = "",
        @SerializedName("diffqty")
        val diffqty: String? = "",
        @SerializedName("goodscode")
        val goodscode: String? = "",//合约编号
        @SerializedName("goodsid")
        val goodsid: String? = "",
        @SerializedName("goodsname")
        val goodsname: String? = "",//合约
        @SerializedName("middlegoodsid")
        val middlegoodsid: String? = "",
        @SerializedName("ydqty")
        val ydqty: String? = "",

        @SerializedName("rightData")
        var list1: MutableList<String>? = mutableListOf()//header item !=null为header 的值集合

) {
    /** Java 适配器读取的右侧列，与 list1 为同一列表 */
    var rightData: MutableList<String>?
        get() = list1
        set(value) {
            // rightData has no backing field, so Gson sees a single field for the "rightData" key
            // and reads and writes through list1; assigning here replaces the list that both names
            // return.
            list1 = value
        }
}
