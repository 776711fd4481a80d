/*
 * Picker callback that posts the chosen account to the parent UI's selectAccountData.
 */
package cn.taldevan.rma.view.base.tjmd

import cn.taldevan.rma.global.data.AccountData

 class SelectAccountLambda(val parent:ShowAccountDialogLambda): (AccountData) -> Unit {

   override fun invoke( it: AccountData) {
    parent.ui.selectAccountData.postValue(it)
   }
}
