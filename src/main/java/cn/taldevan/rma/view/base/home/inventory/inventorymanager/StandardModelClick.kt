/*
 * Opens a model picker whose options the view model builds from the loaded standard detail; the
 * choice goes to StandardModelPicked.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.view.View
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

internal class StandardModelClick(val activity: AddInventoryActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        activity.creatBottomSheetDialog(
            "请选择品类",
            activity.viewModel.selectWrStandardModel(activity.viewModel.wrStandardDataDetail.value
                ?: DeliveryGoodsDetailData()),
            StandardModelPicked(this)
        )
    }
}
