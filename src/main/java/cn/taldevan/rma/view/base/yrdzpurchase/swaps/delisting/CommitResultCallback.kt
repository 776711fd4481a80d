/*
 * Closes the activity once the commit reports back, whatever the Boolean is.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

internal class CommitResultCallback(private val owner: CommitOrderClickListener) :
    ((Boolean) -> Unit) {
    override fun invoke(p1: Boolean) {
        owner.activity.finish()
    }
}
