/*
 * Returns the constant string "businesshall" each time it is invoked.
 */
package cn.taldevan.rma.view.base.warehousereceipt

internal object BusinessHallTag : Function0<String> {
    override fun invoke(): String {
        return "businesshall"
    }
}
