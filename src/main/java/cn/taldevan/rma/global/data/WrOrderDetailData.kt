/*
 * One row of the order-detail query as Gson decodes it: each @SerializedName maps a JSON key onto
 * a nullable String that defaults to "". Because every constructor parameter has a default, Kotlin
 * also emits a no-argument constructor, so a key absent from the JSON keeps "" while an explicit
 * JSON null still yields null. isOnClick and cells hold screen state rather than server data, and
 * rightData is a second name for cells. The class is Parcelable through GsonParcelable, with the
 * CREATOR companion supplying the factory.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 仓单委托（/WrTrade2/QueryWrOrderDetail 的一行）
 */
data class WrOrderDetailData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("allfriendsflag") val allfriendsflag: String? = "",
        @SerializedName("amount") val amount: String? = "",
        @SerializedName("canbargain") val canbargain: String? = "",
        @SerializedName("canpart") val canpart: String? = "",
        @SerializedName("delistminqty") val delistminqty: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("fixedprice") val fixedprice: String? = "",
        @SerializedName("freezemargin") val freezemargin: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("haswr") val haswr: String? = "",
        @SerializedName("isspecified") val isspecified: String? = "",
        @SerializedName("ladingbillid") val ladingbillid: String? = "",
        @SerializedName("marginvalue") val marginvalue: String? = "",
        @SerializedName("matchusername") val matchusername: String? = "",
        @SerializedName("orderqty") val orderqty: String? = "",
        @SerializedName("performancetemplateid") val performancetemplateid: String? = "",
        @SerializedName("pricemove") val pricemove: String? = "",
        @SerializedName("validtime") val validtime: String? = "",
        @SerializedName("wrfactortypeid") val wrfactortypeid: String? = "",
        @SerializedName("wrpricetype") val wrpricetype: String? = "",
        @SerializedName("wrtradeorderid") val wrtradeorderid: String? = "",
        @SerializedName("wrtradeorderstatus") val wrtradeorderstatus: String? = "",
        @SerializedName("wrtypename") val wrtypename: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("deliverymonth") val deliverymonth: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("ordertime") val ordertime: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("warehousename") val warehousename: String? = "",
        var isOnClick: Int = 0,
        //展示用的各列文字
        var cells: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // Assigning through rightData replaces cells itself, so the new list is seen under
            // both names; no copy is made, and a null assigned here makes cells null as well.
            cells = value
        }

    // A companion object named CREATOR gives the class a static CREATOR field, the name Android's
    // parcel code looks up; createFromParcel and newArray are delegated to a
    // GsonParcelable.Creator built for this class.
    companion object CREATOR : Parcelable.Creator<WrOrderDetailData> by GsonParcelable.Creator(WrOrderDetailData::class.java)
}
