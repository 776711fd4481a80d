/*
 * One futures trade row as Gson decodes it, every annotated field a nullable String that defaults
 * to "". select is a plain Boolean starting at false for the screen's own selection state. The
 * class extends GsonParcelable, and its CREATOR companion lets Android rebuild rows from a Parcel.
 */
package cn.taldevan.rma.global.data.futureOrders

import cn.taldevan.rma.global.data.GsonParcelable
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 期货成交（FutureManager 成交查询的一行）
 */
data class DealOrderData(
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("channelbuildtype") val channelbuildtype: String? = "",
        @SerializedName("closecharge") val closecharge: String? = "",
        @SerializedName("closepl3") val closepl3: String? = "",
        @SerializedName("curexchangerate") val curexchangerate: String? = "",
        @SerializedName("exchangefullname") val exchangefullname: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("orderid") val orderid: String? = "",
        @SerializedName("orderlogincode") val orderlogincode: String? = "",
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("tradetype") val tradetype: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        var select: Boolean = false
) : GsonParcelable() {
    /**
     * The static CREATOR field Android looks up comes from this companion's name; its factory
     * methods are delegated to a GsonParcelable.Creator for DealOrderData.
     */
    companion object CREATOR : Parcelable.Creator<DealOrderData> by GsonParcelable.Creator(DealOrderData::class.java)
}
