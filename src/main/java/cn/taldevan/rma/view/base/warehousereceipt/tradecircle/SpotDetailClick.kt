/*
 * Opens a sheet of the view model's current spot warehouse receipt details and posts the picked
 * entry to selectSpotDetailsData.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View
import cn.taldevan.rma.global.data.HoldLBData
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

class SpotDetailClick(private val ui: TradeCircleListedSellUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The list is read once per click, and a null LiveData value shows an empty sheet.
        creatHnstSpotDetailSheetDialog(ui.activity, "请选择现货仓单",
            ui.viewModel.detailsWarehouseContentDataList.value ?: arrayListOf(),
            { ui.selectSpotDetailsData.postValue(it) }
        )
    }

}
