/*
 * Runs on any result, true or false: drops the quote subscription under the listener's tag, then
 * posts a request to close the dialog.
 */
package cn.taldevan.rma.view.base.tjmd

internal class FloatBuyListedUIOrderResultCallback(val parent: FloatBuyListedUIOrderClickListener) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        result.let {
            parent.ui.viewModel.removeSubscriptQuote(parent.tag)
            parent.ui.viewModel.controlDialogDisappear.postValue(true)
        }
    }


}
