/*
 * Closes the activity when SpotOrderClick's create-order call reports back, whatever the flag.
 */
package cn.taldevan.rma.view.base.home.contract

class NewOrderFinished(val click: SpotOrderClick) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        click.activity.finish()
    }
}
