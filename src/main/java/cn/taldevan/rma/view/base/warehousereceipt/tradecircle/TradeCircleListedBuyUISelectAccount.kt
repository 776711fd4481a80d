/*
 * Click handler that lists the global accounts in a sheet dialog and, on selection, updates the
 * view model before publishing the chosen account.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

class TradeCircleListedBuyUISelectAccount(private val ui: TradeCircleListedBuyUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // A missing GlobalDataCollection instance or account list falls back to an empty list.
        val accountDataList: List<AccountData> = GlobalDataCollection.instance?.accountDataList ?: ArrayList()
        ui.activity.creatAccountDataSheetDialog("请选择资金账号", accountDataList) {
            // resetAccountDataBySelect runs first; postValue then delivers the account to
            // observers later, on the main thread.
            ui.viewModel.resetAccountDataBySelect(it)
            ui.selectAccountData.postValue(it)
        }
    }
}
