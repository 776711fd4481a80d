/*
 * Sets a layout to GONE, freeing its space, only for selection id "2", and to VISIBLE for id "1",
 * any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class Id2LayoutVisibilityObserver2(val linearLayout: _LinearLayout) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "2") {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }
}
