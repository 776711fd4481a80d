/*
 * Sets a linear layout's background from a TjmdDemoData value, invoked as a two-argument function
 * whose observer argument goes unused.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource

internal class ClickBackgroundObserver(private val linearLayout: _LinearLayout) :
        Function2<Observer<TjmdDemoData>, TjmdDemoData?, Unit> {
    override fun invoke(observer: Observer<TjmdDemoData>, tjmdDemoData: TjmdDemoData?) {
        // Null data or a null isClick counts as 0 and gives white; only 1 shows the enter
        // drawable.
        if (tjmdDemoData?.isClick ?: 0 == 1)
            linearLayout.backgroundResource = R.drawable.tjmd_home_enter_bg
        else
            linearLayout.background = linearLayout.resources.getDrawable(R.color.white)
    }
}
