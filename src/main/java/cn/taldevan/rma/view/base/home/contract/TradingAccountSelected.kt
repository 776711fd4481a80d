/*
 * Takes the trading user chosen in the TradingAccountClick picker and posts it to the activity's
 * selectTradingData LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class TradingAccountSelected(val click: TradingAccountClick) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        click.activity.selectTradingData.postValue(selectData)
    }
}
