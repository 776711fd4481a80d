/*
 * Sets a TextView's visibility from the given String and ignores the observer argument.
 */
package cn.taldevan.rma.view.base.home.contract

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

/**
 * 文字为空时显示视图 不为空时隐藏
 */
internal class StringVisibilityLambda(private val textView: TextView) : (@JvmSuppressWildcards Observer<String>, String?) -> Unit {
    override operator fun invoke(observer: Observer<String>, s: String?) {
        // Null counts as empty here, so null shows the view; GONE, unlike INVISIBLE, also gives up
        // its layout space.
        textView.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
