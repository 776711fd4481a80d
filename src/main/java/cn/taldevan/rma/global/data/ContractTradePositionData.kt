/*
 * Holds one position row decoded by Gson, with two click flags and a reference goods id and code.
 * Most fields default to "", but enableqty defaults to null and refgoodsId to 0, so a reply
 * without those keys gives null and 0. refgoodsId and refgoodsCode are var and are read from the
 * lower-case keys refgoodsid and refgoodscode. This row type has no display-column list.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 持仓（/Order/QueryTradePosition 的一行）
 */
data class ContractTradePositionData(
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("agreeunit") val agreeunit: String? = "",
        @SerializedName("averageprice") val averageprice: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("curholderamount") val curholderamount: String? = "",
        @SerializedName("curpositionqty") val curpositionqty: String? = "",
        @SerializedName("enableqty") val enableqty: String? = null,
        @SerializedName("frozenqty") val frozenqty: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("goodunit") val goodunit: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("trademode") val trademode: String? = "",
        @SerializedName("tradeproperty") val tradeproperty: String? = "",
        var isClick: Int = 0,
        var isOnClick: Int = 0,
        //参考商品（持仓行带来，或由报价商品表补入）
        @SerializedName("refgoodsid") var refgoodsId: Int = 0,
        @SerializedName("refgoodscode") var refgoodsCode: String? = ""
) : GsonParcelable() {
    /**
     * The companion is named CREATOR so that Kotlin emits the static field Android needs to
     * unparcel the row, and the work is delegated to GsonParcelable.Creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<ContractTradePositionData> by GsonParcelable.Creator(ContractTradePositionData::class.java)
}
