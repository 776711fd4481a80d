/*
 * Opens a picker over the activity view model's warehouse holdings, with a fixed title, and posts
 * the chosen HoldLBData to the owner's selectSpotDetailsData.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.global.data.HoldLBData
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatHnstSpotDetailSheetDialog

internal class FloatSpotDetailsClick(private val owner: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        val activity = owner.activity
        // An unset list opens the picker with a new empty list. The dialog field is never read.
        creatHnstSpotDetailSheetDialog(activity, "请选择现货仓单", activity.viewModel.detailsWarehouseContentDataList.value
                ?: mutableListOf()) { data: HoldLBData ->
            owner.selectSpotDetailsData.postValue(data)
        }
    }

}
