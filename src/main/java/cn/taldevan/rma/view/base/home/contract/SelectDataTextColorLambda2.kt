/*
 * Copies the given SelectData's value into a TextView and passes R.color.rma_black_33 to
 * setTextColorInt, ignoring the observer argument.
 */
package cn.taldevan.rma.view.base.home.contract

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.setTextColorInt

import mtp.polymer.com.autowidget.dialog.SelectData

internal class SelectDataTextColorLambda2(private val textView: TextView) : (@JvmSuppressWildcards Observer<SelectData>, SelectData?) -> Unit {
    override operator fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // Null data makes the text null, which Android shows as empty text, and the color line
        // still runs.
        textView.text = data?.value
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
