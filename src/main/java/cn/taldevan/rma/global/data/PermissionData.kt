/*
 * Wraps one optional nested object that Gson parses; its four String fields are each read by a
 * market key.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 交易权限（GlobalDataCollection.permission）。findTrade 按市场给出能否选交易账户："1" 可以，
 * 未设置（null）同样可以，其他值无权限。
 */
data class PermissionData(
        @SerializedName("findTrade") val findTrade: FindTradeData? = null
)

/**
 * Every field defaults to null, so a key missing from the JSON stays null.
 */
data class FindTradeData(
        @SerializedName("hnzmtradeaccount") val hnzmtradeaccount: String? = null,
        @SerializedName("qhjtradeaccount") val qhjtradeaccount: String? = null,
        @SerializedName("hnsttradeaccount") val hnsttradeaccount: String? = null,
        @SerializedName("hnxttradeaccount") val hnxttradeaccount: String? = null
)
