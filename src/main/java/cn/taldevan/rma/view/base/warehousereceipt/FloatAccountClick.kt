/*
 * Opens an account picker on the host activity when the bound view is clicked, listing the global
 * account data, and passes the picked account both to selectAccountData and to the view model.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class FloatAccountClick(private val outer: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment):
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        // A missing global instance or a null list falls back to an empty list, so the picker
        // still opens.
        outer.activity.creatAccountDataSheetDialog("请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: ArrayList()) {
            outer.selectAccountData.postValue(it)
            outer.activity.viewModel.resetAccountDataBySelect(it)
        }
    }
}
