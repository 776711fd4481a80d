/*
 * Posts the picked brand to the view model's brand field, whose id SubmitClick sends as the brand
 * id.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import mtp.polymer.com.autowidget.dialog.SelectData

internal class StandardBrandPicked(private val parent: StandardBrandClick) : (SelectData) -> Unit {
    override fun invoke(selected: SelectData) {
        parent.activity.viewModel.selectWrStandBrand.postValue(selected)
    }
}
