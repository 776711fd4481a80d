// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// write-only view properties for the DSL blocks, and the dip/px helpers.
@file:Suppress("DEPRECATION")

package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Gallery
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals.noGetter

private const val NO_GETTER = "Property does not have a getter"

var View.backgroundResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setBackgroundColor(resources.getColor(v, context.theme))

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

var View.padding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setPadding(v, v, v, v)

var ImageView.imageResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setImageResource(v)

var TextView.textResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setText(v)

var TextView.textColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setTextColor(resources.getColor(v, context.theme))

var TextView.singleLine: Boolean
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setSingleLine(v)

/** Gallery has a gravity setter but no getter. (Calls on other views reach their own gravity.) */
var Gallery.gravity: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = throw noGetter()
    set(v) = setGravity(v)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

fun Context.px2dip(px: Int): Float = px.toFloat() / resources.displayMetrics.density
