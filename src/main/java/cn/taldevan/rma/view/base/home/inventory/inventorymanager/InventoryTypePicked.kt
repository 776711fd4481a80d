/*
 * Stores the picked movement type in the activity's observable field, which SubmitClick reads as
 * the inout type.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import mtp.polymer.com.autowidget.dialog.SelectData

internal class InventoryTypePicked(private val parent: InventoryTypeClick) : (SelectData) -> Unit {
    override fun invoke(selected: SelectData) {
        parent.activity.inventoryTypeSelect.postValue(selected)
    }
}
