/*
 * Posts the picked warehouse to selectWareHouse, which RefreshListener sends as a query filter.
 */
package cn.taldevan.rma.view.base.home.reportquery

import mtp.polymer.com.autowidget.dialog.SelectData

class WarehouseSelectedHandler(val clickListener: WarehouseClickListener) : (SelectData) -> Unit {

    override fun invoke(it: SelectData) {
        clickListener.reportUI.selectWareHouse.postValue(it)
    }
}
