/*
 * A function object that always returns true.
 */
package cn.taldevan.rma.view.base.warehousereceipt

object OneBuyAlwaysTrueLambda : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
