/*
 * Observer callback given to bindOptional for the trading user row, built the same way as the
 * currency binder: it writes the selection's value and darkens the text.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.textColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

internal class TransactionUserTextBinder(private val textView: TextView) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(observer: Observer<SelectData>, selectData: SelectData?) {
        textView.text = selectData?.value
        textView.textColorInt = R.color.rma_black_33
    }
}
