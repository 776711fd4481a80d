/*
 * Posts the picked spot goods variety to the screen's selectdeliverygoodsData, which
 * RefreshListener reads as a query filter.
 */
package cn.taldevan.rma.view.base.home.reportquery

import mtp.polymer.com.autowidget.dialog.SelectData

class DeliveryGoodsSelectedHandler(val clickListener: DeliveryGoodsClickListener) : (SelectData) -> Unit {

    override fun invoke(it: SelectData) {
        clickListener.reportUI.selectdeliverygoodsData.postValue(it)
    }
}
