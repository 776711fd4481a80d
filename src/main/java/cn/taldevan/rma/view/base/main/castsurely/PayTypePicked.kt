/*
 * Posts the chosen pay mode to selectPayType, which observers receive asynchronously on the main
 * thread.
 */
package cn.taldevan.rma.view.base.main.castsurely

import mtp.polymer.com.autowidget.dialog.SelectData

class PayTypePicked(private val activity:AddCastSurelyActivity):(SelectData)-> Unit{
    override fun invoke(payType: SelectData) {
        activity.selectPayType.postValue(payType)
    }
}
