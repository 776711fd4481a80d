/*
 * Observer callback for a unit price: shows it rounded to two places, then, once both the price
 * and quantity fields are filled, shows price times quantity and that amount times marginValue.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils


// 侦听上市单价的变化，匹配摘要
internal class DelistingAmountObserver(val textView: TextView, val activity: ListedActivity): Function2<Observer<Double>, Double?, Unit> {
	override fun invoke(p1: Observer<Double>, p2: Double?) {
		textView.text = NumberUtils.roundNum(p2 ?: 0.0, 2)
		val price = activity.onePriceInputEdittext.text.toString()
		if (!price.isNullOrEmpty()) {
			val listedNumber = activity.listednumberEdittext.text.toString()
			if (!listedNumber.isNullOrEmpty()) {
				 // A non-numeric quantity returns early and keeps the old amount line; e.g. 12.5 ×
				 // 4 = 50, and a marginValue of 0.1 gives 5.
				 val d: Double? = p2?.times((listedNumber.toDoubleOrNull() ?: return))
				activity.one_delisting_amount.text = "${NumberUtils.roundNum(d ?: 0.0, 2)}(需履约保证金${NumberUtils.roundNum(d?.times(activity.marginValue.value ?: 0.0) ?: 0.0, 2)})"
			}
		}
	}
}
