/*
 * Runs when a listing request completes, whatever the flag says: it drops the quote subscription
 * under the handler's tag and signals the dialog to close.
 */
package cn.taldevan.rma.view.base.tjmd

class ListedSubmitCallback(val handler: ListedSubmitClickHandler) : (Boolean) -> Unit {
    override operator fun invoke(flag: Boolean) {
        handler.ui.viewModel.removeSubscriptQuote(handler.tag)
        handler.ui.viewModel.controlDialogDisappear.postValue(true)
    }
}
