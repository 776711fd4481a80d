/*
 * Opens the spot detail picker over the view model's loaded detail list, which is empty if nothing
 * has loaded yet. The chosen item reaches ui.selectSpotDetailsData through
 * SelectSpotDetailCallback.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.data.OrderQuoteData
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

/**
 * 选择现货单明细的监听器
 */
internal class SelectSpotDetailClickListener(
    val ui: OneSellListedUI,
    private val data: OrderQuoteData
) : (View) -> Unit {
    override fun invoke(v: View) {
        ui.activity.creatHnstSpotDetailSheetDialog(
            "请选择现货仓单",
            ui.viewModel.detailsWarehouseContentDataList.value ?: ArrayList(),
            SelectSpotDetailCallback(this)
        )
    }
}
