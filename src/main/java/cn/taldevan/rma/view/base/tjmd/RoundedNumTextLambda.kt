/*
 * Observer callback that shows a Double in a TextView, rounded to two places by
 * NumberUtils.roundNum.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class RoundedNumTextLambda( val textView: TextView): (Observer<Double>, Double?) -> Unit{

  override fun invoke( p1: Observer<Double>, p2: Double?) {
     // A null value is passed to roundNum as 0.0.
     textView.text = NumberUtils.roundNum(p2 ?: 0.0, 2)
  }
}
