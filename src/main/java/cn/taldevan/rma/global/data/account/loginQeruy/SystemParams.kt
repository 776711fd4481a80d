/*
 * Holds one system parameter record read from JSON by Gson, with every field bound to the
 * same-named key and kept as a string.
 */
package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build the object through it, and any key missing from the JSON leaves its field as an empty
 * string.
 */
data class SystemParams(
        @SerializedName("loginid")
        val loginid: String = "",
        @SerializedName("modifyflag")
        val modifyflag: String = "",
        @SerializedName("paramcode")
        val paramcode: String = "",
        @SerializedName("paramname")
        val paramname: String = "",
        @SerializedName("paramtype")
        val paramtype: String = "",
        @SerializedName("paramvalue")
        val paramvalue: String = "",
        @SerializedName("paramvalue2")
        val paramvalue2: String = "",
        @SerializedName("regexpress")
        val regexpress: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("serverip")
        val serverip: String = "",
        @SerializedName("showflag")
        val showflag: String = "",
        @SerializedName("updatetime")
        val updatetime: String = "",
        @SerializedName("userid")
        val userid: String = ""
)
