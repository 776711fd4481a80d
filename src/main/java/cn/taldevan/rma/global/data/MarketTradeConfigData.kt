package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 市场交易配置（/WrTrade2/QueryWrMarketTradeConfig 的一行）
 */
data class MarketTradeConfigData(
        @SerializedName("basisdownratio") val basisdownratio: String? = "",
        @SerializedName("basisupratio") val basisupratio: String? = "",
        @SerializedName("buymarginvalue") val buymarginvalue: String? = "",
        @SerializedName("sellmarginvalue") val sellmarginvalue: String? = "",
        @SerializedName("sellmarginvalue2") val sellmarginvalue2: String? = ""
)
