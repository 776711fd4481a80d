/*
 * Click handler that opens a bottom sheet with four business types; FillBusinessTypeSelected
 * receives the pick, stores it and may query goods again.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BusinessTypeClick(val activity: FillSingleConnectionActivity) : (View) -> Unit
{
    override fun invoke(p1: View)
    {
        // Each id is the value later passed as the business type to querySCMiddleGoods.
        val list = arrayListOf(SelectData("0","无关联"),SelectData("4","套期保值"),SelectData("10","套利"),SelectData("11","换月"))
        creatBottomSheetDialog(activity, "请选择业务类型", list, FillBusinessTypeSelected(this))
    }
}
