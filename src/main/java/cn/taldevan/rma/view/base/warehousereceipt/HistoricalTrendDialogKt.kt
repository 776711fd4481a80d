/*
 * Builds a cancelable custom dialog fragment with a translucent dark backdrop and an empty
 * vertical layout below it; the activity and viewModel parameters are not used.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.graphics.Color

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.view.autoWidget.autoSize

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

fun AppCompatActivity.HistoryTrendDialog(
    activity: AppCompatActivity,
    viewModel: BusinessHallViewModel
):CustomDialogFragment{
    return createCustomDialog(cancelable = true) {
        // parseColor reads the first byte after the hash as alpha, so the black backdrop is partly
        // see-through.
        backgroundColor = Color.parseColor("#5f000000")
        verticalLayout {
        }.lparams(matchParent, autoSize(470)) {
            // The 470 height and the 364 top margin both pass through autoSize rather than being
            // used as raw pixels.
            topMargin = autoSize(364)
        }
    }
}
