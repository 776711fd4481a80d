/*
 * Holds one goods-group record and its unit as Gson reads it from JSON. Each property is bound to
 * the JSON key named in its annotation.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON stay empty strings.
 */
data class AvaildGoodsGroupData(
    //商品id
    @SerializedName("goodsgroupid")
    val goodsgroupid: String? = "",
    //商品名
    @SerializedName("goodsgroupname")
    val goodsgroupname: String? = "",
    @SerializedName("goodunitid")
    val goodunitid: String? = "",
    @SerializedName("goodunitname")
    val goodunitname: String? = "",
    @SerializedName("outergroupcode")
    val outergroupcode: String? = "",
    @SerializedName("srcgoodsgroupid")
    val srcgoodsgroupid: String? = "",
    @SerializedName("dstgoodsgroupid")
    val dstgoodsgroupid: String? = "",
    @SerializedName("convertratio")
    val convertratio: String? = "",
)
