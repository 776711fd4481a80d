/*
 * Records the picked variety on the activity, then asks the view model to query that variety's
 * detail by the selection's id.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import mtp.polymer.com.autowidget.dialog.SelectData

internal class StandardDataPicked(private val parent: StandardDataClick) : (SelectData) -> Unit {
    override fun invoke(selected: SelectData) {
        parent.activity.selectWrStandardData.postValue(selected)
        parent.activity.viewModel.queryWrStandardDetail(selected.id)
    }
}
