/*
 * Stores the chosen warehouse type in the activity's selectWareHouseType through LiveData
 * postValue.
 */
package cn.taldevan.rma.view.base.home.warehouse

import mtp.polymer.com.autowidget.dialog.SelectData

class WarehouseTypeSelectedHandler(private val handler: WarehouseTypeClickHandler) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        handler.activity.selectWareHouseType.postValue(selectData)
    }
}
