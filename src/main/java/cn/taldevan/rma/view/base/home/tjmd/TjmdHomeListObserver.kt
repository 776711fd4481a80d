/*
 * Observer callback that replaces the market list's data with a mutable copy of each emitted list;
 * a null list passes null.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.Observer

class TjmdHomeListObserver(private val tjmdHomeOnCreateView: TjmdHomeUI):
    Function2<Observer<List<TjmdDemoData>>, List<TjmdDemoData>?,Unit> {
    override fun invoke(p1: Observer<List<TjmdDemoData>>, it: List<TjmdDemoData>?) {
        tjmdHomeOnCreateView.fragment.tjmdHomeMarketViewHolder.setNewData(it?.toMutableList())
    }
}
