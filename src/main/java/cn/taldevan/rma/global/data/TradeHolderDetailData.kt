package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 持仓单明细（/Order/QueryTradeHolderDetail 的一行）
 */
data class TradeHolderDetailData(
        @SerializedName("tradeid") val tradeid: String? = "",
        @SerializedName("buyorsell") val buyorsell: String? = "",
        @SerializedName("expiredate") val expiredate: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("holderdays") val holderdays: String? = "",
        @SerializedName("holderprice") val holderprice: String? = "",
        @SerializedName("holderqty") val holderqty: String? = "",
        @SerializedName("openprice") val openprice: String? = "",
        @SerializedName("openqty") val openqty: String? = "",
        @SerializedName("refgoodscode") val refgoodscode: String? = "",
        @SerializedName("tradeamount") val tradeamount: String? = "",
        // read by the unwind screens: the holding's account, market and reference goods id
        @SerializedName("accountid") val accountid: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("refgoodsid") val refgoodsid: String? = "",
        var isClick: Int = 0
)
