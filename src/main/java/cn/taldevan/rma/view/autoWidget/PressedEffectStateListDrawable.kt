/*
 * Tints a single drawable while its view is pressed by switching a color filter in onStateChange,
 * instead of supplying a second image. Both state entries hold the same drawable, so there is
 * always something to draw.
 */
package cn.taldevan.rma.view.autoWidget

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Shows [drawable] as it is, and painted over with [pressedColor] while the view is pressed.
 */
class PressedEffectStateListDrawable(drawable: Drawable, private val pressedColor: Int) : StateListDrawable() {

    init {
        addState(intArrayOf(android.R.attr.state_pressed), drawable)
        addState(intArrayOf(), drawable)
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        if (stateSet.contains(android.R.attr.state_pressed)) {
            // SRC_IN keeps the drawable's shape and alpha but replaces its colours with
            // pressedColor.
            setColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
        } else {
            clearColorFilter()
        }
        return super.onStateChange(stateSet)
    }

    /**
     * Reporting itself as stateful makes the view send its state changes here.
     */
    override fun isStateful(): Boolean = true
}
