/*
 * Finishes the UI's activity once commit reports back, whatever Boolean it passes.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

internal class SellListedCommitCallback(val parent: SellListedCommitClickListener) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        parent.ui.activity.finish()
    }
}
