package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 持仓单明细（/Order/QueryTradeHolderDetail 的一行）
 */
data class TradeHolderDetailData(
        @SerializedName("tradeid") val tradeid: String? = "",
        var isClick: Int = 0
)
