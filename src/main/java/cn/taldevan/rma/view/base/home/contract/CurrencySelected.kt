/*
 * Posts the selected currency item to the activity's selelctCurreryId, so its observers refresh
 * the UI.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class CurrencySelected(private val owner: CurrencyClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //刷新UI
        owner.activity.selelctCurreryId.postValue(p1)
    }

}
