/*
 * Opens a bottom sheet of warehouse types, but only when the form's type is "1" or "5". The chosen
 * item goes to WarehouseTypeSelectedHandler.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.view.View
import cn.taldevan.rma.global.utils.SelectIUtils
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class WarehouseTypeClickHandler(val activity: AddWareHouseInformationActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // For types "2" and "3" the click is ignored, so the type cannot be changed there.
        if (activity.type == "1" || activity.type == "5") {
            val list: MutableList<SelectData>? = SelectIUtils.getDocumentType("warehouseinfoType")
            creatBottomSheetDialog(activity, "请选择仓库类型", list, WarehouseTypeSelectedHandler(this))
        }
    }
}
