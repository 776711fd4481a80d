/*
 * Reacts to edits in the price field by posting listedPrice's current value back to itself, so
 * that its observers run again.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

internal class FloatListedPriceTextListener(private val owner: CreatFloatSellOrBuyDialogContent, private val dialog: CustomDialogFragment) : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(p0: View?, p1: String?) {
        // The typed text p1 is not read, so the value posted is whatever listedPrice already
        // holds.
        owner.listedPrice.postValue(owner.listedPrice.value)
    }
}
