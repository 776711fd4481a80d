/*
 * A zero-argument callback that does nothing when invoked.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
