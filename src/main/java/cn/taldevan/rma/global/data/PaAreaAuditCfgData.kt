package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 审核设置（/Ermcp3/QueryPaAreaAuditCfg 的一行），各标志 "1" 为需要审核
 */
data class PaAreaAuditCfgData(
        @SerializedName("buyinauditflag") val buyinauditflag: String? = "",
        @SerializedName("costratioauditflag") val costratioauditflag: String? = "",
        @SerializedName("customerauditflag") val customerauditflag: String? = "",
        @SerializedName("deliveryauditflag") val deliveryauditflag: String? = "",
        @SerializedName("mgneedhedgeratioauditflag") val mgneedhedgeratioauditflag: String? = "",
        @SerializedName("moneyauditflag") val moneyauditflag: String? = "",
        @SerializedName("pointpriceauditflag") val pointpriceauditflag: String? = "",
        @SerializedName("produceinauditflag") val produceinauditflag: Int = 0,
        @SerializedName("produceoutauditflag") val produceoutauditflag: String? = "",
        @SerializedName("selloutauditflag") val selloutauditflag: String? = "",
        @SerializedName("sgconvertratioauditflag") val sgconvertratioauditflag: String? = "",
        @SerializedName("sgvtaratioauditflag") val sgvtaratioauditflag: String? = "",
        @SerializedName("spotcontractauditflag") val spotcontractauditflag: String? = ""
)
