/*
 * Shows a bottom sheet with two pay modes, id "1" by weight and id "2" by amount.
 * CastSurelySubmitClick compares these ids and converts them to regularlyMode, and the chosen item
 * goes to PayTypePicked.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class PayTypeDialogClick(private val activity:AddCastSurelyActivity):(View)-> kotlin.Unit{
    override fun invoke(p1: View) {
        val  list =  arrayListOf<SelectData>(SelectData("1","按重量定投"),SelectData("2","按金额定投"))
        creatBottomSheetDialog(activity,"请选择方式",list, PayTypePicked(activity))
    }
}
