/*
 * Ignores the result flag and posts true to the view model's controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.warehousereceipt

class ListedOrderDoneCallback(private val owner: ListedOrderClick) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        owner.ui.viewModel.controlDialogDisappear.postValue(true)
    }

}
