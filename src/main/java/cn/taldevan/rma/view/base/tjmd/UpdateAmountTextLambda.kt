/*
 * Observer callback that shows a price times the entered listing quantity, rounded to two places.
 * When marginValue is nonzero, the margin amount follows in parentheses.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

  class UpdateAmountTextLambda(
  val textView: TextView,
  val ui: FloatSellListedUI,
  val data: ListedData,
  val tag: String
) : (Observer<Double>, Double?) -> Unit {
  override fun invoke(p1: Observer<Double>, p2: Double?) {
    // Null when the quantity text is not a number or the price is null.
    var value = ui.listednumberEdittext.text.toString().toDoubleOrNull()?.let { p2?.times(it) }
    // A product of exactly 0.0 leaves the old text. A null product still passes and shows as 0.0.
    if (value != 0.0) {
      if (ui.marginValue == 0.0) {
        textView.text = NumberUtils.roundNum(value ?: 0.0, 2)
      } else {
        // Example: price 5.0, quantity 4 and marginValue 0.2 give an amount of 20.0 and a margin
        // of 4.0 before rounding.
        textView.text =
          "${NumberUtils.roundNum(value ?: 0.0, 2)}(履约保证金${NumberUtils.roundNum(value?.times(ui.marginValue) ?: 0.0, 2)})"
      }

    }
  }

}
