package cn.taldevan.rma.view.base.main.withdrawmanagement.adapter

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

/**
 * Card gallery effect: the centred card at full size, its neighbours scaled down and dimmed the
 * further they sit from the centre.
 */
class ScaleTransformerCardView(context: Context) : ViewPager.PageTransformer {
    private val minScale = 0.85f
    private val minAlpha = 0.6f

    override fun transformPage(page: View, position: Float) {
        val offset = abs(position).coerceAtMost(1f)
        page.scaleX = 1 - (1 - minScale) * offset
        page.scaleY = page.scaleX
        page.alpha = 1 - (1 - minAlpha) * offset
    }
}
