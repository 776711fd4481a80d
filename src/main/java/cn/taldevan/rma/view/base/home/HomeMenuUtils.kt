/*
 * Maps home-menu codes to an icon resource and to a pending-item count taken from
 * PendingAuditInfoData. Both are String extensions matched on exact code strings, so a code
 * missing from a table gets the fallback of 0. The two tables are separate: a code can have an
 * icon but no count, as every "client_mobile_" code does.
 */
package cn.taldevan.rma.view.base.home

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PendingAuditInfoData

/**
 * Several codes share one icon, such as "client_stock" and "client_stock_aduit", or
 * "client_traderflow" and "client_mobile_hnstxhcx", so an icon does not identify a menu.
 */
fun String.getMenuIcon(): Int = when (this) {
    "client_qhjcztx" -> R.mipmap.qhj_withdrawal
    "client_qhjzjxx" -> R.mipmap.qhj_money_information
    "client_qhjdtgl" -> R.mipmap.qhj_cast_surely_management
    "client_qhjjycx" -> R.mipmap.qhj_trading_query
    "client_spotmarketprice" -> R.mipmap.spot_market_price
    "client_stock_manage" -> R.mipmap.rma_inventory_management
    "client_stock", "client_stock_aduit" -> R.mipmap.rma_inventory_audit
    "client_warehouse" -> R.mipmap.rma_warehouse
    "client_report" -> R.mipmap.main_business_8
    "client_traderflow" -> R.mipmap.main_business_7
    "client_finance" -> R.mipmap.main_business_6
    "client_business" -> R.mipmap.main_business_5
    "client_hedgeplan" -> R.mipmap.main_business_4
    "client_spotcontract" -> R.mipmap.main_business_3
    "client_accountmanage" -> R.mipmap.rma_account_management
    "client_deliverygoods" -> R.mipmap.main_business_2
    "client_customer" -> R.mipmap.main_business_1
    "client_mobile_hnstxhcx" -> R.mipmap.main_business_7
    "client_mobile_hnsthycx" -> R.mipmap.yrdz_contract
    "client_mobile_hnstlygl" -> R.mipmap.main_business_5
    "client_mobile_hnstcztx" -> R.mipmap.qhj_withdrawal
    "client_mobile_hnstckhq" -> R.mipmap.yrdz_reference_prices
    "client_mobile_hnstwymh" -> R.mipmap.yrdz_home_wymh_icon
    "client_mobile_hnstwyys" -> R.mipmap.yrdz_home_wyys_icon
    "client_trademain" -> R.mipmap.rma_trading_main_body
    "client_aduitsetting" -> R.mipmap.rma_review_settings
    "client_spotsaduit" -> R.mipmap.rma_spot_audit
    "client_mobile_varietiesparameteraduit" -> R.mipmap.rma_duct_audit

    else -> {
        // Unknown codes yield 0, which Android never assigns as a resource id, so callers have to
        // treat 0 as no icon.
        0
    }
}

/**
 * The finance and business entries each add two counters; for example, businessfpqty 2 and
 * businesskxqty 3 give 5 for "client_finance".
 */
fun String.getMenuNoReadQty(data: PendingAuditInfoData): Int = when (this) {
    "client_qhjcztx" -> 0
    "client_qhjzjxx" -> 0
    "client_qhjdtgl" -> 0
    "client_qhjjycx" -> 0
    "client_spotmarketprice" -> 0
    "client_stock_manage" -> 0
    "client_stock_aduit" -> data.areastockqty.toInt()
    "client_warehouse" -> 0
    "client_report" -> 0
    "client_traderflow" -> 0
    "client_finance" -> data.businessfpqty.toInt() + data.businesskxqty.toInt()
    "client_business" -> data.businessdjqty.toInt() + data.businessjsqty.toInt()
    "client_hedgeplan" -> data.hedgeplanqty.toInt()
    "client_spotcontract" -> data.spotcontractqty.toInt()
    "client_accountmanage" -> 0
    "client_deliverygoods" -> 0
    "client_customer" -> data.userqty.toInt()
    else -> {
        // "client_stock" falls through to here and gets 0, even though it shares an icon with
        // "client_stock_aduit", which does get areastockqty.
        0
    }
}
