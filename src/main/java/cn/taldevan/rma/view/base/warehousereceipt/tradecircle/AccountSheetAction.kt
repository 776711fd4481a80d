/*
 * Click handler that opens an account sheet dialog and routes the user's pick back through
 * AccountSelectAction.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class AccountSheetAction constructor(val activity: TradeCircleDelistedActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        creatAccountDataSheetDialog(
            activity,
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf(),
            AccountSelectAction(this)
        )
    }
}
