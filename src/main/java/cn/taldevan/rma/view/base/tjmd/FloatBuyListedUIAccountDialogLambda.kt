/*
 * Click handler that opens a fund-account picker sheet listing the global account data, or an
 * empty list when none is loaded, and hands the chosen account on.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class FloatBuyListedUIAccountDialogLambda(val ui: FloatBuyListedUI, val data: ListedData, val tag: String) : ((View?) -> Unit) {
    override fun invoke(v: View?) {
        creatAccountDataSheetDialog(ui.activity, "请选择资金账号", GlobalDataCollection.instance?.accountDataList
                ?: arrayListOf(), FloatBuyListedUIAccountSelectLambda(this))
    }

}
