/*
 * Click handler that opens a bottom sheet with two order types and passes the pick to
 * BuildTypeSelected, which stores it on the activity.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class BuildTypeClick(val activity: FillSingleConnectionActivity) : (View) -> Unit
{
    override fun invoke(p1: View)
    {
        // Ids "1" and "2" are the values that reach selectChannelBuildType.
        val list = arrayListOf(SelectData("1","建仓"),SelectData("2","平仓"))
        creatBottomSheetDialog(activity, "请选择下单类型", list, BuildTypeSelected(this))
    }
}
