/*
 * Handles a business type picked in the sheet: it posts the choice to the activity's LiveData,
 * then reloads candidate goods using the three search fields' current text and the chosen id.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import mtp.polymer.com.autowidget.dialog.SelectData

internal class BusinessTypeSelected(private val listener: BusinessTypeClickListener) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        listener.activity.selectBusinessType.postValue(selectData)
        listener.activity.viewModel.querySCMiddleGoods(
            listener.activity.data,
            listener.activity.spot_number_edittext.text.toString(),
            listener.activity.counterparty_edittext.text.toString(),
            listener.activity.spot_goods_edittext.text.toString(),
            selectData.id
        )
    }
}
