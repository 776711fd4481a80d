/*
 * Shows the layout only when the selected id equals "3". A different id or a null SelectData sets
 * visibility to GONE, so the row takes no space.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class ListedActivityShowForId3Second(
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
