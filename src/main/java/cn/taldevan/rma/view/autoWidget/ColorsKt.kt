/*
 * Colour helpers: a luminance test, ColorStateList builders for the selected and normal states,
 * and theme colour lookups through QMUIResHelper.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import cn.taldevan.rma.R

import com.qmuiteam.qmui.util.QMUIResHelper

fun isLightColor(color: Int): Boolean {
    // Weighted luminance over the 0–255 range; e.g. pure white gives 1−1=0 < 0.5, so it is light;
    // black gives 1, so it is not light.
    return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5
}


fun createSelectStateColor(normal: String, selectedColor: String): ColorStateList {
    return createSelectStateColor(Color.parseColor(normal), Color.parseColor(selectedColor))
}

/**
 * The selected state is listed first because ColorStateList uses the first matching spec; the
 * empty spec matches every other state.
 */
fun createSelectStateColor(normal: Int, selectedColor: Int): ColorStateList = ColorStateList(
    arrayOf(
        intArrayOf(
            android.R.attr.state_selected
        ),
        intArrayOf()
    ), intArrayOf(
        selectedColor,
        normal
    )
)

val View.colorPrimary: Int
    get() = context.colorPrimary
val Context.colorPrimary: Int
    get() = QMUIResHelper.getAttrColor(this, R.attr.colorPrimary)
val Context.colorPrimaryDark: Int
    get() = QMUIResHelper.getAttrColor(this, R.attr.colorPrimaryDark)
