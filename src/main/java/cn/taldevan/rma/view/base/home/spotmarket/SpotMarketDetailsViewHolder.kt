/*
 * Builds one list row for a SpotGoodsPriceData item as three equal-width, centered columns: the
 * operate time, the price per unit and the operator name. Each column's text view passes a lambda
 * to bindOptional on the holder's data. The lambda receives the possibly null item and sets the
 * text from it. The row and each of its cells are 100 auto-sized units tall.
 */
package cn.taldevan.rma.view.base.home.spotmarket

import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class SpotMarketDetailsViewHolder(private val activity: AppCompatActivity, private val viewModel: SpotMarketPriceViewModel) : BaseViewHolder<SpotGoodsPriceData>(activity) {
    /**
     * The row spans the parent's width and wraps its height, while the inner layout fixes the
     * height at 100 auto-sized units.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            // The layout params set after this block give each column zero width and weight 1, so
            // the three columns share the row's width equally.
            linearLayout {
                gravity = Gravity.CENTER
                textView {
                    data.bindOptional(context) {
                        // A null item or null time leaves the text null; otherwise the time is
                        // formatted with the year-month-day hour:minute pattern.
                        text = it?.operatetime?.isShowTimeString("yyyy-MM-dd HH:mm")
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(0, 100.autoSize(), 1f)
            linearLayout {
                gravity = Gravity.CENTER
                textView {
                    data.bindOptional(context) {
                        // Joins the price's isBlankString result, the 元 sign and the enumdicname
                        // value into one label.
                        text = "${it?.spotgoodsprice?.isBlankString()}元/${it?.enumdicname}"
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(0, 100.autoSize(), 1f)
            linearLayout {
                gravity = Gravity.CENTER
                textView {
                    data.bindOptional(context) {
                        text = it?.operatorname?.isBlankString()
                    }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(0, 100.autoSize(), 1f)
        }.lparams(matchParent, 100.autoSize())
    }
}
