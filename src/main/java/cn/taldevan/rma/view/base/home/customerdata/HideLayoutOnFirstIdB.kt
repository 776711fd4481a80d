/*
 * Observer callback that hides a linear layout with GONE when the selection's id is "1". Any other
 * id, or a null selection, sets it to VISIBLE.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

class HideLayoutOnFirstIdB(val layout: _LinearLayout) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        when (p2?.id) {
            "1" ->
                layout.visibility = View.GONE
            else ->
                layout.visibility = View.VISIBLE
        }
    }
}
