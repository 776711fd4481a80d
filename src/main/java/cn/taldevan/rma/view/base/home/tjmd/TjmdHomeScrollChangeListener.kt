/*
 * Scroll listener for the nested scroll view that logs each new horizontal and vertical scroll
 * offset under a fixed log tag.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.graphics.Rect
import android.view.View

import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.LogUtils

class TjmdHomeScrollChangeListener(private val nestedScrollView: NestedScrollView) : View.OnScrollChangeListener{
    override fun onScrollChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int) {
        val rect = Rect()
        nestedScrollView.getHitRect(rect)
        LogUtils.eTag("adakhsfkjahsfa","x = $p1"+"y = $p2")
    }
}
