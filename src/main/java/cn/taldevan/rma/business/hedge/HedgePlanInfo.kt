/*
 * Mutable hedge plan fields that HedgeManager passes to HedgeAdapter to build a request; each
 * defaults to empty or zero, so HedgePlanInfo() is a blank plan.
 */
package cn.taldevan.rma.business.hedge

data class HedgePlanInfo(

    var hedgePlanNo: String = "",
    var contractType: Int = 0,
    var areaUserID: Long = 0,
    var deliveryGoodsID: Long = 0,
    var wrStandardID: Int = 0,
    var productType: Int = 0,
    var spotGoodsDesc: String = "",
    var convertFactor: Double = 0.0,
    var planTime: String = "",
    var planQty: Double = 0.0,
    var wrsdandid: String = "",
    var accountId: String = "",
    var tradeuserid: String = "",
    var currencyid: String = ""

)
