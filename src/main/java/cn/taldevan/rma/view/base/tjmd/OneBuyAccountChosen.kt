package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.AccountData

/**
 * Applies the account picked in the account sheet dialog.
 */
internal class OneBuyAccountChosen(private val click: OneBuyAccountSelectClick) :
    (AccountData) -> Unit {
    override fun invoke(account: AccountData) {
        // The view model is reset before the new account is posted. postValue delivers later on
        // the main thread, so observers only see the account after the reset.
        click.ui.viewModel.resetAccountDataBySelect(account)
        click.ui.selectAccountData.postValue(account)
    }
}
