/*
 * Observer callback that labels a TextView with the lading bill id and then, in parentheses, its
 * enableqty and enumdicname.
 */
package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.HoldLBData

 class HoldLBTextLambda( val textView: TextView):(Observer<HoldLBData>, HoldLBData?)
 -> Unit {
  override fun invoke(p1: Observer<HoldLBData>, p2: HoldLBData?) {
      // Example: id 12, enableqty 5 and enumdicname t give "12(5t)". A null bill gives
      // "null(nullnull)".
      textView.text = "${p2?.ladingbillid}(${p2?.enableqty}${p2?.enumdicname})"
  }
}
