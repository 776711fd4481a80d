/*
 * Shows a view only while TjmdDemoData reports isClick equal to 1, and removes it from layout
 * otherwise.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.view.View
import androidx.lifecycle.Observer

internal class ClickVisibilityObserver(private val view: View) : Function2<Observer<TjmdDemoData>, TjmdDemoData?, Unit> {
    override fun invoke(observer: Observer<TjmdDemoData>, tjmdDemoData: TjmdDemoData?) {
        // Null data falls back to 0, so the view is GONE.
        if (tjmdDemoData?.isClick ?: 0 == 1)
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE
    }
}
