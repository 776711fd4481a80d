/*
 * Builds one row of a trade-tick list: a fixed-width horizontal line showing an entry's time,
 * price and volume. createContentView lays out three text views inside a linearLayout, and each
 * one fills its text from the holder's data through bindOptional. A missing item or field gives
 * null text, which shows as empty rather than failing.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.chart.HistoryTikData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class DealViewHolder(private val activity: AppCompatActivity,
                     private val viewModel: YrdzChartViewModel) : BaseViewHolder<HistoryTikData>(activity) {
    companion object {
        /**
         * Edge gap in units before autoSize scaling. It is applied only to the first text's start
         * and the last text's end, so the inner texts are separated by the emptyView calls
         * instead.
         */
        private const val margin = 5
        private const val textSize = 27
    }
    /**
     * The width matches the 300-unit row built below, so the holder and its content agree on size.
     * The height wraps the 70-unit row.
     */
    override val itemSize: IntArray = intArrayOf(
                300.autoSize(),
                wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                bindOptional(data, context) {
                    // TS is formatted in 24-hour form, for example 14:05:09. A null item or null
                    // TS yields null text, which the TextView shows as empty.
                    text =  it?.TS?.toShowTime("HH:mm:ss")
                }
                setTextSizeAuto(25)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent){
                marginStart = margin.autoSize()
            }
            emptyView()
            textView {
                bindOptional(data,context){
                    text = it?.PE
                }
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_red_color)
            }.lparams(wrapContent, wrapContent)
            emptyView()
            textView {
                bindOptional(data, context) {
                    text = it?.Vol
                }
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent){
                marginEnd = margin.autoSize()
            }
        }.lparams(300.autoSize(),70.autoSize())

    }
}
