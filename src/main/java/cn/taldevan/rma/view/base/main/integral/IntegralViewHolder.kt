/*
 * Builds one row of the points-history list in code with the Anko DSL: a vertical layout holding a
 * horizontal row of four columns (time, log id, amount, score), followed by whatever itemView()
 * adds. Each column is a LinearLayout wrapping one TextView. Each TextView fills its text through
 * bindOptional on the holder's data, so the row shows whichever ScoreLogData is bound to it.
 */
package cn.taldevan.rma.view.base.main.integral

import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ScoreLogData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 我的积分列表
 */
class IntegralViewHolder(private val activity: AppCompatActivity) : BaseViewHolder<ScoreLogData>(activity){

    /**
     * Items span the list width and take their height from their content. The content row itself
     * is fixed at 110 through autoSize().
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        // 积分流水条目
        verticalLayout {
            linearLayout {
                // These sizing values are shared by all four columns. They go through autoSize()
                // or setTextSizeAuto() rather than being used raw.
                val txtSize = 29
                val leftOffset = 36
                val rightOffset = 36
                // This is the height of each column. The row's lparams call after the columns uses
                // its own literal 110, so changing one without the other leaves the columns a
                // different height than their row.
                val height = 110
                // 左边日期
                linearLayout {
                    // Only the first column is left-aligned. The other three align right so their
                    // values line up at the column's end.
                    gravity = Gravity.CENTER_VERTICAL.or(Gravity.LEFT)
                    textView {
                        // A null item sets the text to null, which shows empty text instead of
                        // keeping a previous row's value.
                        bindOptional(data, context) { data: ScoreLogData? ->
                            this@textView.text = data?.createtime
                        }
                        setTextSizeAuto(txtSize)
                        setTextColorInt(R.color.rma_gray_color)
                    }.apply {
                        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        // The start margin is set only on the first column and the end margin only
                        // on the last. This gives 36 units of inset at each edge of the row.
                        params.marginStart = leftOffset.autoSize()
                        this.layoutParams = params
                    }
                }.apply {
                    // Zero width with a weight makes LinearLayout share the row width by weight.
                    // With 4+4+3+3 = 14, the date and the log id each get 4/14 of the width, and
                    // the amount and the score each get 3/14.
                    val params = LinearLayout.LayoutParams(0, height.autoSize())
                    params.weight = 4f
                    this.layoutParams = params
                }
                // 中间流水号
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL.or(Gravity.RIGHT)
                    textView {
                        bindOptional(data, context) { data: ScoreLogData? ->
                            this@textView.text = data?.logid
                        }
                        setTextSizeAuto(txtSize)
                        setTextColorInt(R.color.rma_gray_color)
                    }.apply {
                        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        this.layoutParams = params
                    }
                }.apply {
                    val params = LinearLayout.LayoutParams(0, height.autoSize())
                    params.weight = 4f
                    this.layoutParams = params
                }
                // 金额
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL.or(Gravity.RIGHT)
                    textView {
                        // The amount passes through NumberUtils.roundNum with 2 as its second
                        // argument. The other columns show their raw field.
                        bindOptional(data, context) { data: ScoreLogData? ->
                            this@textView.text = NumberUtils.roundNum(data?.relatedamount, 2)
                        }
                        setTextSizeAuto(txtSize)
                        setTextColorInt(R.color.rma_gray_color)
                    }.apply {
                        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        this.layoutParams = params
                    }
                }.apply {
                    val params = LinearLayout.LayoutParams(0, height.autoSize())
                    params.weight = 3f
                    this.layoutParams = params
                }
                // 积分
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL.or(Gravity.RIGHT)
                    textView {
                        bindOptional(data, context) { data: ScoreLogData? ->
                            this@textView.text = data?.scorevalue
                        }
                        setTextSizeAuto(txtSize)
                        setTextColorInt(R.color.rma_gray_color)
                    }.apply {
                        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        params.marginEnd = rightOffset.autoSize()
                        this.layoutParams = params
                    }
                }.apply {
                    val params = LinearLayout.LayoutParams(0, height.autoSize())
                    params.weight = 3f
                    this.layoutParams = params
                }
            }.lparams(matchParent, 110.autoSize())
            // This is added below the row inside the same vertical layout, so it sits under every
            // item.
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
