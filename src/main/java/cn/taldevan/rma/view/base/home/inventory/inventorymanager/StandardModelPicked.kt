/*
 * Posts the picked model to the view model's model field, whose id SubmitClick sends as the spec
 * detail id.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import mtp.polymer.com.autowidget.dialog.SelectData

internal class StandardModelPicked(private val parent: StandardModelClick) : (SelectData) -> Unit {
    override fun invoke(selected: SelectData) {
        parent.activity.viewModel.selectWrStandModel.postValue(selected)
    }
}
