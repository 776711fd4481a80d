/*
 * Observer-style callback that shows a Double in a TextView, rounded to two places.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 挂牌界面，更新数值显示类。
 * @property textView TextView 要更新的TextView。
 */
internal class FloatSellDoubleTextUpdater(private val textView: TextView) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(o: Observer<Double>, d: Double?) {
        // A null value is shown as zero because it is passed as roundNum(0.0, 2).
        textView.text = NumberUtils.roundNum(d ?: 0.0, 2)
    }
}
