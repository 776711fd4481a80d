/*
 * Finishes the handler's activity after the state change to 2, ignoring the Boolean.
 */
package cn.taldevan.rma.view.base.home.warehouse

class StateChangeTo2FinishCallback(private val handler: SaveWarehouseClickHandler) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        handler.activity.finish()
    }
}
