/*
 * Builds one classification tab for the home page: a fixed-size box whose centred text shows the
 * name from the bound section config. Tapping it hands the item's deliverygoodsid to the shared
 * YrdzHomeViewModel, so selection is handled there and not in the holder. Each holder reads its
 * current data only when drawing or clicking, so one instance can be rebound.
 */
package cn.taldevan.rma.view.base.home.yrdz.viewholder

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrDeliveryGoodsSectionConfig
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeViewModel

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
*
* 功能描述: 首页分类item视图控制器
*/
class ClassificationItemViewHolder(private val baseFragment: Fragment, private val viewModel:YrdzHomeViewModel) : BaseViewHolder<WrDeliveryGoodsSectionConfig>(baseFragment.activity!!){
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                background = resources.getDrawable(R.color.segtabment_bg_color)
                // The click handler is throttled to the first of rapid taps. If data has no value
                // yet, an empty id string is sent.
                onThrottleFirstClick {
                    viewModel.setSelectSpotGroupTradeSumData(data.value?.deliverygoodsid ?: "")
                }

                gravity = Gravity.CENTER
                textView {
                    gravity = Gravity.CENTER//文字居中
                    // Uniform auto-sizing is enabled before any text is bound so that names are
                    // scaled to fit. The text view asks for autoSize(210) width inside a row only
                    // autoSize(150) wide.
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)//先设置。后设置text
                    data.bindOptional(context){
                        text = it?.deliverygoodsname
                        setTextColorInt(R.color.rma_black_33)
                    }
                    setTextSizeAuto(31)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(210), wrapContent)
            }.layoutParams = LinearLayout.LayoutParams(autoSize(150), autoSize(80))
        }.lparams(autoSize(150), autoSize(90))
    }

    /**
     * Matches the outer lparams of 150 by 90. The inner clickable row is only 80 high, so part of
     * the item's height sits outside the clickable area.
     */
    override val itemSize = intArrayOf(autoSize(150),autoSize(90))
}
