/*
 * Completion callback for the commit that finishes the activity whatever Boolean result it
 * receives.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

internal class BuyListedUICommitFinished(private val outer: BuyListedUICommitClick) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    outer.ui.activity.finish()
  }
}
