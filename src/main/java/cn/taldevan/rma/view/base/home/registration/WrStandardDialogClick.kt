/*
 * Click handler that opens a bottom-sheet category picker. Its options come from
 * selectWrStandardModel over wrStandardDataDetail, or over a default DeliveryGoodsDetailData if
 * that is unset.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WrStandardDialogClick(
    private val marginPadding: Int,
    private val activity: WarehouseRegistrationActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        creatBottomSheetDialog(
            activity,
            "请选择品类",
            activity.viewModel.selectWrStandardModel(
                activity.viewModel.wrStandardDataDetail.value ?: DeliveryGoodsDetailData()
            )
        ) {
            // The posted choice's id becomes the second argument of the request sent by
            // RegistrationSubmitClick.
            activity.selectWrStandModel.postValue(it)
        }
    }
}
