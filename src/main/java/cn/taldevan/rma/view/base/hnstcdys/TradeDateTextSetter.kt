/*
 * Writes the string from the date picker into the trade-date TextView held in the shared Ref.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.widget.TextView
import kotlin.jvm.internal.Ref

//筛选 交易时间文本
internal class TradeDateTextSetter(private val tradeDateTextView: Ref.ObjectRef<TextView?>) :
        (String) -> Unit {
    /**
     * If the Ref is still empty, this throws UninitializedPropertyAccessException instead of
     * dropping the value.
     */
    override fun invoke(p1: String) {
        (tradeDateTextView.element
                ?: throw UninitializedPropertyAccessException("tradedatetextview")).text =p1
    }
}
