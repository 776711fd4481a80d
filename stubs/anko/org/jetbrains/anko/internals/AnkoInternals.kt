// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// the helpers the DSL builders and the app's own builders call.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import java.io.Serializable

object AnkoInternals {
    /** Thrown by the getters of write-only DSL properties. */
    fun noGetter(): RuntimeException = UnsupportedOperationException("Property does not have a getter")

    /** The context new children of [manager] are created with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /** Theme 0 keeps [ctx]; any other theme wraps it. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    /** Adds [view] to [manager]; a ViewGroup keeps params already set on the view or makes its defaults. */
    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is AnkoContext<*> -> manager.addView(view, null)
            else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
        }
    }

    /** Makes [view] the content of [activity]. */
    fun <T : View> addView(activity: Activity, view: T) = activity.setContentView(view)

    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has an unsupported type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
