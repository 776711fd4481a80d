/*
 * Puts a picked SelectData's value into one TextView and applies the rma_black_33 colour; the
 * observer parameter goes unused.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

class ValueColorTextHandler(private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            textView.text = data?.value
            // The colour is applied even when data is null, after the text has been cleared to
            // null.
            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
