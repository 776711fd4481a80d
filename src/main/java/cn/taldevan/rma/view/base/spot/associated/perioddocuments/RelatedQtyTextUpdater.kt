/*
 * Observer callback that writes a hint comparing the quantity typed by the user with the quantity
 * still free to relate on the observed record.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class RelatedQtyTextUpdater(
    private val textView: TextView,
    private val activity: FillSingleConnectionActivity
) : (Observer<SCMiddleGoodsData>, SCMiddleGoodsData?) -> Unit {
    override fun invoke(
        observer: Observer<SCMiddleGoodsData>,
        data: SCMiddleGoodsData?
    ) {
        // Remaining quantity: priced quantity minus the already related quantity
        val relatedqty = data?.middlegoodspricedqty3?.let {
            // For example, priced 10 and related 3.5 gives 6.5. A null related quantity counts as
            // 0, and a null record or null priced quantity gives 0.
            it.toDouble() - (data.relatedmiddlegoodsqty?.toDouble() ?: 0.0)
        } ?: 0.0

        textView.text =
            "当前关联数量" + activity.number_edittext.text.toString() + "手<=" + NumberUtils.roundNum(
                relatedqty,
                2
            ) + "手"
    }
}
