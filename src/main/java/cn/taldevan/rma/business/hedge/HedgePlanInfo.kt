package cn.taldevan.rma.business.hedge

/**
 * Every field has a default so HedgePlanInfo() can serve as the default plan argument in
 * HedgeManager.
 */
data class HedgePlanInfo(

    var HedgePlanNo: String = "",
    var ContractType: Int = 0,
    var AreaUserID: Long = 0,
    var DeliveryGoodsID: Long = 0,
    var WrStandardID: Int = 0,
    var ProductType: Int = 0,
    var SpotGoodsDesc: String = "",
    var ConvertFactor: Double = 0.0,
    var PlanTime: String = "",
    var PlanQty: Double = 0.0,
    var wrsdandid: String = "",
    var accountId: String = "",
    var Tradeuserid: String = "",
    var Currencyid: String = ""

)
