/*
 * Holds one market record read from JSON with Gson, mapping each JSON key onto the property of the
 * same spelling. The class has no logic of its own: Gson creates an instance, fills the mutable
 * properties it finds keys for, and callers read or change them afterwards. Every value is a plain
 * Int or String, so any meaning given to a number has to come from the code that reads these
 * properties.
 */
package cn.taldevan.rma.global.data.account.loginQeruy

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can use to build the object before it sets fields. A key missing from the JSON then
 * leaves its property at 0 or an empty string, so a zero cannot be told apart from an absent key.
 * Being a data class, equals, hashCode, toString and copy all cover every property listed here.
 * Adding a property therefore changes equality, and it needs a default value to keep the
 * no-argument constructor.
 */
data class Markets(
    @SerializedName("auctionwrtype")
    var auctionwrtype: Int = 0,
    @SerializedName("canacceptquote")
    var canacceptquote: Int = 0,
    @SerializedName("cangoodsexercise")
    var cangoodsexercise: Int = 0,
    @SerializedName("cangoodsexercisetype")
    var cangoodsexercisetype: Int = 0,
    @SerializedName("canmanualquotestrike")
    var canmanualquotestrike: Int = 0,
    @SerializedName("canmutistage")
    var canmutistage: Int = 0,
    @SerializedName("canpreexercise")
    var canpreexercise: Int = 0,
    @SerializedName("clearinterval")
    var clearinterval: Int = 0,
    @SerializedName("contracttmp")
    var contracttmp: String = "",
    @SerializedName("exchareaid")
    var exchareaid: Int = 0,
    @SerializedName("goodstype")
    var goodstype: Int = 0,
    @SerializedName("hasrebate")
    var hasrebate: Int = 0,
    @SerializedName("hastradecredit")
    var hastradecredit: Int = 0,
    @SerializedName("haswr")
    var haswr: Int = 0,
    @SerializedName("isdeductmargin")
    var isdeductmargin: Int = 0,
    @SerializedName("isrecordsource")
    var isrecordsource: Int = 0,
    @SerializedName("isreleasemargin")
    var isreleasemargin: Int = 0,
    @SerializedName("marginformula")
    var marginformula: Int = 0,
    @SerializedName("marginformula2")
    var marginformula2: Int = 0,
    @SerializedName("marketid")
    var marketid: Int = 0,
    @SerializedName("marketname")
    var marketname: String = "",
    @SerializedName("marketserviceid")
    var marketserviceid: Int = 0,
    @SerializedName("marketstatus")
    var marketstatus: Int = 0,
    @SerializedName("markettype")
    var markettype: Int = 0,
    @SerializedName("matchermode")
    var matchermode: Int = 0,
    @SerializedName("openmethod")
    var openmethod: Int = 0,
    @SerializedName("otcuserid")
    var otcuserid: Int = 0,
    @SerializedName("outersynctime")
    var outersynctime: String = "",
    @SerializedName("pendingflag")
    var pendingflag: Int = 0,
    @SerializedName("pendingtime")
    var pendingtime: String = "",
    @SerializedName("performancetempid")
    var performancetempid: Int = 0,
    @SerializedName("premiumquotemode")
    var premiumquotemode: Int = 0,
    @SerializedName("rebateratio")
    var rebateratio: Int = 0,
    @SerializedName("reckonorder")
    var reckonorder: Int = 0,
    @SerializedName("reckonpricealgorithm")
    var reckonpricealgorithm: Int = 0,
    @SerializedName("reckonpriceparam")
    var reckonpriceparam: Int = 0,
    @SerializedName("reckontime")
    var reckontime: String = "",
    @SerializedName("roleprioritytype")
    var roleprioritytype: Int = 0,
    @SerializedName("selllistingauditflag")
    var selllistingauditflag: Int = 0,
    @SerializedName("trademarkettype")
    var trademarkettype: Int = 0,
    @SerializedName("trademode")
    var trademode: Int = 0,
    @SerializedName("tradeproperty")
    var tradeproperty: Int = 0,
    @SerializedName("tradetype")
    var tradetype: Int = 0
)
