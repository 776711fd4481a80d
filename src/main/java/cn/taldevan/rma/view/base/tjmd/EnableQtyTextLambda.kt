/*
 * Observer callback that copies the held lading bill's enableqty into a TextView.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

 class EnableQtyTextLambda( val textView: TextView):(Observer<HoldLBData>, HoldLBData?)
 -> Unit {
  override fun invoke(p1: Observer<HoldLBData>, p2: HoldLBData?) {
      // A null bill sets the text to null, which TextView shows as empty.
      textView.text = p2?.enableqty
  }
}
