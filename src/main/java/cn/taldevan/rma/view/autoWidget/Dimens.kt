package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.view.View

import cn.taldevan.rma.R

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.jetbrains.anko.px2dip

/**
 * 自适应屏幕尺寸的转换
 * @param size
 * @param weight 宽度分多少份
 */
fun autoSize(size: Number, weight: Int = 900): Int {
    // A new AutoConfig is built on every call, using the default 900 unless another weight is
    // given.
    return AutoConfig(weight).auto(size)
}

/**
 * The same conversion at the default weight, for the n.autoSize(), n.autoSize and n.auto forms.
 */
fun Number.autoSize(): Int = autoSize(this, 900)
val Number.autoSize: Int get() = autoSize(this, 900)
val Number.auto: Int get() = autoSize(this, 900)

/**
 * The value goes through autoSize first and is then converted from px to dip.
 */
fun View.px2dp(autoSize: Number): Float = context.px2dp(autoSize(autoSize))
fun Context.px2dp(autoSize: Number): Float = px2dip(autoSize(autoSize))

/**
 * 获取TopBar自适应高度
 *Context.getTopBarSize()
 */
fun Context.getTopBarSize(): Int = AutoConfig(900).auto(QMUIResHelper.getAttrDimen(this, R.attr.qmui_topbar_height))

/**
 * 获取StatusBar的高度
 *Context.getStatusBarSize()
  */
fun Context.getStatusBarSize(): Int = QMUIStatusBarHelper.getStatusbarHeight(this)
