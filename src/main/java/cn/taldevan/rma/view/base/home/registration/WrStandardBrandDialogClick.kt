/*
 * Click handler that opens a bottom-sheet brand picker. Its options are built from
 * wrStandardDataDetail, or from a default DeliveryGoodsDetailData if that has no value yet.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WrStandardBrandDialogClick(
    private val marginPadding: Int,
    private val activity: WarehouseRegistrationActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        creatBottomSheetDialog(
            activity,
            "请选择品牌",
            activity.viewModel.selectWrStandardBrand(
                activity.viewModel.wrStandardDataDetail.value ?: DeliveryGoodsDetailData()
            )
        ) {
            // The posted choice's id becomes the brand argument of the request sent by
            // RegistrationSubmitClick.
            activity.selectWrStandBrand.postValue(it)
        }
    }
}
