/*
 * On a view click, opens a bottom sheet of brands built from the view model's current delivery
 * goods detail, and sends the chosen brand to BrandSelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BrandClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        // When no detail has loaded yet, a new empty DeliveryGoodsDetailData is passed instead.
        creatBottomSheetDialog(
            activity,
            "请选择品牌",
            activity.viewModel.selectWrStandardBrand(
                activity.viewModel.deliveryGoodsDetailsData.value ?: DeliveryGoodsDetailData()
            ),
            BrandSelected(this)
        )
    }
}
