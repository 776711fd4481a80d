// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// ankoView, the builder every DSL view goes through.
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

/** Creates the view with the parent's (themed) context, runs [init], then adds the view to this parent. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** Creates a parentless view. */
inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    return view
}

/** Creates the view and makes it the activity's content. */
inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
