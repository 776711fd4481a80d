/*
 * Posts the chosen trade main to the activity's selectTradeMain LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class TradeMainSelected(private val owner: TradeMainClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        owner.activity.selectTradeMain.postValue(p1)
    }
}
