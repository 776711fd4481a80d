/*
 * Shows an observed number followed by the owner's unit name in a TextView.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * description ：显示数值及单位
 */
class OneSellOrBuyPriceObserver(
    private val textView: TextView,
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : Function2<Observer<Double>, Double?, Unit> {
    override fun invoke(observer: Observer<Double>, data: Double?) {
        // There is no rounding, so the Double appears in its default form, e.g. 12.0 rather than
        // 12, and a null value prints as null.
        textView.text = "${data}${owner.data.enumdicname}"
    }

}
