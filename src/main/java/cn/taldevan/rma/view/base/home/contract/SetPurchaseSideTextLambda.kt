/*
 * On each call, writes the same fixed label into a TextView, whatever observer or SelectData is
 * passed, including null.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

internal class SetPurchaseSideTextLambda(private val textView: TextView) : (@JvmSuppressWildcards Observer<SelectData>, SelectData?) -> Unit {
    override operator fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // The spaces between the characters are part of the literal text.
        textView.text = "采  购  方"
    }
}
