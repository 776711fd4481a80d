/*
 * On click, opens an account sheet titled "please select fund account" over the global account
 * list and passes the choice to AccountSheetCallback, which posts it back to ui.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class AccountSheetClickListener(val ui: FloatBuyListedUI, val data: ListedData, val tag: String) :
    (View) -> Unit {
    override fun invoke(v: View) {
        val activity = ui.activity
        // Without a global collection the sheet still opens, with an empty list.
        val accountList = GlobalDataCollection.instance?.accountDataList ?: arrayListOf()
        creatAccountDataSheetDialog(activity, "请选择资金账号", accountList, AccountSheetCallback(this))
    }
}
