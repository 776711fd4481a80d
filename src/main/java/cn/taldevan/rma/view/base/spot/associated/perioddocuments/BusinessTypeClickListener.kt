/*
 * Opens a bottom-sheet picker listing three business types; the chosen entry goes to
 * BusinessTypeSelected, which reads the activity back through this listener.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BusinessTypeClickListener(val activity: BusinessAssociationsActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val selectDataList = ArrayList<SelectData>()
            .apply {
                // The id is what later reaches the goods query and the link request; the second
                // value is the label shown.
                add(SelectData("4", "套期保值"))
                add(SelectData("10", "套利"))
                add(SelectData("11", "换月"))
            }
        creatBottomSheetDialog(activity, "请选择交易类型", selectDataList, BusinessTypeSelected(this))
    }
}
