/*
 * Sets a registration heading TextView from the picked SelectData's id: "3" gives the inbound
 * heading and "4" the outbound one.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class RegisterTextHandler(private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // With null data or an unmatched id, nothing is written and the current text is kept.
            if (data?.id == "3") {
                textView.text = "入库登记"
            } else if (data?.id == "4") {
                textView.text = "出库登记"
            }
        }
    }
