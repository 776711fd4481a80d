/*
 * Flips one of three read-agreement flags in the view model on click; types other than "1", "2"
 * and "3" do nothing.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.view.View

/**
 * Toggles the "agreement read" flag that matches the dialog type.
 */
internal class ReadAgreementClickListener(val dialog: AgreementDialogLayout) : (View) -> Unit {
    override fun invoke(view: View) {
        if (dialog.type == "1") {
            // postValue applies the change asynchronously, and a null current value stays null,
            // which ReadAgreementImageObserver shows as unread.
            dialog.ui.viewModel.isReadBuyAgreement.postValue(dialog.ui.viewModel.isReadBuyAgreement.value?.not())
        } else if (dialog.type == "2") {
            dialog.ui.viewModel.isReadFinancingBuyAgreement.postValue(dialog.ui.viewModel.isReadFinancingBuyAgreement.value?.not())
        } else if (dialog.type == "3") {
            dialog.ui.viewModel.isReadSellAgreement.postValue(dialog.ui.viewModel.isReadSellAgreement.value?.not())
        }
    }

}
