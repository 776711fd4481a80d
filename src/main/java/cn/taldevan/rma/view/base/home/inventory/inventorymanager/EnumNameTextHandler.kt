/*
 * Shows the enumdicname of a picked SelectData in one TextView and ignores the observer argument
 * it receives.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class EnumNameTextHandler (private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // Null data makes the safe call yield null, so the text is set to null.
            textView.text = data?.enumdicname
        }
    }
