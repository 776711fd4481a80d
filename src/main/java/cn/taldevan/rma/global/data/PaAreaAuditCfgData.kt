package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 审核设置（/Ermcp3/QueryPaAreaAuditCfg 的一行），各标志 1 为需要审核
 */
data class PaAreaAuditCfgData(
        @SerializedName("buyinauditflag") val buyinauditflag: Int? = null,
        @SerializedName("costratioauditflag") val costratioauditflag: Int? = null,
        @SerializedName("customerauditflag") val customerauditflag: Int? = null,
        @SerializedName("deliveryauditflag") val deliveryauditflag: Int? = null,
        @SerializedName("invoiceauditflag") val invoiceauditflag: Int? = null,
        @SerializedName("mgneedhedgeratioauditflag") val mgneedhedgeratioauditflag: Int? = null,
        @SerializedName("moneyauditflag") val moneyauditflag: Int? = null,
        @SerializedName("pointpriceauditflag") val pointpriceauditflag: Int? = null,
        @SerializedName("produceinauditflag") val produceinauditflag: Int? = null,
        @SerializedName("produceoutauditflag") val produceoutauditflag: Int? = null,
        @SerializedName("selloutauditflag") val selloutauditflag: Int? = null,
        @SerializedName("sgconvertratioauditflag") val sgconvertratioauditflag: Int? = null,
        @SerializedName("sgvtaratioauditflag") val sgvtaratioauditflag: Int? = null,
        @SerializedName("spotcontractauditflag") val spotcontractauditflag: Int? = null
)
