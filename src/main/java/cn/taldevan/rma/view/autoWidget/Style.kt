/*
 * Background drawable helpers built on QMUIRoundButtonDrawable. Corner sizes go through autoSize
 * before use, and colour strings go through Color.parseColor, which throws
 * IllegalArgumentException for an unparseable string.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

fun Context.getAttrColor(attr: Int): Int {
    return QMUIResHelper.getAttrColor(this, attr)
}

fun createCommonRoundBg(): Drawable {
    return createRoundRectDrawable("#ffffff", 10)
}

fun createCommonBlueRoundBg(): Drawable {
    return createRoundRectDrawable("#31a5ff", 10)
}

fun createCommonTopRoundBg(color: String = "#ffa531", corner: Int = 24): Drawable {
    return QMUIRoundButtonDrawable().apply {
        setIsRadiusAdjustBounds(false)
        setColor(Color.parseColor(color))
        // cornerRadii holds x and y radii for top-left, top-right, bottom-right and bottom-left,
        // so only the top two corners are rounded here.
        autoSize(corner).toFloat().let {
            cornerRadii = floatArrayOf(
                    it, it,
                    it, it,
                    0f, 0f,
                    0f, 0f
            )
        }
    }
}

/**
 * Square corners, matching the flat edges of the top and bottom variants.
 */
fun createCommonCenterBg(color: String = "#ffa531"): Drawable {
    return QMUIRoundButtonDrawable().apply {
        setIsRadiusAdjustBounds(false)
        setColor(Color.parseColor(color))
        cornerRadius = 0f
    }
}

fun createCommonBottomRoundBg(color: String = "#ffa531", corner: Int = 24): Drawable {
    return QMUIRoundButtonDrawable().apply {
        setIsRadiusAdjustBounds(false)
        setColor(Color.parseColor(color))
        // Mirror of the top variant: only the bottom-right and bottom-left pairs are rounded.
        autoSize(corner).toFloat().let {
            cornerRadii = floatArrayOf(
                    0f, 0f,
                    0f, 0f,
                    it, it,
                    it, it
            )
        }
    }
}
