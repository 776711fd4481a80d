/*
 * Displays the value of the observed selection in a text view.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

internal class SelectDataTextBinder(val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {

    override fun invoke(observe: Observer<SelectData>, selectData: SelectData?) {
        // A null selection sets the text to null, which clears it.
        textView.text = selectData?.value
    }
}
