package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

//商品组状态的查询
data class GoodsGroups(

    @SerializedName("agreeunit")
    var agreeunit: Double = 0.0,

    @SerializedName("canshort")
    var canshort: Int = 0,

    @SerializedName("closepricemode")
    var closepricemode: Int = 0,

    @SerializedName("closepriceparam")
    var closepriceparam: Double = 0.0,

    @SerializedName("createtime")
    var createtime: String = "",

    @SerializedName("creatorid")
    var creatorid: Int = 0,

    @SerializedName("currencyid")
    var currencyid: Int = 0,

    @SerializedName("decimalplace")
    var decimalplace: Int = 0,

    @SerializedName("exercisetype")
    var exercisetype: Int = 0,

    @SerializedName("exexchangeid")
    var exexchangeid: Int = 0,

    @SerializedName("goodsgroupid")
    var goodsgroupid: Int = 0,

    @SerializedName("goodsgroupname")
    var goodsgroupname: String = "",

    @SerializedName("goodsgroupstatus")
    var goodsgroupstatus: Int = 0,

    @SerializedName("goodunitid")
    var goodunitid: Int = 0,

    @SerializedName("innerdealmode")
    var innerdealmode: Int = 0,

    @SerializedName("isbuylimited")
    var isbuylimited: Int = 0,

    @SerializedName("marketid")
    var marketid: Int = 0,

    @SerializedName("modifierid")
    var modifierid: Int = 0,

    @SerializedName("modifytime")
    var modifytime: String = "",

    @SerializedName("outerdealmode")
    var outerdealmode: Int = 0,

    @SerializedName("outergroupcode")
    var outergroupcode: String = "",

    @SerializedName("premiumdecimalplace")
    var premiumdecimalplace: Int = 0,

    @SerializedName("premiumspreadalgorithm")
    var premiumspreadalgorithm: Int = 0,

    @SerializedName("premiumspreadvalue")
    var premiumspreadvalue: Double = 0.0,

    @SerializedName("qtydecimalplace")
    var qtydecimalplace: Int = 0,

    @SerializedName("quotegear")
    var quotegear: Int = 0,

    @SerializedName("quoteminunit")
    var quoteminunit: Int = 0,

    @SerializedName("quoterid")
    var quoterid: Int = 0,

    @SerializedName("quotesourcegroupid")
    var quotesourcegroupid: Int = 0,

    @SerializedName("syncgoodsqty")
    var syncgoodsqty: Int = 0
)
