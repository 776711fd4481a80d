/*
 * Handles the order button click: once the activity's check passes, it sends a spot contract built
 * from the activity's data and selections to the view model, with a finish callback.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View

import cn.taldevan.rma.business.contract.SpotContractInfo

/**
 * 合约详情 下单按钮点击事件
 */
class ContractDetailsActivityOrderClick (val activity: ContractDetailsActivity):(View)->Unit{
    override fun invoke(v: View) {
        // If check() fails, no order is sent.
        if (!activity.check()) return
        // Missing ids become 0, and a missing spot contract id becomes an empty string.
        activity.viewModel.orderContract(SpotContractInfo(currencyID = activity.data.currencyid?.toInt()?:0,
            bizType = activity.data.biztype?.toInt()?:0,
            saleUserID = activity.selectSalesman.value?.id?.toLong()?:0,
            merUserID = activity.selectMerchandiser.value?.id?.toLong()?:0,
            tradeUserID = activity.selectTradingData.value?.id?.toLong()?:0,
        ),"4",activity.remarskText.text.toString(),activity.data.spotcontractid?:"",
            ContractDetailsOrderFinish(this)
        )
    }
}
