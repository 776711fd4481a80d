/*
 * Posts the picked category to selectWrStandModel, which RefreshListener sends as a query filter.
 */
package cn.taldevan.rma.view.base.home.reportquery

import mtp.polymer.com.autowidget.dialog.SelectData

class StandardSelectedHandler(val clickListener: StandardClickListener) : (SelectData) -> Unit {

    override fun invoke(it: SelectData) {
        clickListener.reportUI.selectWrStandModel.postValue(it)
    }
}
