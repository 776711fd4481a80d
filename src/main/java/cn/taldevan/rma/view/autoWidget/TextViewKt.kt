/*
 * Write-only TextView extension properties. Each getter is deprecated at ERROR level and throws,
 * so reading one fails to compile and only assignment works. The setters turn a number, a color
 * string or a resource id into the call TextView needs. Function forms under distinct JVM names
 * give the same setters to receiver-style and view-argument call sites. marquee sets up
 * single-line scrolling text.
 */
@file:JvmName("TextViewKt")

package cn.taldevan.rma.view.autoWidget

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import kotlin.DeprecationLevel
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.singleLine

/**
 * autoSize converts the value, and its result is applied as raw pixels, so no further sp or dp
 * scaling happens.
 */
var TextView.textSizeAuto: Number
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw AnkoInternals.noGetter()
    set(value) {setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSize(value).toFloat())}


/**
 * Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
 * IllegalArgumentException on one it cannot parse.
 */
var TextView.textColorStr: String
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw AnkoInternals.noGetter()
    set(v) = setTextColor(Color.parseColor(v))

/**
 * The value is a color resource id, not a color. A literal such as 0xFF000000 would be looked up
 * as an id and throw Resources.NotFoundException.
 */
var TextView.textColorInt: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw AnkoInternals.noGetter()
    set(v) = setTextColor(resources.getColor(v))


/**
 * This parses the string the same way as textColorStr, but it applies to hint text only.
 */
var TextView.hintColorStr: String
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw AnkoInternals.noGetter()
    set(v) = setHintTextColor(Color.parseColor(v))



/*
 * The same four setters as functions, for the call sites that write setTextSizeAuto(n) in a view's
 * block or setTextSizeAuto(view, n). The JVM names differ from the property setters above.
 */
@JvmName("textSizeAuto") fun TextView.setTextSizeAuto(size: Number) { textSizeAuto = size }
/**
 * This form takes the view as an argument, for callers outside a TextView receiver.
 */
@JvmName("textSizeAutoOf") fun setTextSizeAuto(view: TextView, size: Number) { view.textSizeAuto = size }
@JvmName("textColorStr") fun TextView.setTextColorStr(color: String) { textColorStr = color }
@JvmName("textColorStrOf") fun setTextColorStr(view: TextView, color: String) { view.textColorStr = color }
@JvmName("textColorInt") fun TextView.setTextColorInt(colorRes: Int) { textColorInt = colorRes }
@JvmName("textColorIntOf") fun setTextColorInt(view: TextView, colorRes: Int) { view.textColorInt = colorRes }
@JvmName("hintColorStr") fun TextView.setHintColorStr(color: String) { hintColorStr = color }
@JvmName("hintColorStrOf") fun setHintColorStr(view: TextView, color: String) { view.hintColorStr = color }

/**
 * This takes a string resource id and resolves it through the view's resources before setting the
 * text.
 */
var TextView.textStr: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw AnkoInternals.noGetter()
    set(v) = setText(resources.getString(v))

fun TextView.marquee() {
    ellipsize = TextUtils.TruncateAt.MARQUEE
    // Marquee scrolling needs single-line text, since it only runs when the one line is
    // ellipsized.
    singleLine = true
    // The marquee only moves while the view is focused, which is why it is made focusable in both
    // modes and requests focus.
    isFocusable = true
    isFocusableInTouchMode = true
    // A limit of -1 repeats the marquee indefinitely.
    setMarqueeRepeatLimit(-1)
    // This takes focus from whichever view held it.
    requestFocus()
}
