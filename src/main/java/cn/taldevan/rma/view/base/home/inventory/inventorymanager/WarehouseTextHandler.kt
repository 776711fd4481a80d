/*
 * Labels a warehouse TextView from the picked SelectData's id: "3" gives the inbound-warehouse
 * label and "4" gives the outbound one.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class WarehouseTextHandler (private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // If data is null or its id is neither value, the label is not touched.
            if (data?.id == "3") {
                textView.text = "入库仓库"
            } else if (data?.id == "4") {
                textView.text = "出库仓库"
            }
        }
    }
