// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// AnkoContext, the root a DSL tree is built into when it has no parent view.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    /** The one root view added to this context. */
    val view: View

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) =
        throw UnsupportedOperationException("AnkoContext holds a single root view")

    override fun removeView(view: View?) =
        throw UnsupportedOperationException("AnkoContext holds a single root view")
}

/** Keeps the first view added; with [setContentView] it also becomes the content of the owning activity. */
open class AnkoContextImpl<T>(
        override val ctx: Context,
        override val owner: T,
        private val setContentView: Boolean
) : AnkoContext<T> {
    private var root: View? = null

    override val view: View
        get() = root ?: throw IllegalStateException("No view has been added to this AnkoContext")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(root == null) { "AnkoContext already holds a view: $root" }
        root = view
        if (params != null) view.layoutParams = params
        if (setContentView) ((owner as? Activity) ?: (ctx as Activity)).setContentView(view)
    }
}

interface AnkoComponent<T> {
    fun createView(ui: AnkoContext<T>): View
}
