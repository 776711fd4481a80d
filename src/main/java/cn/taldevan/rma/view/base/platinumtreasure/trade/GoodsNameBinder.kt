/*
 * Writes the goods name into a text view whenever goods info is observed.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.isBlankString

internal class GoodsNameBinder(
    val textView: TextView
) : Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {

    override fun invoke(observer: Observer<GoodsInfo>, info: GoodsInfo?) {
        // The name passes through isBlankString. If the info or its name is null, the text is set
        // to null.
        textView.text = info?.goodsname?.isBlankString()
    }
}
