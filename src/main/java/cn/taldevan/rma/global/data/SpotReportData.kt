/*
 * Holds one record of JSON-decoded report data as a Gson-mapped Kotlin value class. Every field
 * except the last is a nullable String whose JSON key is set by @SerializedName and matches the
 * property name, so renaming a property does not change the key. Quantity-like fields are also
 * kept as text, so any arithmetic on them must parse them first.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use; a key absent from the JSON then keeps its "" default, while an explicit JSON null
 * stores null. indexSelect is the only var and defaults to 0, so it can be changed after decoding
 * without copying the record.
 */
data class SpotReportData(
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("reckondate")
    val reckondate: String? = "",
    @SerializedName("buyinqty")
    val buyinqty: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("selloutqty")
    val selloutqty: String? = "",
    @SerializedName("todaybuyreckonqty")
    val todaybuyreckonqty: String? = "",
    @SerializedName("todaysellreckonqty")
    val todaysellreckonqty: String? = "",
    @SerializedName("totalbuypricedqty")
    val totalbuypricedqty: String? = "",
    @SerializedName("totalsellpricedqty")
    val totalsellpricedqty: String? = "",
    @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    @SerializedName("cycletime")
    val cycletime: String? = "",
    @SerializedName("cycletype")
    val cycletype: String? = "",
    @SerializedName("applyid")
    val applyid: String? = "",
    @SerializedName("applyname")
    val applyname: String? = "",
    @SerializedName("brandname")
    val brandname: String? = "",
    @SerializedName("biztype")
    val biztype: String? = "",
    @SerializedName("contracttype")
    val contracttype: String? = "",
    @SerializedName("logdatetime")
    val logdatetime: String? = "",
    @SerializedName("logid")
    val logid: String? = "",
    @SerializedName("logtypename")
    val logtypename: String? = "",
    @SerializedName("logvalue")
    val logvalue: String? = "",
    @SerializedName("operatelogtype")
    val operatelogtype: String? = "",
    @SerializedName("optypename")
    val optypename: String? = "",
    @SerializedName("relatedid")
    val relatedid: String? = "",
    @SerializedName("relatedno")
    val relatedno: String? = "",
    @SerializedName("tradedate")
    val tradedate: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("indexSelect")
    var indexSelect: Int = 0
)
