/*
 * Writes a warehouse-selection prompt into a TextView by id: "3" asks for the inbound warehouse
 * and "4" asks for the outbound one.
 */
package cn.taldevan.rma.view.base.home.inventory.inventorymanager

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

class WarehousePromptTextHandler (private val textView: TextView) :
    Function2<Observer<SelectData>, SelectData?, Unit> {
        override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
            // Null data or any other id leaves the prompt unchanged, because both comparisons
            // fail.
            if (data?.id == "3") {
                textView.text = "请选择入库仓库"
            } else if (data?.id == "4") {
                textView.text = "请选择出库仓库"
            }
        }
    }
