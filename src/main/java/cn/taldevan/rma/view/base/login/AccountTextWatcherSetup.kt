/*
 * Anko watcher setup that, after each change to the account field, runs a new AccountPwdFill on
 * the edited text.
 */
package cn.taldevan.rma.view.base.login

import org.jetbrains.anko.sdk25.coroutines.__TextWatcher

internal class AccountTextWatcherSetup(
        val activity: LoginActivity
) : (__TextWatcher) -> Unit {
    override fun invoke(editText: __TextWatcher) = with(editText) {
        afterTextChanged { AccountPwdFill(this@AccountTextWatcherSetup)(it) }
    }
}
