/*
 * Opens a sheet of the view model's warehouse receipt details, using an empty list if none are
 * loaded. It posts the picked detail to selectSpotDetailsData, which ConfirmClick later checks.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View

import java.util.ArrayList

import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

internal class SelectSpotClick(private val ui : OneSellListedUI, private val data : ListedData) : (View)->Unit {
    override fun invoke(p1: View) {
        creatHnstSpotDetailSheetDialog(ui.activity
            , "请选择现货仓单"
            , ui.viewModel.detailsWarehouseContentDataList.value?: ArrayList()
        ) {
            ui.selectSpotDetailsData.postValue(it)
        }
    }
}
