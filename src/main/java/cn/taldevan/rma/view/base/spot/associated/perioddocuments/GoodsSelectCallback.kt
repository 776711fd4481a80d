/*
 * Publishes the contract picked in the sheet to the activity's selectGoods, which the submit check
 * requires.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

internal class GoodsSelectCallback(
    private val parent: GoodsDialogClickListener
) : (SelectData) -> Unit {
    override fun invoke(goods: SelectData) {
        parent.activity.selectGoods.postValue(goods)
    }
}
