package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 现货分组成交汇总（/WrTrade2/QuerySpotGroupTradeSum 的一行）：结算日、上一结算日及各品种汇总
 */
data class SpotGroupTradeSumData(
        @SerializedName("reckondate") var reckondate: String? = "",
        @SerializedName("prereckondate") var prereckondate: String? = "",
        @SerializedName("lst") var lst: List<WrSpotGroupTradeSumData>? = ArrayList()
)
