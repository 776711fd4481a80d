/*
 * Finishes the activity held by the given handler once called, whatever Boolean result it
 * receives.
 */
package cn.taldevan.rma.view.base.home.warehouse

/**
 * 创建仓库完成后关闭本页面
 *
 * @param handler SaveWarehouseClickHandler
 */
class CreateWarehouseFinishCallback(private val handler: SaveWarehouseClickHandler) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        handler.activity.finish()
    }
}
