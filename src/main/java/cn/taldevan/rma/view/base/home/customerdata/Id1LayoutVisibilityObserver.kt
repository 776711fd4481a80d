/*
 * Hides a layout with GONE, which frees its space, when the observed selection's id is "1", and
 * makes it visible for any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class Id1LayoutVisibilityObserver(val linearLayout: _LinearLayout) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        if (data?.id == "1") {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }
}
