/*
 * Holds one role menu entry parsed by Gson, with each JSON key mapped to the String property of
 * the same name.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so Gson keeps the
 * empty-string value for any key missing from the JSON.
 */
data class ErmcpRoleFuncMenuData(
    @SerializedName("iconame")
    val iconame: String = "",
    @SerializedName("menutype")
    val menutype: String = "",
    @SerializedName("parentcode")
    val parentcode: String = "",
    @SerializedName("remark")
    val remark: String = "",
    @SerializedName("resourcecode")
    val resourcecode: String = "",
    @SerializedName("resourcelevel")
    val resourcelevel: String = "",
    @SerializedName("resourcename")
    val resourcename: String = "",
    @SerializedName("sort")
    val sort: String = "",
    @SerializedName("url")
    val url: String = ""
)
