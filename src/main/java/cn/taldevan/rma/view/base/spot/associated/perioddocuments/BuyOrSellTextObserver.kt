/*
 * Observer for the buy or sell choice that shows its label, then asks the view model to query
 * goods with the current filters once a direction and a goods group are both chosen.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

class BuyOrSellTextObserver(private val textView: TextView, private val activity: FillSingleConnectionActivity) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(p1: Observer<SelectData>, data: SelectData?)
    {
        textView.text = data?.value
        // The non-short-circuit and evaluates both checks; if either id is null or empty, only the
        // label changes and no query is sent.
        if(activity.selectBuyOrSell.value?.id.isNullOrEmpty().not() and activity.selectGoodsGroup.value?.id.isNullOrEmpty().not())
        {
            // 当买卖方向切换时请求Grid
            activity.viewModel.querySCMiddleGoods(data?.id?:"0",activity.selectGoodsGroup.value?.id?:"",activity.spot_number_edittext.text.toString(),activity.counterparty_edittext.text.toString(),activity.spot_goods_edittext.text.toString(),activity.selectBusinessType.value?.id?:"")
        }
    }
}
