/*
 * Opens an account-picker sheet dialog over the UI's activity when clicked. The chosen account
 * goes to BuyListedUIAccountSelected, which reads ui and goodsId back from this object.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class BuyListedUIAccountClick(internal val ui: BuyListedUI,
                                       internal val goodsId: String?) : (View) -> Unit {
  override fun invoke(it: View) {
    // A missing global collection or account list is replaced by an empty list, so the sheet still
    // opens.
    creatAccountDataSheetDialog(ui.activity, "请选择资金账号", GlobalDataCollection.instance?.accountDataList ?: arrayListOf(), BuyListedUIAccountSelected(this))
  }
}
