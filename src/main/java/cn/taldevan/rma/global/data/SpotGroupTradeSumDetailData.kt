package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 现货分组成交明细（/WrTrade2/QuerySpotGroupTradeSumDetail 的一行）：某日的价格
 */
data class SpotGroupTradeSumDetailData(
        @SerializedName("price") val price: String? = "",
        @SerializedName("reckondate") val reckondate: String? = ""
)
