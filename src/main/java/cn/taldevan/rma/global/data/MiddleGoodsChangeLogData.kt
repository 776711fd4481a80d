package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Describe： 货值变更流水表
 */
data class MiddleGoodsChangeLogData(
    @SerializedName("aftervalue")
    val aftervalue: String = "",
    @SerializedName("applyid")
    val applyid: String = "",
    @SerializedName("applyname")
    val applyname: String = "",
    @SerializedName("applysrc")
    val applysrc: String = "",
    @SerializedName("beforevalue")
    val beforevalue: String = "",
    @SerializedName("changelogtype")
    val changelogtype: String = "",
    @SerializedName("handlestatus")
    val handlestatus: String = "",
    @SerializedName("logdatetime")
    val logdatetime: String = "",
    @SerializedName("logid")
    val logid: String = "",
    @SerializedName("logremark")
    val logremark: String = "",
    @SerializedName("middlegoodsid")
    val middlegoodsid: String = "",
    @SerializedName("tradedate")
    val tradedate: String = "",
    @SerializedName("updatetime")
    val updatetime: String = ""
)
