package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 开单获取标准配置
 */
data class WrGoodsInfoData (
    @SerializedName("haswr")
    val haswr: String?="",
    @SerializedName("lstitem")
    val lstitem: List<lstitem> = ArrayList(),
    @SerializedName("lststep")
    val lststep: List<lststep> = ArrayList(),
    @SerializedName("marketid")
    val marketid: String?=""
) {
}
