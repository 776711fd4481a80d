/*
 * Builds one list item for a WrGoodsPerformanceStepData with Anko layout code: a row on a
 * background drawable showing the step info, and below it a centered row showing the step date.
 * Both texts come from data.bindOptional, so they track whichever item the holder is bound to, and
 * a null item gives null text.
 */
package cn.taldevan.rma.view.base.hnstmain.performancetemplate

import androidx.appcompat.app.AppCompatActivity
import android.view.Gravity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class PerformanceItemViewHolder(private val activity: AppCompatActivity,private val viewModel: PerformanceTemplateViewModel) : BaseViewHolder<WrGoodsPerformanceStepData>(activity) {

    /**
     * Both dimensions wrap content, so the item's size comes from the fixed heights and margins
     * set in createContentView.
     */
    override val itemSize = intArrayOf(wrapContent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                backgroundResource = R.drawable.yrdz_item_bg
                gravity = Gravity.CENTER_VERTICAL
                setPadding(autoSize(10), 0, autoSize(10), 0)
                textView {
                    // Sets the label from the bound data through bindOptional rather than reading
                    // it once when the view is created.
                    data.bindOptional(context){
                        text = it?.stepinfo
                    }
                    textSizeAuto = 34
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent,autoSize(72)){topMargin = autoSize(20)}
            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView {
                    data.bindOptional(context){
                        text = it?.stepdate
                    }
                    textSizeAuto = 29
                    textColorStr = "#2481DD"
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(52))
        }.lparams(wrapContent, autoSize(175)){marginStart = autoSize(20)}
    }
}
