/*
 * On click, opens the date picker from showDataSelectDialog with "2" as its second argument, and
 * routes the picked string to TradeDateTextSetter.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

//交易时间
internal class TradeDateClickListener(private val activity: AppCompatActivity, private val tradeDateTextView: Ref.ObjectRef<TextView?>, private val dialog: CustomDialogFragment?) :
        (View) -> Unit {
    override fun invoke(p1: View) {
        // A new setter is created per click, but it reads the same Ref, so it writes to whatever
        // view is stored there when the date arrives.
        showDataSelectDialog(activity, "2", TradeDateTextSetter(tradeDateTextView))
    }
}
