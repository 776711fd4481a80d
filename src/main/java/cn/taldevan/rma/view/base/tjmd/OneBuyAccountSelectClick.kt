/*
 * Handles a click by opening a sheet dialog over the global account list, and passes
 * OneBuyAccountChosen built from this handler so the choice reaches ui.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData

import mtp.polymer.com.autowidget.dialog.creatAccountDataSheetDialog

/**
 * Opens a sheet dialog listing the user's fund accounts.
 */
internal class OneBuyAccountSelectClick(val ui: OneBuyListedUI, private val data: ListedData) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // With no global instance, an empty list is passed.
        creatAccountDataSheetDialog(
            ui.activity,
            "请选择资金账号",
            GlobalDataCollection.getInstance()?.accountDataList ?: arrayListOf(),
            OneBuyAccountChosen(this)
        )
    }

}
