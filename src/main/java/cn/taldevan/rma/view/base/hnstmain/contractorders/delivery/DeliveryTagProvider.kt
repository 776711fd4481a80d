/*
 * Returns the constant string "DeliveryActivity" each time it is invoked.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

internal object DeliveryTagProvider : () -> String {
    override fun invoke(): String = "DeliveryActivity"
}
