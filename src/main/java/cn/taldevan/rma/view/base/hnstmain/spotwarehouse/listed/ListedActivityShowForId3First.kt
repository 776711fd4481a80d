/*
 * Makes the layout visible only for the selected id "3". Every other id, and a null selection, set
 * it to GONE, which removes it from the layout.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class ListedActivityShowForId3First(
    private val linearLayout: _LinearLayout
) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        if (p2?.id == "3") {
            linearLayout.visibility = View.VISIBLE
        } else {
            linearLayout.visibility = View.GONE
        }
    }
}
