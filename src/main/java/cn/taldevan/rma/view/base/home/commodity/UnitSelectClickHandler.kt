/*
 * Opens a bottom-sheet picker of fixed unit options when the unit field is tapped. It posts the
 * choice to the activity's selectUnitType, which the submit handler later reads for the unit id.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * @description unit select click handler
 */
internal class UnitSelectClickHandler(private val activity: AddSpotGoodsActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // The unit can only be chosen for types other than "3", "4" and "5"
        if (activity.type == "4" || activity.type == "3" || activity.type == "5") {
            return
        }
        // Each id is later sent through toLong as the unit id, so ids must stay numeric. No entry
        // uses id "5".
        val unitTypes = arrayListOf(
                SelectData(id = "1", value = "吨"),
                SelectData(id = "2", value = "千克"),
                SelectData(id = "3", value = "克"),
                SelectData(id = "4", value = "股"),
                SelectData(id = "6", value = "张"),
                SelectData(id = "7", value = "桶")
        )
        creatBottomSheetDialog(activity, "请选择单位", unitTypes) { data ->
            activity.selectUnitType.postValue(data)
        }
    }
}
