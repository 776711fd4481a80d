/*
 * Posts the chosen pricing type to the view model's pricingType LiveData for the UI to refresh.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class PricingTypeSelected(private val owner: PricingTypeClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //刷新UI
        owner.activity.viewModel.pricingType.postValue(p1)

    }

}
