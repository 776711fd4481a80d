/*
 * Opens a sheet of the global fund accounts when the account field is clicked. The chosen account
 * goes both to selectAccountData and to the view model, which resets its account data from it.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * 处理 资金账号 点击事件
 */
internal class CreatFinancingSelectAccountClick(
    private val outer: CreatFinancingDialogContent,
    private val dialog: CustomDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = outer.activity
        // A missing global instance or account list gives an empty list for the sheet.
        val accountList =
            GlobalDataCollection.instance?.accountDataList ?: mutableListOf()
        activity.creatAccountDataSheetDialog("请选择资金账号", accountList) {
            outer.selectAccountData.postValue(it)
            outer.activity.viewModel.resetAccountDataBySelect(it)
        }
    }
}
