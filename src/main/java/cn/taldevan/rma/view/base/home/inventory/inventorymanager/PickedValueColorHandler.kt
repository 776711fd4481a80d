/*
 * Copies a picked SelectData's value into one TextView and recolours that view; the observer
 * argument is never read.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

class PickedValueColorHandler(private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            textView.text = data?.value
            // This runs even when data is null, so the view turns rma_black_33 whatever was
            // passed.
            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
