/*
 * Opens a sheet of the global account list for choosing a fund account, and a pick resets the view
 * model and then posts the account to selectAccountData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class ShowAccountSheetClick(private val ui: TradeCircleListedSellUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // When GlobalDataCollection.instance or its list is null, the sheet opens with an empty
        // list.
        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号", GlobalDataCollection.instance?.accountDataList ?: arrayListOf(),
            {
                // The reset completes before postValue, which hands the account to observers later
                // on the main thread.
                ui.viewModel.resetAccountDataBySelect(it)
                ui.selectAccountData.postValue(it)
            })
    }

}
