package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 仓单交易均价
 */
data class WrAverageTradePriceData(
        //均价
        @SerializedName("averageprice") val averageprice: Double = 0.0,
        //日期
        @SerializedName("tradedate") val tradedate: String = ""
)
