/*
 * Stores the chosen variety and at once queries the spot records for it.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

internal class GoodsGroupSelectCallback(
    private val parent: GoodsGroupDialogClickListener
) : (SelectData) -> Unit {
    override fun invoke(group: SelectData) {
        parent.activity.selectGoodsGroup.postValue(group)
        // If no direction has been chosen yet, the query uses "0" as the direction id.
        parent.activity.viewModel.querySCMiddleGoods(
            parent.activity.selectBuyOrSell.value?.id ?: "0",
            group.goodsgroupid
        )
    }
}
