/*
 * Handles a click by opening an account-picker sheet over the UI's activity. The chosen account
 * goes to SellListedAccountSelectListener, which reaches the UI through this listener.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class SellListedAccountClickListener(val ui: SellListedUI) : (View) -> Unit {

    override fun invoke(p1: View) {
        creatAccountDataSheetDialog(ui.activity,
                "请选择资金账号",
                GlobalDataCollection.instance?.accountDataList ?: listOf(),
                SellListedAccountSelectListener(this))
    }
}
