/*
 * Sets an ImageView's visibility from the given SelectData and ignores the observer argument: an
 * id of "1" hides the image.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer

import mtp.polymer.com.autowidget.dialog.SelectData

internal class SelectDataImageVisibleIfNotOneLambda(private val imageView: ImageView) : (@JvmSuppressWildcards Observer<SelectData>, SelectData?) -> Unit {
    override operator fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        // Null data gives a null id, which is not equal to "1", so the image shows; INVISIBLE
        // keeps its layout space.
        imageView.visibility = if (data?.id == "1") View.INVISIBLE else View.VISIBLE
    }
}
