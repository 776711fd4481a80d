/*
 * Click handler that opens a sheet dialog listing the global account list, falling back to an
 * empty list when the global collection instance is absent.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

internal class OneSellListedUIAccountSheetLambda(private val ui: OneSellListedUI, private val data: ListedData) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        ui.activity.creatAccountDataSheetDialog(
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf()
        ) {
            // The chosen account is applied to the view model first, then posted asynchronously to
            // selectAccountData for its observers.
            ui.viewModel.resetAccountDataBySelect(it)
            ui.selectAccountData.postValue(it)
        }
    }
}
