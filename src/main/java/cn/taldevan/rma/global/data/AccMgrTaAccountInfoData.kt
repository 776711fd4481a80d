package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 资金账户信息（/Ermcp/QueryAccMgrTaAccountInfo 的一行）
 */
data class AccMgrTaAccountInfoData(
        @SerializedName("capitalbalance") val capitalbalance: String? = "",
        @SerializedName("mortgagecredit") val mortgagecredit: String? = ""
)
