/*
 * Chooses an EditText hint from the picked SelectData's id: id "3" gives the inbound-quantity
 * prompt and id "4" the outbound one.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.EditText

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class QuantityHintHandler(private val editText: EditText):
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // Null data or any other id matches neither branch, so the previous hint stays in
            // place.
            if (data?.id == "3") {
                editText.hint = "请输入入库数量"
            } else if (data?.id == "4") {
                editText.hint = "请输入出库数量"
            }
        }
    }
