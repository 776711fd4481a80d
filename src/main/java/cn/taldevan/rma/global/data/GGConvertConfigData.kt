/*
 * Holds one record parsed by Gson that maps a source code, exchange, goods group and unit to a
 * destination code, exchange, goods group and unit. The conversion ratio between the two sides is
 * kept as text. Unlike FuturesCompanyData, this class is not Parcelable.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, including convertratio, so callers must parse and null-check
 * values before doing arithmetic.
 */
data class GGConvertConfigData(
        @SerializedName("convertratio")
        val convertratio: String? = "",
        @SerializedName("destgoodsgroupid")
        val destgoodsgroupid: String? = "",
        @SerializedName("dstcode")
        val dstcode: String? = "",
        @SerializedName("dstexchangecode")
        val dstexchangecode: String? = "",
        @SerializedName("dstname")
        val dstname: String? = "",
        @SerializedName("dstunitid")
        val dstunitid: String? = "",
        @SerializedName("dstunitidname")
        val dstunitidname: String? = "",
        @SerializedName("modifytime")
        val modifytime: String? = "",
        @SerializedName("srccode")
        val srccode: String? = "",
        @SerializedName("srcexchangecode")
        val srcexchangecode: String? = "",
        @SerializedName("srcgoodsgroupid")
        val srcgoodsgroupid: String? = "",
        @SerializedName("srcname")
        val srcname: String? = "",
        @SerializedName("srcunitid")
        val srcunitid: String? = "",
        @SerializedName("srcunitidname")
        val srcunitidname: String? = ""
)
