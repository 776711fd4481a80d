/*
 * Carries one banner entry parsed by Gson: image path and type, title, target url and url type,
 * display flag, sort key, and audit fields, all kept as strings.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Sort and isshow are plain strings, so a text comparison orders "10" before "2", and callers that
 * rank banners must parse them first.
 */
data class BannerData(
    @SerializedName("areauserid")
    val areauserid: String = "",
    @SerializedName("configid")
    val configid: String = "",
    @SerializedName("createdate")
    val createdate: String = "",
    @SerializedName("creatorid")
    val creatorid: String = "",
    @SerializedName("imagepath")
    val imagepath: String = "",
    @SerializedName("imagetype")
    val imagetype: String = "",
    @SerializedName("isshow")
    val isshow: String = "",
    @SerializedName("marketid")
    val marketid: String = "",
    @SerializedName("modifierid")
    val modifierid: String = "",
    @SerializedName("sort")
    val sort: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("trademode")
    val trademode: String = "",
    @SerializedName("updatedate")
    val updatedate: String? = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("urltype")
    val urltype: String = ""
)
