/*
 * Labels a quantity TextView from the picked SelectData's id: "3" gives the inbound label and "4"
 * the outbound label.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class QuantityTextHandler(private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // For null data or any other id, neither branch runs and the existing label is left as
            // it was.
            if (data?.id == "3") {
                textView.text = "入库数量"
            } else if (data?.id == "4") {
                textView.text = "出库数量"
            }
        }
    }
