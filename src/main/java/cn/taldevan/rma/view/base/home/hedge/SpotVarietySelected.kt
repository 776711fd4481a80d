/*
 * Dialog callback that posts the chosen variety, then asks the view model for that variety's
 * detail.
 */
package cn.taldevan.rma.view.base.home.hedge

import mtp.polymer.com.autowidget.dialog.SelectData

class SpotVarietySelected(private val parent:SpotVarietyClick): (SelectData) -> Unit{
    override fun invoke(it: SelectData) {
        parent.host.selectWrStandardData.postValue(it)
        // A null deliverygoodsid is sent as an empty string.
        parent.host.viewModel.queryWrStandardDetail(it.deliverygoodsid?:"")
    }
}
