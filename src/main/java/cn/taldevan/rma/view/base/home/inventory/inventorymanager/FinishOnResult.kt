/*
 * Closes the owning activity when the submit request calls back, whether the result is true or
 * false.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

internal class FinishOnResult(private val parent: SubmitClick) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        parent.activity.finish()
    }
}
