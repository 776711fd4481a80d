/*
 * When the listing request reports back, it drops the quote subscription under the listener's tag
 * and signals the dialog to close, whatever the outcome.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

class ConfirmResultCallback(val ui: ConfirmClickListener) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        ui.ui.viewModel.removeSubscriptQuote(ui.tag)
        ui.ui.viewModel.controlDialogDisappear.postValue(true)
    }
}
