/*
 * Builds one row of a monthly financial report list as a horizontal strip of five fixed-size
 * columns. The first column shows the update time. Each of the other four stacks a count over an
 * amount, for collected money, paid money, paid invoices and collected invoices. Every text view
 * is tied to the holder's `data` through `bindOptional`, so the text follows whichever
 * FinancialReportData item the holder shows. The base holder's frame layout hosts the views, and
 * all sizes and margins pass through `autoSize` so they scale with the screen.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FinancialReportData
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

/**
 * The activity goes to the base holder as its context, and the view model is kept as a private
 * field.
 */
class FinancialMonthViewholder(private val activity: AppCompatActivity, private val viewModel: ReportQueryViewModel)
    :BaseViewHolder<FinancialReportData>(activity) {
    /**
     * The item fills the list width and wraps its height, but the inner row below fixes that
     * height at 100 auto-sized units.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    /**
     * Runs as an extension on the base holder's frame layout, so the `linearLayout` built here
     * becomes the holder's content.
     */
    override fun _FrameLayout.createContentView() {
        linearLayout {
            // five columns: time, then count/amount pairs
            for (n in 1..5) {
                verticalLayout {
                    when (n) {
                        // The time column centres its single text and adds a 30-unit start margin
                        // so the row does not start flush against the edge.
                        1 -> {
                            gravity = Gravity.CENTER
                            textView {
                                // Because of the safe call, a null item yields null text rather
                                // than an exception, which clears the view.
                                data.bindOptional(context) { text = it?.updatetime }
                                setTextSizeAuto(this, 24)
                                setTextColorInt(this, R.color.text_hit_color)
                            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                marginStart = 30.autoSize()
                            }
                        }
                        // Columns two to five share one style: a larger dark count (size 29) above
                        // a smaller hint-coloured amount (size 24), both aligned to the column's
                        // end.
                        2 -> {
                            gravity = Gravity.END
                            textView {
                                data.bindOptional(context) { text = it?.collectmoneycount }
                                setTextSizeAuto(this, 29)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                            textView {
                                data.bindOptional(context) { text = it?.collectmoneyamount }
                                setTextSizeAuto(this, 24)
                                setTextColorInt(this, R.color.text_hit_color)
                            }.lparams(wrapContent, wrapContent)
                        }
                        3 -> {
                            gravity = Gravity.END
                            textView {
                                data.bindOptional(context) { text = it?.paymoneycount }
                                setTextSizeAuto(this, 29)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)

                            textView {
                                data.bindOptional(context) { text = it?.paymoneyamount }
                                setTextSizeAuto(this, 24)
                                setTextColorInt(this, R.color.text_hit_color)
                            }.lparams(wrapContent, wrapContent)
                        }
                        4 -> {

                            gravity = Gravity.END
                            textView {
                                data.bindOptional(context) { text = it?.payinvoicecount }
                                setTextSizeAuto(this, 29)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent)
                            textView {
                                data.bindOptional(context) { text = it?.payinvoiceamount }
                                text = "423144"
                                setTextSizeAuto(this, 24)
                                setTextColorInt(this, R.color.text_hit_color)
                            }.lparams(wrapContent, wrapContent)

                        }
                        // Only the last column gives both its texts a 30-unit end margin, which
                        // mirrors the time column's start margin so the row has equal padding on
                        // both sides.
                        5 -> {
                            gravity = Gravity.END
                            textView {
                                data.bindOptional(context) { text = it?.collectinvoicecount }
                                text = "6"
                                setTextSizeAuto(this, 29)
                                setTextColorInt(this, R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) { marginEnd = 30.autoSize() }
                            textView {
                                data.bindOptional(context) { text = it?.collectinvoiceamount }
                                text = "123132"

                                setTextSizeAuto(this, 24)
                                setTextColorInt(this, R.color.text_hit_color)
                            }.lparams(wrapContent, wrapContent) { marginEnd = 30.autoSize() }
                        }
                    }

                }.layoutParams = LinearLayout.LayoutParams(180.autoSize(), 100.autoSize())
            }

        }.lparams(matchParent, 100.autoSize())

    }
}
