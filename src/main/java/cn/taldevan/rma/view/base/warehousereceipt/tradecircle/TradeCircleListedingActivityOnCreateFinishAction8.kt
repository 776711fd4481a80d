/*
 * Each call finishes the parent's activity and never reads the Boolean argument.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

internal class TradeCircleListedingActivityOnCreateFinishAction8(private val parent: TradeCircleListedingConfirmClick) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) = parent.activity.finish()
}
