/*
 * Posts the picked warehouse to the activity, where SubmitClick reads its id as the warehouse id.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import mtp.polymer.com.autowidget.dialog.SelectData

internal class WarehousePicked(private val parent: WarehouseClick) : (SelectData) -> Unit {
    override fun invoke(selected: SelectData) {
        parent.activity.selectWareHouse.postValue(selected)
    }
}
