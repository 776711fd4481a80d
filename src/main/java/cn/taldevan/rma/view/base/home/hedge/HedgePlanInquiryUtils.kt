package cn.taldevan.rma.view.base.home.hedge

import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * Look-ups the plan screen makes before it submits.
 */
object HedgePlanInquiryUtils {

    /**
     * The settlement currency of the trade user's account (relateduserid), or, with no user, of
     * the current account, as an entry of the "paycurrency" list the currency row offers. The id
     * is empty when no account or currency matches.
     */
    fun getClearingCurrency(tradeUserId: String = ""): SelectData {
        val collection = GlobalDataCollection.instance
        val account = if (tradeUserId.isEmpty()) collection?.accountData
        else collection?.accountDataList?.firstOrNull { it.relateduserid.toString() == tradeUserId }
        val currency = collection?.getEnumList("paycurrency")?.firstOrNull { it.enumitemname == account?.currencyid?.toString() }
        return SelectData(currency?.enumitemname ?: "", currency?.enumdicname ?: "")
    }
}
