package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 库存申请汇总（/Ermcp3/QueryAreaStockApplySum 的一行）
 */
data class AreaStockApplySumData(
        @SerializedName("brandname") val brandname: String? = "",
        @SerializedName("totalqty") val totalqty: String? = "",
        @SerializedName("wrstandardname") val wrstandardname: String? = ""
)
