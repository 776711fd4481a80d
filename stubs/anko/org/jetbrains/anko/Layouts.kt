// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// the layout classes the DSL builds into, each with lparams for the children built inside it.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/*
 * Inside a builder block the layout is an implicit receiver, so `child.lparams(...)` picks the
 * member of the innermost layout and gives the child that layout's own LayoutParams type.
 */

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float,
                                    init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)

/** [view] must have an id, or the rule would anchor to nothing. */
fun RelativeLayout.LayoutParams.rightOf(view: View) {
    require(view.id != View.NO_ID) { "rightOf needs a view with an id" }
    addRule(RelativeLayout.RIGHT_OF, view.id)
}

/**
 * Top-level form, for a view built on a parent named explicitly (`ui.linearLayout { }.lparams(w, h)`),
 * where no layout above is an implicit receiver: resizes the params the parent gave the view when
 * it was added (so they keep the parent's type), or sets plain params if it has none.
 */
fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
    val params = layoutParams
    if (params == null) {
        layoutParams = ViewGroup.LayoutParams(width, height)
    } else {
        params.width = width
        params.height = height
        layoutParams = params
    }
    return this
}
