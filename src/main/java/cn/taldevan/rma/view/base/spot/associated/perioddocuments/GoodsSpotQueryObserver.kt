/*
 * Observer callback that shows the selected value in a text view and then reruns the spot query
 * with the current filter fields.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class GoodsSpotQueryObserver(
    private val textView: TextView,
    private val activity: FillSingleConnectionActivity
) : (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
        // The text is always updated, but the query runs only once both a direction and a variety
        // are chosen.
        if (activity.selectBuyOrSell.value?.id.isNullOrEmpty() ||
            activity.selectGoodsGroup.value?.id.isNullOrEmpty()
        ) {
            return
        }
        // A missing selection or business type is sent as an empty id.
        activity.viewModel.querySCMiddleGoods(
            activity.selectBuyOrSell.value?.id ?: "0",
            data?.id ?: "",
            activity.spot_number_edittext.text.toString(),
            activity.counterparty_edittext.text.toString(),
            activity.spot_goods_edittext.text.toString(),
            activity.selectBusinessType.value?.id ?: ""
        )
    }
}
