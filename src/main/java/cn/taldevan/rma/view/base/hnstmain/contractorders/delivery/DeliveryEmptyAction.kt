/*
 * Supplies a no-argument callback that does nothing and returns Unit.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

internal object DeliveryEmptyAction : Function0<Unit> {
    override fun invoke() {
        //  不用处理
    }
}
