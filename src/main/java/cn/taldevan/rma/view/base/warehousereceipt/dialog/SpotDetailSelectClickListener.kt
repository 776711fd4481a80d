/*
 * On click, opens a bottom sheet of the view model's warehouse detail list, empty if not yet
 * loaded, and posts the chosen lading bill to selectSpotDetailsData, which the submit listener
 * later reads.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.view.View
import cn.taldevan.rma.global.data.HoldLBData
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

class SpotDetailSelectClickListener(
    private val ui: FloatSellListedUI,
    private val data: ListedData,
    private val tag: String
) : Function1<View?, Unit> {
    override fun invoke(it: View?) {
        creatHnstSpotDetailSheetDialog(
            ui.activity,
            "请选择现货仓单",
            ui.viewModel.detailsWarehouseContentDataList.value ?: mutableListOf<HoldLBData>()
        ) {
            ui.selectSpotDetailsData.postValue(it)

        }
    }
}
