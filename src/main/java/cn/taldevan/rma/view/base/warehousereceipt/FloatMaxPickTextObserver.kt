package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

class FloatMaxPickTextObserver(
    private val thisTextView: TextView,
    private val outer: CreatFloatSellOrBuyDialogContent,
    private val dialogInlined: CustomDialogFragment
) : (Observer<Double>, Double?) -> Unit {
    override fun invoke(observer: Observer<Double>, new: Double?) {
        // A null value or unit shows as blank rather than the text "null".
        thisTextView.text = (new?.toString() ?: "") + (outer.data.enumdicname ?: "")
    }
}
