/*
 * Offers the two regular-investment modes in a bottom sheet and passes the choice to
 * PayTypeSelectedListener.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * 定投方式选项 点击事件
 */
class PayTypeClickListener(val activity: AddCastSurelyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Observers in this package compare against ids "1" and "2".
        val list = arrayListOf(
                SelectData("1", "按重量定投"),
                SelectData("2", "按金额定投")
        )
        creatBottomSheetDialog(activity, "请选择方式", list, PayTypeSelectedListener(activity))
    }
}
