/*
 * Shows an image view loaded from the observed URI string, or hides it with GONE when the string
 * is null or empty.
 */
package cn.taldevan.rma.view.base.login.register

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer

class RegisterImageVisibilityObserver(private val imageView: ImageView) :
    (Observer<String>, String?) -> Unit {
    override fun invoke(observer: Observer<String>, uri: String?) {
        // Null counts as empty, so Uri.parse only receives a non-empty string.
        val isEmpty = uri?.isEmpty() ?: true
        if (isEmpty) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageURI(Uri.parse(uri))
        }
    }
}
