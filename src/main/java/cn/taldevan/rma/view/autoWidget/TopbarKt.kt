/*
 * Extension functions that fill a QMUITopBar with white back buttons, icon and text menu buttons,
 * and titles, built with the Anko layout DSL. Each button builder wraps its content in a frame or
 * linear layout whose height is the top bar height. It hooks clicks through onThrottleFirstClick,
 * registers the layout under a fixed id and returns that id. commonTitle looks those ids up to
 * choose its alignment, so add buttons before calling it.
 */
package cn.taldevan.rma.view.autoWidget

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

import cn.taldevan.rma.R

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import java.util.concurrent.TimeUnit

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

fun QMUITopBar.commonLeftButton(onClick: ((View) -> Unit)? = null): Int {
    return leftButton(onClick = onClick)
}
fun QMUITopBar.commonLeftButtonTwo(onClick: ((View) -> Unit)? = null): Int {
    // Same as commonLeftButton, but the icon is autoSize(30) square instead of the default
    // autoSize(48).
    return leftButton(imageSize = autoSize(30),onClick = onClick)
}
fun QMUITopBar.leftButton(
        imageResource: Int = R.mipmap.back,
        buttonWidth: Int? = null,
        imageSize:Int = autoSize(48),
        showDivider: Boolean = false,
        onClick: ((View) -> Unit)? = null): Int {
    val h = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
    // mutate() gives this view its own drawable state, so the white tint does not carry over to
    // other users of the same resource.
    val drawable = AppCompatResources.getDrawable(context, imageResource)?.let {
        val inputDrawable = it.mutate()
        DrawableCompat.setTint(inputDrawable, Color.WHITE)
        inputDrawable
    }
    val rootView = _FrameLayout(context).apply {
        imageView {
            // If the drawable cannot be loaded, the view falls back to the raw resource, which
            // then shows untinted.
            if (drawable == null)
                setImageResource(imageResource)
            else
                setImageDrawable(drawable)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }.lparams(imageSize,imageSize){
            gravity = Gravity.CENTER
        }

        // The divider is 1 wide and autoSize(48) tall, pinned to the right edge and centred
        // vertically, to separate the button from the title.
        if (showDivider) {
            view {
                backgroundColor = Color.WHITE
            }.lparams(autoSize(1), autoSize(48)) {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
    }
    // Without a click handler the button closes the hosting activity
    rootView.onThrottleFirstClick {
        onClick?.invoke(rootView) ?: (rootView.context as Activity).finish()
    }
    // With no buttonWidth the button is square, h by h.
    val w = buttonWidth ?: h
    // It registers under QMUI's left-back id, which commonTitle checks to decide whether to centre
    // the title.
    addLeftView(rootView, R.id.qmui_topbar_item_left_back, RelativeLayout.LayoutParams(w, h))
    return R.id.qmui_topbar_item_left_back
}

fun QMUITopBar.leftButtons(
        showDivider: Boolean = true,
        block: _LinearLayout.(bh: Int, bw: Int, interval: Int) -> Unit): Int {
    val h = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
    val rootView = _LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        // The block gets the bar height, autoSize(48) and Color.WHITE as its three arguments. It
        // runs before the divider is added, so the divider ends up as the last child, after the
        // caller's views.
        block.invoke(this, h, autoSize(48), Color.WHITE)
        if (showDivider) {
            view {
                backgroundColor = Color.WHITE
            }.lparams(autoSize(1), autoSize(48)) {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
    }
    // A wrap_content width lets the row grow with the caller's buttons. Sharing the single-button
    // id means commonTitle treats the row as a left view.
    addLeftView(rootView, R.id.qmui_topbar_item_left_back, RelativeLayout.LayoutParams(wrapContent, h))
    return R.id.qmui_topbar_item_left_back
}


fun QMUITopBar.commonMenuButton(
        imageResource: Int,
        width: Int = autoSize(48),
        height: Int = autoSize(48),
        onClick: (View) -> Unit): Int {
    // Unlike leftButton, this height is not passed through autoSize, and it sizes a square w by w
    // container around the width by height icon.
    val w = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
    // No tint is applied here, so the icon keeps its own colours. A null drawable leaves the
    // ImageView empty.
    val drawable = AppCompatResources.getDrawable(context, imageResource)?.run {
        this.mutate()
    }
    val rootView = _FrameLayout(context).apply {
        imageView {
            setImageDrawable(drawable)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }.lparams(width, height) {
            gravity = Gravity.CENTER
        }
    }
    rootView.onThrottleFirstClick(500L, TimeUnit.MILLISECONDS, onClick)
    addRightView(rootView, R.id.top_bar_right_button, RelativeLayout.LayoutParams(w, w))
    return R.id.top_bar_right_button
}

/**
 * The init block runs after the white, padded defaults, so it can override any of them.
 */
fun QMUITopBar.commonTextButton(text: String, init: (TextView.() -> Unit)? = null, onClick: (View) -> Unit): Int {
    val h = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
    val rootView = _FrameLayout(context).apply {
        textView {
            setPadding(autoSize(32), 0, autoSize(32), 0)
            id = R.id.top_bar_right_text
            setText(text)
            textColor = Color.WHITE
            textSizeAuto = 36
            init?.invoke(this)
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
        }.onThrottleFirstClick(500L, TimeUnit.MILLISECONDS, onClick)
    }
    // It uses the same id as commonMenuButton, so either one counts as a right view for
    // commonTitle.
    addRightView(rootView, R.id.top_bar_right_button, RelativeLayout.LayoutParams(wrapContent, h))
    return R.id.top_bar_right_button
}

fun QMUITopBar.commonTitle(titleGravity: Int? = null, init: (TextView.() -> Unit)? = null) {
    val lp = RelativeLayout.LayoutParams(wrapContent, matchParent)
    val tv = TextView(context).apply {
        setPadding(0, 0, autoSize(32), 0)
        id = R.id.action_bar_title
        textSize = 18f
        textColor = Color.WHITE
        gravity = Gravity.CENTER
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        setMaxLines(1)
        setMaxEms(15)
        ellipsize = TextUtils.TruncateAt.END
        init?.invoke(this)
    }
    // A left view forces centring, and titleGravity only matters without one. Rules add up: with a
    // right button, no left button and Gravity.START, both CENTER_HORIZONTAL and
    // ALIGN_PARENT_START are set.
    val leftView: View? = findViewById(R.id.qmui_topbar_item_left_back)
    val rightView = findViewById<View>(R.id.top_bar_right_button)
    if (rightView != null) {
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
    }
    if (leftView != null) {
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
    } else {
        when (titleGravity) {
            Gravity.START -> // Android SDK 17 以上版本，addRule 方法才支持 alignParentStart
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
            Gravity.END -> // Android SDK 17 以上版本，addRule 方法才支持 alignParentEnd
                lp.addRule(RelativeLayout.ALIGN_PARENT_END)
            else ->
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }
    addView(tv, lp)
}

/**
 * It always centres horizontally, with no id and no look-up of buttons. The text is 16sp, and the
 * init block can override it.
 */
fun QMUITopBar.centerTitle(init: (TextView.() -> Unit)? = null) {
    val lp = RelativeLayout.LayoutParams(wrapContent, matchParent)
    val tv = TextView(context).apply {
        textSize = 16f
        textColor = Color.WHITE
        gravity = Gravity.CENTER

        init?.invoke(this)
    }
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
    addView(tv, lp)
}
