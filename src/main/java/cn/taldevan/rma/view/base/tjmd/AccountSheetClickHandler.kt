/*
 * Opens an account-picker sheet on click and sends the chosen account back into the listing UI's
 * shared selected-account value.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

class AccountSheetClickHandler(val ui: TjmdFloatSellListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
    override operator fun invoke(it: View) {
        // Falls back to an empty list when the global store is missing, so the sheet still opens,
        // just with no entries.
        val accountDataList =
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf()
        mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            accountDataList,
            AccountSheetSelectHandler(this)
        )
    }
}
