/*
 * Finishes the handler's activity after the update request, ignoring the Boolean result.
 */
package cn.taldevan.rma.view.base.home.warehouse

class UpdateWarehouseFinishCallback(private val handler: SaveWarehouseClickHandler) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        handler.activity.finish()
    }
}
