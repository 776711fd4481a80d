/*
 * Observer body that shows the selected item's value in the bound TextView and sets its text color
 * to rma_black_33.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import mtp.polymer.com.autowidget.dialog.SelectData

class DataTextBinderAlt(private val textView: TextView
): (Observer<SelectData>, SelectData?) ->Unit{
    override fun invoke(it: Observer<SelectData>, data: SelectData?) {
        // Null data sets the text to null rather than keeping the old text.
        textView.text = data?.value

            // The color is applied whether or not data is null.
            textView.setTextColorInt(R.color.rma_black_33)

    }

}
