/*
 * Callback that finishes the shared activity, ignoring the Boolean it receives.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

internal class FinishCallback1(private val finisher: ActivityFinisher) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        finisher.activity.finish()
    }
}
