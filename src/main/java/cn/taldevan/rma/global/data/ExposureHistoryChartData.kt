/*
 * Holds one chart point from JSON: a reckondate string with the totalexposure and
 * needhedgeexposoure values, defaulting to empty and 0.0.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class ExposureHistoryChartData(
    @SerializedName("needhedgeexposoure")
    val needhedgeexposoure: Double = 0.0,
    @SerializedName("reckondate")
    val reckondate: String = "",
    @SerializedName("totalexposure")
    val totalexposure: Double = 0.0
)
