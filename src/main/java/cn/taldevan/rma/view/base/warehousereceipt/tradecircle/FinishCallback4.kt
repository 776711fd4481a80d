/*
 * Closes the finisher's activity whatever the Boolean result it is given.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

internal class FinishCallback4(private val finisher: ActivityFinisher) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        finisher.activity.finish()
    }
}
