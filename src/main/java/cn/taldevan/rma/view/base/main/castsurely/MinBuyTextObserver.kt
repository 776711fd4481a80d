/*
 * Renders the minimum-purchase text whenever the goods extra info changes, picking quantity or
 * amount wording from the activity's current pay type.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsExInfoData

class MinBuyTextObserver(val textView: TextView
                         , val activity: AddCastSurelyActivity)
    : (Observer<GoodsExInfoData>, GoodsExInfoData?) -> Unit {
    override fun invoke(p1: Observer<GoodsExInfoData>, data: GoodsExInfoData?) {
        textView.visibility = View.VISIBLE
        // Id "1" is the weight mode from PayTypeClickListener, and a missing pay type falls to the
        // amount branch. The quantity text joins the minimum quantity with the unit name from the
        // goodsunit enum.
        if (activity.selectPayType?.value?.id == "1") {
            textView.text = "${data?.regularlybuyminqty}${GlobalDataCollection.instance?.getEnumName("goodsunit"
                    , activity.viewModel.goodsInfoData.value?.goodunitid.toString())}起购"
        } else {
            textView.text = "${data?.regularlybuyminamount}元起购"
        }
    }
}
