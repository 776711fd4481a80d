/*
 * Extension functions for Android views: mapping a nullable flag to a visibility constant, click
 * handlers built on RxBinding's click stream, sizing by screen-width percentage, enlarging the
 * touch area through the parent, and padding scaled by autoSize. The functions are independent;
 * the only state kept is the click-time array each multiClick call holds for its own subscription.
 */
package cn.taldevan.rma.view.autoWidget

import android.graphics.Rect
import android.os.SystemClock
import android.view.TouchDelegate
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Null gives i, true gives VISIBLE and false always gives GONE, so
 * false.trans2Visibility(View.INVISIBLE) is still GONE.
 */
fun Boolean?.trans2Visibility(i: Int = View.GONE) = if (this == null) i else if (this) View.VISIBLE else View.GONE

/**
 * desc 防止快速点击导致多次调用,默认不能超过1秒
 */
fun View.onThrottleFirstClick(duration: Long = 1000, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, onClick: ((v: View) -> Unit)? = null) {
    // throttleFirst lets the first click of each window through and drops the rest, so with the
    // default 1000 ms, clicks at 0, 400 and 1200 ms invoke onClick at 0 and 1200.
    RxView.clicks(this).throttleFirst(duration, timeUnit).subscribe {
        onClick?.invoke(this)
    }
}


/**
 * desc 防止快速点击导致多次调用,默认不能超过0.1秒
 */
fun View.onThrottleShortFirstClick(duration: Long = 100, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, onClick: ((v: View) -> Unit)? = null) {
    // Same as above with a 100 ms window, for buttons that must react to quicker repeats.
    RxView.clicks(this).throttleFirst(duration, timeUnit).subscribe {
        onClick?.invoke(this)
    }
}


/**
 * desc 占屏幕宽度百分比
 */
fun <T : View> T.widthProcent(procent: Int) = (procent.toFloat().div(100) * ScreenUtils.getScreenWidth()).toInt()

// 绑定多次点击
fun View.multiClick(multiTime: Int = 2, block: (() -> Unit)? = null) {
    // Holds the uptimes of the last multiTime clicks, oldest first, starting as zeros.
    val clickArray = LongArray(multiTime)
    RxView.clicks(this).subscribe {
        // Shifts every time one slot left, dropping the oldest, so the newest can go in the last
        // slot.
        System.arraycopy(clickArray, 1, clickArray, 0, clickArray.size - 1)
        val uptimeMillis = SystemClock.uptimeMillis()
        clickArray[clickArray.lastIndex] = uptimeMillis
        // Fires when the oldest stored click is within 2000 ms of the current one; with multiTime
        // 3, clicks at 5000, 5900 and 6800 fire because 5000 >= 4800.
        if (clickArray.first() >= uptimeMillis - 2000) {
            block?.invoke()
            // Zeroing means the next trigger needs a full new run of multiTime clicks.
            clickArray.fill(0)
        }
    }
}

/**
 * 通过父控件的触摸代理扩大控件的点击范围
 */
fun View.expandViewTouchDelegate(left: Int, top: Int, right: Int, bottom: Int) {
    // Posting defers the work until after layout, so getHitRect returns the laid-out bounds.
    post {
        val parent = parent
        // The parent of a root view is not a View, and then nothing is set.
        if (View::class.java.isInstance(parent)) {
            val rect = Rect()
            isEnabled = true
            getHitRect(rect)
            // The hit rect is in parent coordinates; bounds of (10,10,50,50) with 20 on every side
            // become (-10,-10,70,70). A parent keeps a single touchDelegate, so a later call for a
            // sibling replaces this one.
            rect.top -= top
            rect.bottom += bottom
            rect.left -= left
            rect.right += right
            (parent as? View).let { it?.touchDelegate = TouchDelegate(rect, this) }
        }
    }
}


/**
 * Each non-null argument is scaled by autoSize and each null keeps the current padding, so
 * setPaddingAuto(paddingTopAuto = 20) changes only the top.
 */
fun View.setPaddingAuto(
        paddingLeftAuto: Number? = null,
        paddingTopAuto: Number? = null,
        paddingRightAuto: Number? = null,
        paddingBottomAuto: Number? = null) =
        setPadding(
                paddingLeftAuto?.autoSize() ?: paddingLeft,
                paddingTopAuto?.autoSize() ?: paddingTop,
                paddingRightAuto?.autoSize() ?: paddingRight,
                paddingBottomAuto?.autoSize() ?: paddingBottom)
