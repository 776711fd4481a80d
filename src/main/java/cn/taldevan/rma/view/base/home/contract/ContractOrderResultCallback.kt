package cn.taldevan.rma.view.base.home.contract

/**
 * Result of the detail screen's order: closes the screen, as the other order results do.
 */
class ContractOrderResultCallback(private val click: ContractDetailsActivityOrderClick) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        click.activity.finish()
    }
}
