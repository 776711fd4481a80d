package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

class MarginInputWatcher(private val ui: TradeCircleListedSellUI) : Function1<__TextWatcher, Unit> {
    override fun invoke(watcher: __TextWatcher) {
        // Empty text posts nothing, so the previous margin stays. For example, "15" posts 0.15.
        watcher.afterTextChanged { s ->
            if (s.toString().isNotEmpty()) {
                // the input is a percentage; the stored value is the fraction
                s?.toString()?.toDoubleOrNull()?.let { ui.marginValue.postValue(it.div(other = 100)) }
            }
        }
    }

}
