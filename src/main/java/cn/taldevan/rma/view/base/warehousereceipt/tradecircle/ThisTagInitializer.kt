/*
 * Returns the fixed tag string tradeCircleDelistedActivity each time it is invoked.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

private object ThisTagInitializer : () -> String {
    override fun invoke(): String =
        "tradeCircleDelistedActivity"

}
