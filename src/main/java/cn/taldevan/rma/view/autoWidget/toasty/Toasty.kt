package cn.taldevan.rma.view.autoWidget.toasty

import android.content.Context
import android.widget.Toast

/**
 * Shows [message] in a short toast.
 */
fun Context.appToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
