/*
 * Builds one row of a change-log list as a horizontal strip 100 auto units tall, made of four
 * 225-wide columns: the update time, the before and after values stacked as percentages, the log
 * remark and the applicant name. Each text view registers its own binding on the shared data
 * holder through bindOptional, so every cell sets its text again whenever a new item is bound.
 * Safe calls throughout mean a missing item or field sets the text to null.
 */
package cn.taldevan.rma.view.base.home.commodity.viewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsChangeLogData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ChangeLogViewHolder(private val activity: AppCompatActivity):BaseViewHolder<MiddleGoodsChangeLogData>(activity){
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            textView {
                gravity = Gravity.CENTER
                // With a null item or updatetime the chain yields null, which a TextView shows as
                // empty text.
                data.bindOptional(context){
                    text = it?.updatetime?.isShowTimeString("MM-dd HH:mm")
                }
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(31)
            }.lparams(width = autoSize(225),height = autoSize(100))
            // Before and after values share one 225x100 cell, stacked vertically; they do not get
            // two columns.
            verticalLayout {
                textView {
                    gravity = Gravity.CENTER
                    data.bindOptional(context){
                        text = it?.beforevalue?.toPercentage()
                    }
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(25)
                }.lparams(width = autoSize(225),height = wrapContent){
                    // Only the upper text view gets this 15-unit top margin, which pushes the
                    // stacked pair down inside the fixed 100-unit cell.
                    topMargin = autoSize(15)
                }
                textView {
                    gravity = Gravity.CENTER
                    data.bindOptional(context){
                        text = it?.aftervalue?.toPercentage()
                    }
                    setTextColorInt(R.color.hint_text_color)
                    setTextSizeAuto(25)
                }.lparams(width = autoSize(225),height = wrapContent)
            }.lparams(width = autoSize(225),height = autoSize(100))
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context){
                    text = it?.logremark?.isBlankString()
                }
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(31)
            }.lparams(width = autoSize(225),height = autoSize(100))

            // Same style as the remark column: 31 text size, centred, 225x100, filled from
            // applyname.
            textView {
                gravity = Gravity.CENTER
                data.bindOptional(context){
                    text = it?.applyname?.isBlankString()
                }
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(31)
            }.lparams(width = autoSize(225),height = autoSize(100))
        }.lparams(width = matchParent,height = autoSize(100))
    }
}
