package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 履约计划步骤（/WrTrade2/QueryWrPerformancePlanStep 的一行）
 */
data class WrPerformancePlanStepData(
        @SerializedName("isauto") val isauto: String? = "",
        @SerializedName("remaindays") val remaindays: String? = "",
        @SerializedName("starttime") val starttime: String? = "",
        @SerializedName("endtime") val endtime: String? = "",
        @SerializedName("stepstatus") val stepstatus: String? = "",
        @SerializedName("steptypeid") val steptypeid: String? = "",
        // read by the performance screens (default, delay, pay)
        @SerializedName("overdays") val overdays: String? = "",
        @SerializedName("performancestepid") val performancestepid: String? = "",
        @SerializedName("stepamount") val stepamount: String? = ""
)
