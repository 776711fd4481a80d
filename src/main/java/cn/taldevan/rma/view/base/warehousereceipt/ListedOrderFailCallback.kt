/*
 * Like ListedOrderDoneCallback, ignores the flag and posts true to controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt

class ListedOrderFailCallback(private val owner: ListedOrderClick) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        owner.ui.viewModel.controlDialogDisappear.postValue(true)
    }

}
