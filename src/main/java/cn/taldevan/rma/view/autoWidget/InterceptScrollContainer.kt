/*
 * LinearLayout that claims every touch event: onInterceptTouchEvent always returns true, so
 * children never receive touches, and each event is logged.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils

class InterceptScrollContainer : LinearLayout {
    companion object {
        private val TAG: String = InterceptScrollContainer::class.java.name
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        LogUtils.eTag("onInterceptTouchEvent", "onInterceptTouchEvent=$ev")
        return true
    }
}
