/*
 * On click, offers the activity's priceType items in a bottom sheet and routes the choice to
 * PricingTypeSelected.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class PricingTypeClick(val activity: AddContractActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        creatBottomSheetDialog(
            activity,
            "请选择定价类型",
            activity.priceType,
            PricingTypeSelected(this)
        )
    }
}
