/*
 * Observer that hides the given linear layout when the selected entry has id "0" and shows it for
 * any other id.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

class SecondLinearLayoutVisibility(private val layout: _LinearLayout) : (Observer<SelectData>,SelectData?) -> Unit
{
    override fun invoke(p1: Observer<SelectData>, data: SelectData?)
    {
        // A null selection does not match "0", so the layout is shown.
        if(data?.id == "0") layout.visibility = View.GONE else  layout.visibility = View.VISIBLE
    }
}
