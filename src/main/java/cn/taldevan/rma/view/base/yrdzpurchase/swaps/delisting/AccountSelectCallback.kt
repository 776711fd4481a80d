/*
 * Handles an account picked in the account sheet. It publishes the account to the activity's
 * selectAccountData, lets the view model reset its account data, then re-queries the contract
 * trade position.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData

internal class AccountSelectCallback(private val owner: AccountSelectClickListener) :
    (( AccountData) -> Unit) {
    override fun invoke(p1: AccountData) {
        owner.activity.selectAccountData.postValue(p1)
        owner.activity.viewModel.resetAccountDataBySelect(p1)
        // The query takes the global accountId rather than p1's id, and goodsId falls back to an
        // empty string.
        owner.activity.viewModel.queryContractTradePosition(GlobalDataCollection.getInstance()?.accountId.toString(),owner.activity.goodsId?:"")
    }

}
