/*
 * Click handler that opens an account selection dialog over the UI's activity. The chosen account
 * goes through SelectAccountLambda into the UI's selectAccountData.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

 class ShowAccountDialogLambda(val ui: FloatSellListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
  override fun invoke(p1: View) {

      // A missing global instance or account list passes an empty list.
      creatAccountDataSheetDialog(
        ui.activity,
        "请选择资金账号",
        GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf(),
       SelectAccountLambda(this)
      )
  }
}
