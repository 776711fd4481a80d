/*
 * Shows or hides a layout based on the chosen SelectData item; the layout is hidden only when the
 * id is exactly "1".
 */
package cn.taldevan.rma.view.base.main.pickup

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class PickUpIdOneVisibility(private val layout: _LinearLayout) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // Null data or any other id makes the layout visible, and GONE also removes the space the
        // layout takes.
        if (data?.id == "1") {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
