/*
 * Opens a sheet of the global account list, or an empty list if none exists. When the user picks
 * an account, it updates the view model and selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class SelectAccountClick(private val ui : OneSellListedUI, private val data : ListedData) : (View)->Unit {
    override fun invoke(p1: View) {
        creatAccountDataSheetDialog(ui.activity
            , "请选择资金账号"
            , GlobalDataCollection.instance?.accountDataList?: ArrayList()
        ) {
            // The view model is reset with the picked account first, then the pick is posted to
            // the LiveData.
            ui.viewModel.resetAccountDataBySelect(it)
            ui.selectAccountData.postValue(it)
        }
    }
}
