/*
 * Completion callback for the listing request. It ignores the Boolean, calls removeSubscriptQuote
 * with the parent's tag and posts true to controlDialogDisappear.
 */
package cn.taldevan.rma.view.base.tjmd

 class OnRequeryResultLambda(val parent:SubmitListingOrderLambda) : (Boolean) ->Unit {
    override fun invoke(p1: Boolean) {
      parent.ui.viewModel.removeSubscriptQuote(parent.tag)
      parent.ui.viewModel.controlDialogDisappear.postValue(true)
    }

}
