/*
 * Publishes the direction picked in the sheet to the activity's selectBuyOrSell, which the spot
 * queries and the submit request read.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

internal class BuyOrSellSelectCallback(
    private val parent: BuyOrSellClick
) : (SelectData) -> Unit {
    override fun invoke(buyOrSell: SelectData) { // 买卖方向
        parent.activity.selectBuyOrSell.postValue(buyOrSell)
    }
}
