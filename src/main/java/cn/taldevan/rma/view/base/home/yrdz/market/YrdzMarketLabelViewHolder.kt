/*
 * Shows one string as a label on the market page. A centred linear layout with the yrdz_label_bg
 * background holds a single text view that follows the holder's data. itemSize reports the same
 * box the layout's lparams use.
 */
package cn.taldevan.rma.view.base.home.yrdz.market

import android.view.Gravity
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
*
* 功能描述: 行情页标题数据视图
*/
class YrdzMarketLabelViewHolder (private val fragment: Fragment): BaseViewHolder<String>(fragment.context!!){
    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER
            backgroundResource = R.drawable.yrdz_label_bg
            setPadding(autoSize(10), 0, autoSize(10), 0)
            textView{
                // Text is set from each value that data delivers through bindOptional, so
                // rebinding the holder changes the label without rebuilding the view.
                data.bindOptional(context){
                    text = it
                }
                setTextSizeAuto(29)
                setTextColorInt(R.color.rma_black_33)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent,wrapContent)
        }.lparams(width = wrapContent, height = autoSize(50))//相对于线性布局的位置加载布局参数
        }

    /**
     * Keep this equal to the lparams above (wrap content wide, autoSize(50) high) so the reported
     * item size matches the built view, and change both together.
     */
    override val itemSize = intArrayOf(wrapContent, autoSize(50))
}
