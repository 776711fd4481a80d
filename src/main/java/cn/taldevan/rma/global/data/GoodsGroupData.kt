/*
 * Holds one goods-group record read from JSON by Gson, with each wire key bound through
 * @SerializedName to a property of the same spelling. Every value, numeric-looking ones such as
 * decimalplace and syncgoodsqty included, stays a nullable string, so any arithmetic needs parsing
 * by the caller.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin emits a no-argument constructor, so
 * Gson leaves "" for absent keys while an explicit JSON null still yields null. isClick is the
 * only var and has no annotation, so Gson maps it under its own name, and changing it alters
 * equals and hashCode.
 */
data class GoodsGroupData(
        @SerializedName("agreeunit")
        val agreeunit: String? = "",
        @SerializedName("areauserid")
        val areauserid: String? = "",
        @SerializedName("canshort")
        val canshort: String? = "",
        @SerializedName("closepricemode")
        val closepricemode: String? = "",
        @SerializedName("createtime")
        val createtime: String? = "",
        @SerializedName("creatorid")
        val creatorid: String? = "",
        @SerializedName("currencyid")
        val currencyid: String? = "",
        @SerializedName("decimalplace")
        val decimalplace: String? = "",
        @SerializedName("excludecfg")
        val excludecfg: String? = "",
        @SerializedName("exexchangeid")
        val exexchangeid: String? = "",
        @SerializedName("goodsgroupid")
        val goodsgroupid: String? = "",
        @SerializedName("goodsgroupname")
        val goodsgroupname: String? = "",
        @SerializedName("goodsgroupstatus")
        val goodsgroupstatus: String? = "",
        @SerializedName("goodunitid")
        val goodunitid: String? = "",
        @SerializedName("groupcategroyid")
        val groupcategroyid: String? = "",
        @SerializedName("innerdealmode")
        val innerdealmode: String? = "",
        @SerializedName("marketid")
        val marketid: String? = "",
        @SerializedName("modifierid")
        val modifierid: String? = "",
        @SerializedName("modifytime")
        val modifytime: String? = "",
        @SerializedName("outerdealmode")
        val outerdealmode: String? = "",
        @SerializedName("outergroupcode")
        val outergroupcode: String? = "",
        @SerializedName("quoteminunit")
        val quoteminunit: String? = "",
        @SerializedName("quotesourcegroupid")
        val quotesourcegroupid: String? = "",
        @SerializedName("syncgoodsqty")
        val syncgoodsqty: String? = "",
        var    isClick:Int = 0,
        @SerializedName("enumdicname")
        val enumdicname:String?=""
)
