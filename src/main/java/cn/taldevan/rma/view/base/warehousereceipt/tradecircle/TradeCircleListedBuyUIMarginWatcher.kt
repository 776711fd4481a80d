/*
 * Attaches an afterTextChanged listener that converts the typed margin percentage into a fraction
 * and posts it to ui.marginValue.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

class TradeCircleListedBuyUIMarginWatcher(private val ui: TradeCircleListedBuyUI) : Function1<__TextWatcher, Unit> {
    override fun invoke(watcher: __TextWatcher) {
        watcher.afterTextChanged {
            // Empty or non-numeric text posts nothing, so marginValue keeps its previous value;
            // for example, typing "15" posts 0.15.
            if (it.toString().isNotEmpty()) {
                // input is a percentage, stored as a fraction
                it?.toString()?.toDoubleOrNull()?.let { v -> ui.marginValue.postValue(v.div(100)) }
            }
        }
    }
}
