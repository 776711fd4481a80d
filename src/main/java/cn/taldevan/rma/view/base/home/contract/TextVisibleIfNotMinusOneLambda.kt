/*
 * Sets a TextView's visibility from the given SelectData and ignores the observer argument: an id
 * of "-1" hides the text.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

internal class TextVisibleIfNotMinusOneLambda(private val textView: TextView) : (@JvmSuppressWildcards Observer<SelectData>, SelectData?) -> Unit {
    override operator fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // Null data gives a null id, which is not equal to "-1", so the view shows; INVISIBLE
        // keeps its layout space.
        textView.visibility = if (data?.id == "-1") View.INVISIBLE else View.VISIBLE
    }
}
