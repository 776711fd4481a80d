/*
 * Holds one trade detail row from Gson, plus two click flags, isClick and isOnClick, and the
 * rowValues column texts, with server fields as String? defaulting to "". rightData is an alias of
 * rowValues with no field, and the CREATOR companion provides Parcelable support.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 成交明细（/Order/QueryTradeDetail、QueryHisTradeDetail 的一行）
 */
data class ContractTradeDetailData(
        @SerializedName("advanceratio") val advanceratio: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("charge") val charge: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("payamount") val payamount: String? = "",
        @SerializedName("totalamount") val totalamount: String? = "",
        @SerializedName("tradeamount") val tradeamount: String? = "",
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("tradeprice") val tradeprice: String? = "",
        @SerializedName("tradeqty") val tradeqty: String? = "",
        @SerializedName("tradetime") val tradetime: String? = "",
        @SerializedName("tradetype") val tradetype: String? = "",
        var isClick: Int = 0,
        var isOnClick: Int = 0,
        //展示用的各列文字
        var rowValues: List<String>? = ArrayList()
) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 rowValues 为同一列表 */
    var rightData: List<String>?
        get() = rowValues
        set(value) {
            // Stores the same list object in rowValues, so reading rightData afterwards returns
            // the exact reference written here, not a copy.
            rowValues = value
        }

    /**
     * The companion named CREATOR supplies the static field that Android's unparceling requires,
     * through GsonParcelable.Creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<ContractTradeDetailData> by GsonParcelable.Creator(ContractTradeDetailData::class.java)
}
