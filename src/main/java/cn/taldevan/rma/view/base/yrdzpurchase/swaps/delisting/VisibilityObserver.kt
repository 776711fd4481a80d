/*
 * Callable that toggles the bound Anko linear layout between visible and gone according to an
 * observed nullable integer.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.view.View
import androidx.lifecycle.Observer
import org.jetbrains.anko._LinearLayout

internal class VisibilityObserver(private val linearLayout: _LinearLayout) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(observer: Observer<Int>, value: Int?) {
        // Shown only when the observed value is 2
        if (value != null && value == 2) {
            linearLayout.visibility = View.VISIBLE
        } else {
            // Null and any value other than 2 land here, and GONE makes the layout take no space.
            linearLayout.visibility = View.GONE
        }
    }
}
