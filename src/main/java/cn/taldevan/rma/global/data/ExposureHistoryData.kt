/*
 * Groups a list of ExposureHistoryChartData points under one middle-goods id, name, code and
 * enumdicname. Gson maps each field from the JSON key named in its annotation.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class ExposureHistoryData(
    @SerializedName("middlegoodsid")
    val middlegoodsid: String = "",
    @SerializedName("middlegoodsname")
    val middlegoodsname: String = "",
    @SerializedName("middlegoodscode")
    val middlegoodscode: String = "",
    @SerializedName("enumdicname")
    val enumdicname: String = "",
    @SerializedName("data")
    val data: List<ExposureHistoryChartData> = mutableListOf())
