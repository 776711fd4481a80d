// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// toast, starting activities with extras, find, and a small alert dialog builder.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import org.jetbrains.anko.internals.AnkoInternals

fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(AnkoInternals.createIntent(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        startActivityForResult(AnkoInternals.createIntent(this, T::class.java, params), requestCode)

/**
 * A missing id throws IllegalArgumentException in this stub, while Anko casts the null result and
 * fails with a cast error.
 */
inline fun <reified T : View> View.find(id: Int): T =
        findViewById<T>(id) ?: throw IllegalArgumentException("No view with id $id under $this")

/** Collects the dialog's text and buttons; [show] builds and shows it. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    fun message(message: CharSequence) { builder.setMessage(message) }
    fun title(title: CharSequence) { builder.setTitle(title) }

    fun positiveButton(textResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
        AlertBuilder(this).apply {
            if (title != null) title(title)
            message(message)
            if (init != null) init()
        }

/**
 * This stub labels the buttons with android.R.string.ok and cancel, while Anko's yesButton and
 * noButton use android.R.string.yes and no.
 */
fun AlertBuilder.yesButton(handler: (dialog: DialogInterface) -> Unit) = positiveButton(android.R.string.ok, handler)
fun AlertBuilder.noButton(handler: (dialog: DialogInterface) -> Unit) = negativeButton(android.R.string.cancel, handler)
