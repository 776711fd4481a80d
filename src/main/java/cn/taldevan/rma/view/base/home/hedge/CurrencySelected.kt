/*
 * Dialog callback that posts the chosen currency to the host's selelctCurreryId.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

class CurrencySelected(private val parent:CurrencyClick): (SelectData) -> Unit{
    override fun invoke(it: SelectData) {
        parent.host.selelctCurreryId.postValue(it)
    }
}
