/*
 * Writes wrfactortypeid into a TextView, followed by enableqty and enumdicname in parentheses. If
 * data is null, each slot prints "null".
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HoldLBData

internal class SpotTextObserver(private val textView: TextView): (Observer<HoldLBData>, HoldLBData?)->Unit {
    override fun invoke(owner: Observer<HoldLBData>, data: HoldLBData?) {
        textView.text = "${data?.wrfactortypeid}(${data?.enableqty}${data?.enumdicname})"
    }
}
