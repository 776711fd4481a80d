/*
 * Closes the activity when OrderConfirmClick's order call reports back, whatever the flag says.
 */
package cn.taldevan.rma.view.base.home.contract

class ContractOrderFinished(val click: OrderConfirmClick) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        click.activity.finish()
    }
}
