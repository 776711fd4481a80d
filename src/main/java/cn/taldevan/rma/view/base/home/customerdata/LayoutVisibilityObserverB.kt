/*
 * Follows the same visibility rule as LayoutVisibilityObserverA: the Anko _LinearLayout is GONE
 * when the selected id is "1" and VISIBLE for any other id or a null selection.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class LayoutVisibilityObserverB(private val linearLayout: _LinearLayout) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(observer: Observer<SelectData>, selectData: SelectData?)
    {
        if (selectData?.id == "1")
            linearLayout.visibility = View.GONE
        else linearLayout.visibility = View.VISIBLE
    }
}
