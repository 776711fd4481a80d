/*
 * Observer that hides the recycler view when the selected entry has id "0" and shows it for every
 * other id.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import mtp.polymer.com.autowidget.dialog.SelectData

class RecyclerViewVisibility(private val recyclerView: RecyclerView) : (Observer<SelectData>,SelectData?) -> Unit
{
    override fun invoke(p1: Observer<SelectData>, data: SelectData?)
    {
        // A null selection does not match "0", so the list stays visible.
        if(data?.id == "0") recyclerView.visibility = View.GONE else  recyclerView.visibility = View.VISIBLE
    }
}
