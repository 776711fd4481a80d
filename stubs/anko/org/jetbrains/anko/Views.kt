// Stand-in replacement for Anko, written for this project (Anko is served by no registry):
// the view builders. Each creates the view, runs its init block and adds it to the parent
// (or, called on an Activity, makes it the content; on a Context, returns it parentless).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import android.widget.ViewFlipper
import org.jetbrains.anko.custom.ankoView as build

// Layouts, on a parent, an Activity or a Context.

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        build({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        build({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
        build({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = build({ _LinearLayout(it) }, 0, init)
inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = build({ _LinearLayout(it) }, 0, init)
inline fun Activity.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = build({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = build({ _RelativeLayout(it) }, 0, init)
inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = build({ _RelativeLayout(it) }, 0, init)
inline fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = build({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = build({ _FrameLayout(it) }, 0, init)
inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = build({ _FrameLayout(it) }, 0, init)
inline fun Activity.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = build({ _FrameLayout(it) }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = build({ _ScrollView(it) }, 0, init)
inline fun Context.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = build({ _ScrollView(it) }, 0, init)
inline fun Activity.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = build({ _ScrollView(it) }, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): HorizontalScrollView =
        build({ _HorizontalScrollView(it) }, 0, init)

inline fun ViewManager.viewFlipper(init: ViewFlipper.() -> Unit = {}): ViewFlipper = build({ ViewFlipper(it) }, 0, init)

// Plain views.

inline fun ViewManager.textView(text: CharSequence? = null, init: TextView.() -> Unit = {}): TextView =
        build({ TextView(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
        build({ TextView(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.themedTextView(theme: Int = 0, init: TextView.() -> Unit = {}): TextView =
        build({ TextView(it) }, theme, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = build({ ImageView(it) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
        build({ ImageView(it).apply { setImageResource(imageResource) } }, 0, init)

inline fun ViewManager.themedImageView(theme: Int = 0, init: ImageView.() -> Unit = {}): ImageView =
        build({ ImageView(it) }, theme, init)

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = build({ EditText(it) }, 0, init)

inline fun ViewManager.button(text: CharSequence? = null, init: Button.() -> Unit = {}): Button =
        build({ Button(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox = build({ CheckBox(it) }, 0, init)

inline fun ViewManager.datePicker(init: DatePicker.() -> Unit = {}): DatePicker = build({ DatePicker(it) }, 0, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space = build({ Space(it) }, 0, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View = build({ View(it) }, 0, init)

/** Inflates [layoutId] with this parent's context; a ViewGroup parent turns the layout_* attributes into params. */
inline fun <reified T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T =
        build({ LayoutInflater.from(it).inflate(layoutId, this as? ViewGroup, false) as T }, 0, init)

// Names some files import from this package. Calls of setImageResource and setBackgroundResource
// reach the Android members of the same name (these only let the imports resolve); setTextResource
// sets a string resource; ankoView is the one of .custom.

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ImageView.setImageResource(resId: Int) = setImageResource(resId)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun View.setBackgroundResource(resId: Int) = setBackgroundResource(resId)

fun TextView.setTextResource(resId: Int) = setText(resId)

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
        build(factory, theme, init)
