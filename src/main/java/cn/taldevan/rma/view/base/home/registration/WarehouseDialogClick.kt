/*
 * Click handler that opens a bottom-sheet warehouse picker. Its title depends on whether type is
 * "1", and its options are built from normalWarehouseInfo, or from an empty list if that is unset.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WarehouseDialogClick(
    private val marginPadding: Int,
    private val activity: WarehouseRegistrationActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        creatBottomSheetDialog(
            activity,
            if (activity.type == "1") "请选择入库仓库" else "请选择出库仓库",
            activity.viewModel.setSelectWarehouseList(activity.viewModel.normalWarehouseInfo.value ?: arrayListOf())
        ) {
            // postValue hands the choice to LiveData on the main thread, and
            // RegistrationSubmitClick later reads its id.
            activity.selectWareHouse.postValue(it)
        }
    }
}
