/*
 * Closes the activity when SpotOrderClick's order call with an existing id reports back, whatever
 * the flag.
 */
package cn.taldevan.rma.view.base.home.contract

class UpdateOrderFinished(val click: SpotOrderClick) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        click.activity.finish()
    }
}
