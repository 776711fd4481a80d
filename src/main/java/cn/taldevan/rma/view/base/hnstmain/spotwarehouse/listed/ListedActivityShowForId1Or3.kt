/*
 * Shows the layout only when the selected id is "1" or "3", and otherwise hides it with GONE. A
 * null selection fails both comparisons, so it also hides the layout.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

internal class ListedActivityShowForId1Or3(
    private val linearLayout: _LinearLayout
) : (Observer<SelectData>, SelectData?) -> Unit {

    override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
        if (p2?.id != "1" && p2?.id != "3") {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }
}
