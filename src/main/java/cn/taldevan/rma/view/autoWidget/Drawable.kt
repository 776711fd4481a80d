/*
 * Builds and transforms drawables for views: scaled bitmaps with insets, tinted copies of
 * resources, and rounded, circular and state-switching backgrounds. The resource-id and
 * colour-string overloads convert their input with ContextCompat.getDrawable or Color.parseColor
 * and delegate to the Drawable or Int versions. Rounded shapes come from QMUIRoundButtonDrawable
 * with fixed corner radii, and some sizes pass through autoSize. The pressed and selected variants
 * are StateListDrawables whose catch-all state is added last.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import cn.taldevan.rma.R

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/** 根据尺寸和xml资源文件来获取到Drawable */
fun Context.getDrawableWithSize(@DrawableRes imageRes: Int, width: Int, height: Int, padding: Int = 0): Drawable = this.getDrawableWithSize(ContextCompat.getDrawable(this, imageRes)!!, width, height, arrayOf(padding, padding, padding, padding))

/**
 * Padding is packed in the order left, top, right, bottom, and the overload below reads it by
 * position.
 */
fun Context.getDrawableWithSize(@DrawableRes imageRes: Int, width: Int, height: Int, paddingLeft: Int = 0, paddingTop: Int = 0, paddingRight: Int = 0, paddingBottom: Int = 0): Drawable = this.getDrawableWithSize(ContextCompat.getDrawable(this, imageRes)!!, width, height, arrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom))

/**
 * Only a BitmapDrawable is resized: its bitmap is scaled to width by height with filtering, inset
 * by the padding entries and wrapped as a single layer. Any other drawable comes back unchanged,
 * ignoring size and padding. Missing array entries count as 0, so arrayOf(4) gives a left inset of
 * 4 and none elsewhere.
 */
fun Context.getDrawableWithSize(drawable: Drawable, width: Int, height: Int, padding: Array<Int>): Drawable =
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            LayerDrawable(arrayOf<Drawable>(InsetDrawable(BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true)), padding.getOrNull(0)
                    ?: 0, padding.getOrNull(1) ?: 0, padding.getOrNull(2) ?: 0, padding.getOrNull(3) ?: 0)))
        } else drawable

/** 获取Drawable并修改颜色 */
fun Context.getTintDrawable(@DrawableRes imageSrc: Int, tintColorStr: String, statusColor: Boolean = true): Drawable = getTintDrawable(ContextCompat.getDrawable(this, imageSrc)!!, Color.parseColor(tintColorStr), statusColor)

fun Context.getTintDrawable(@DrawableRes imageSrc: Int, tintColorStr: Int, statusColor: Boolean = true): Drawable = getTintDrawable(ContextCompat.getDrawable(this, imageSrc)!!, tintColorStr, statusColor)

fun Context.getTintDrawable(imageSrc: Drawable, tintColorStr: String, statusColor: Boolean = true): Drawable = getTintDrawable(imageSrc, Color.parseColor(tintColorStr), statusColor)

fun Context.getTintDrawable(imageSrc: Drawable, tintColor: Int, statusColor: Boolean = true): Drawable {
    // 要根据需求，修改背景图片 颜色
    val copyDrawable = imageSrc.constantState?.newDrawable()
    // Calling mutate on the new copy keeps the tint from reaching other drawables that share the
    // resource's state. If the source has no constant state, the copy is null and both branches
    // below throw at !!.
    var drawable: Drawable? = copyDrawable?.mutate()
    // A colour of 0 skips tinting and keeps the original colours.
    if (tintColor != 0 && drawable != null) {
        DrawableCompat.setTint(drawable, tintColor)
    }
    val unPressedColor = ContextCompat.getColor(this, R.color.rma_gray_color)
    if (statusColor) {
        // With statusColor set, the tinted copy is wrapped in PressedEffectStateListDrawable
        // together with the rma_gray_color value.
        drawable = drawable?.let { PressedEffectStateListDrawable(it, unPressedColor) }!!
    } else {
        drawable!!
    }
    return drawable
}

/** 创建圆角方形描边背景 */
fun createRoundRectStokeDrawable(color: String, corner: Int, stroke: Int = 1): Drawable {
    return createRoundRectStokeDrawable(Color.parseColor(color), corner, stroke)
}

/** 创建圆角方形描边背景 */
fun createRoundRectStokeDrawable(color: Int, corner: Int, stroke: Int = 1): Drawable {
    return QMUIRoundButtonDrawable().also { drawable ->
        drawable.setIsRadiusAdjustBounds(false)//不使用圆角占比作为圆角半径，以支持直接为具体的圆角值
        // Only the stroke width passes through autoSize here; the corner radius is used as given,
        // whereas createRectDrawable scales its radius.
        drawable.setStroke(autoSize(stroke), color)
        drawable.setCornerRadius(corner.toFloat())
    }
}

/** 创建圆角方形背景 */
fun createRoundRectDrawable(color: String, corner: Int, statusColor: Boolean = false): Drawable =
        createRoundRectDrawable(Color.parseColor(color), corner, statusColor)

/** 创建圆角方形背景, written "#rrggbb".createRoundRectDrawable(corner) */
@JvmName("createRoundRectDrawableOf")
fun String.createRoundRectDrawable(corner: Int, statusColor: Boolean = false): Drawable =
        createRoundRectDrawable(this, corner, statusColor)

/** 创建圆角方形背景 */
fun createRoundRectDrawable(color: Int, corner: Int, statusColor: Boolean = false): Drawable =
        if (statusColor) {
            // Two separate drawables are built so that the colour filter on the pressed one does
            // not also change the normal one.
            val unPressDrawable = createRectDrawable(color, corner)
            val pressDrawable = createRectDrawable(color, corner).also { it.setColorFilter(Color.parseColor("#77FFFFFF"), PorterDuff.Mode.DARKEN) }
            createPressStateDrawable(unPressDrawable, pressDrawable)
        } else {
            createRectDrawable(color, corner)
        }

/** 根据颜色及大小，创建圆角方形背景 */
private fun createRectDrawable(color: Int, corner: Int): QMUIRoundButtonDrawable {
    return QMUIRoundButtonDrawable().also { drawable ->
        drawable.setIsRadiusAdjustBounds(false)//不使用圆角占比作为圆角半径，以支持直接为具体的圆角值
        drawable.setColor(color)
        drawable.setCornerRadius(autoSize(corner).toFloat())
    }
}

/** 创建圆形背景 */
fun createCircleDrawable(color: String): Drawable = createCircleDrawable(Color.parseColor(color))

/** 创建圆形背景 */
fun createCircleDrawable(color: Int): Drawable {
    // Unlike the rect builders, this sets no corner radius and leaves the radius mode unchanged.
    return QMUIRoundButtonDrawable().also {
        it.setColor(color)
    }
}

/** 创建选中态切换drawable */
fun createSelectStateDrawable(normal: Drawable, selected: Drawable): Drawable {
    val stateListDrawable = StateListDrawable()
    // StateListDrawable uses the first state set that matches, and the empty set matches every
    // state. The selected entry must therefore be added first, or it would never show.
    stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selected)
    stateListDrawable.addState(intArrayOf(), normal)
    return stateListDrawable
}

/** 创建按压态切换drawable */
fun createPressStateDrawable(normal: Drawable, selected: Drawable): Drawable {
    val stateListDrawable = StateListDrawable()
    // Same ordering rule as above: the pressed entry goes first and the catch-all last.
    stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), selected)
    stateListDrawable.addState(intArrayOf(), normal)
    return stateListDrawable
}
