/*
 * Shows observed HoldLBData in the TextView as ladingbillid, followed by enableqty and enumdicname
 * inside parentheses.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HoldLBData


@Suppress("INACCESSIBLE_TYPE")
internal class HoldLBLabelObserver(private val textView: TextView):Function2<Observer<HoldLBData>,HoldLBData?,Unit>{

    override fun invoke(p1: Observer<HoldLBData>, it: HoldLBData?) {
        // Every field uses a safe call, so a null item gives the text null(nullnull) instead of an
        // exception.
        textView.text = "${it?.ladingbillid}(${it?.enableqty}${it?.enumdicname})"
    }
}
