/*
 * Scales design-width sizes to the real screen width proportionally.
 */
package cn.taldevan.rma.view.autoWidget

import com.blankj.utilcode.util.ScreenUtils

class AutoConfig(private val designWidth: Int) {

    fun auto(size: Number): Int {
        val realWidth = ScreenUtils.getScreenWidth()
        val realSize = (size.toFloat() * realWidth / designWidth).toInt()
        // Zero stays 0; negatives, or positives truncating to 0, become 1.
        return (if (size.toDouble() > 0 && realSize > 0 || size.toDouble() == 0.0) realSize else null) ?: 1
    }
}
