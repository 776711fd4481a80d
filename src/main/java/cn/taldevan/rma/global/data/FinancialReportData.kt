/*
 * Holds one record of a financial report response that Gson fills from JSON, with each property
 * bound to its key by @SerializedName. One class carries several row shapes at once: operation log
 * fields, reckon quantities, and collect and pay money and invoice totals per cycle. A given JSON
 * object fills only the keys it contains, and the rest keep their defaults. Records nest through
 * dayFr, a list of this same type, so one parsed object can hold a tree of records.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, which Gson uses. An
 * absent key therefore leaves "", while an explicit JSON null still stores null, so callers should
 * handle both. Counts and amounts arrive as strings and must be parsed before any arithmetic. The
 * keys enumdicName and enumdicname differ only in case, and Gson matches keys case-sensitively, so
 * they are two separate fields.
 */
data class FinancialReportData(
    @SerializedName("applyid")
    val applyid: String? = "",
    @SerializedName("applyname")
    val applyname: String? = "",
    @SerializedName("biztype")
    val biztype: String? = "",
    @SerializedName("brandname")
    val brandname: String? = "",
    @SerializedName("contracttype")
    val contracttype: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("enumdicName")
    val enumdicName: String? = "",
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
    @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("reckondate")
    val reckondate: String? = "",
    @SerializedName("todaybuyreckonqty")
    val todaybuyreckonqty: String? = "",
    @SerializedName("todaysellreckonqty")
    val todaysellreckonqty: String? = "",
    @SerializedName("totalbuypricedqty")
    val totalbuypricedqty: String? = "",
    @SerializedName("totalsellpricedqty")
    val totalsellpricedqty: String? = "",
    @SerializedName("collectinvoiceamount")
    val collectinvoiceamount: String? = "",
    @SerializedName("collectinvoicecount")
    val collectinvoicecount: String? = "",
    @SerializedName("collectmoneyamount")
    val collectmoneyamount: String? = "",
    @SerializedName("collectmoneycount")
    val collectmoneycount: String? = "",
    @SerializedName("cycletime")
    val cycletime: String? = "",
    @SerializedName("cycletype")
    val cycletype: String? = "",
    @SerializedName("paymoneycount")
    val paymoneycount: String? = "",
    @SerializedName("paymoneyamount")
    val paymoneyamount: String? = "",
    @SerializedName("payinvoicecount")
    val payinvoicecount: String? = "",
    @SerializedName("payinvoiceamount")
    val payinvoiceamount: String? = "",
    @SerializedName("updatetime")
    val updatetime: String? = "",
    @SerializedName("dayFr")
    val dayFr: List<FinancialReportData>? = mutableListOf()

)
