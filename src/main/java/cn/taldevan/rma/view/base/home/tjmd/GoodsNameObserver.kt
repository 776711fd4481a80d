/*
 * Copies the goods name from TjmdDemoData into a text view; the observer argument goes unused.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer

internal class GoodsNameObserver(private val textView: TextView) :
        Function2<Observer<TjmdDemoData>, TjmdDemoData?, Unit> {
    override fun invoke(observer: Observer<TjmdDemoData>, tjmdDemoData: TjmdDemoData?) {
        // Null data or a null goodsInfo assigns null text.
        textView.text = tjmdDemoData?.goodsInfo?.goodsname
    }
}
