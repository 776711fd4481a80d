/*
 * Click handler opening a sheet of the view model's detail entries, routing the pick through
 * SpotDetailSelectAction.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.View

import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

internal class SpotDetailSheetAction(val activity: TradeCircleDelistedActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        // An unset list value yields an empty sheet instead of failing.
        creatHnstSpotDetailSheetDialog(
            activity,
            "请选择现货仓单",
            activity.viewModel.detailsWarehouseContentDataList.value ?: arrayListOf(),
            SpotDetailSelectAction(this)
        )
    }
}
