/*
 * Stores the chosen pay type and re-posts the current goods info unchanged so its observers run
 * again.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import mtp.polymer.com.autowidget.dialog.SelectData

class SelectPayTypeHandler(private val parent: PayTypeClickListener) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        parent.ui.selectPayType.postValue(selectData)
        // Posted after selectPayType, so those observers already see the new choice.
        parent.ui.viewModel.goodsInfoData.postValue(parent.ui.viewModel.goodsInfoData.value)
    }

}
