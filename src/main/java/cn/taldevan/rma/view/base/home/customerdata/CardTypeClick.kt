/*
 * Click handler that shows a bottom sheet of document types and passes the user's pick to
 * CardTypeSelected.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import cn.taldevan.rma.global.utils.SelectIUtils
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * @ClassName  CardTypeClick
 *
 */
class CardTypeClick(
    private val activity: AddCustomerDataActivity
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        // The picker only opens while the status is "1" or "2"; any other status ignores the
        // click, so the field cannot be changed.
        if (activity.status != "1" && activity.status != "2") {
            return
        }
        val list = SelectIUtils.getCustomerDocumentType("certificatetype")


        creatBottomSheetDialog(
            activity,
            "请选择证件类型",
            list,
            CardTypeSelected(activity)
        )
    }


}
