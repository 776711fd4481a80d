/*
 * Dialog callback that posts the chosen trading user to the host's transactionUserSelectData.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

class TradingUserSelected(private val parent:TradingUserClick): (SelectData) -> Unit{
    override fun invoke(it: SelectData) {
        parent.host.transactionUserSelectData.postValue(it)
    }
}
