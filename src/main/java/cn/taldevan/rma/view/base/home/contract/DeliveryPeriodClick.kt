/*
 * Click handler that opens a bottom-anchored CalendarDialog and writes the chosen start and end,
 * joined by "~", into the activity's deliveryPeriodTime.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.Gravity
import android.view.View
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.calendar.CalendarDialog
import org.jetbrains.anko._LinearLayout

class DeliveryPeriodClick(private val layout: _LinearLayout, private val activity: AddContractActivity) : (View) -> Unit
{
    override fun invoke(view: View)
    {
        val dialog = CalendarDialog(layout.context)
        // Safe calls skip this styling if the dialog has no window.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.mystyle)
        dialog.show()
        // 获取时间选择器中选中的时间
        dialog.setOnDialogCalendarListener(object : CalendarDialog.OnDialogCalendarListener
        {
            override fun OnDialogCalendarListener(s: String?, s1: String?)
            {
                // A null bound is written as the text "null".
                activity.deliveryPeriodTime.value = "$s~$s1"
            }
        })
    }
}
