/*
 * Builds two fixed header rows for a spot-goods log table as extension functions on Anko's
 * _LinearLayout, so they can be called inside an existing Anko layout block. Each function adds
 * one horizontal row as wide as its parent and autoSize(100) tall. The row is split into four
 * columns of autoSize(225) by autoSize(100), and each column stacks one or two labels in the hint
 * text colour with text size 24 set through setTextSizeAuto. The day header holds time, model,
 * contract, operation and operator labels, while the month header holds date and purchase or sales
 * quantity labels. Columns use start, centre, centre and end gravity.
 */
package cn.taldevan.rma.view.base.home.reportquery

import android.view.Gravity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 现货日志表 - 天标题
 */
fun _LinearLayout.SpotReportDayDetailsTitle() {
    // Anko's linearLayout is horizontal by default, so the four fixed-width columns sit side by
    // side with no weights. Any width of the matchParent row beyond four times autoSize(225) stays
    // empty after the last column.
    linearLayout {
        verticalLayout {
            textView {
                text = "发生时间"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                // Gravity.START only places content horizontally, so the labels would sit at the
                // column's top. The autoSize(15) top margin moves the pair down instead of
                // centring it.
                marginStart = autoSize(36)
                topMargin = autoSize(15)
            }
            textView {
                text = "商品型号"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            // Both labels in this column share the same autoSize(36) start margin, so their left
            // edges line up.
            gravity = Gravity.START
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "合同类型"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                // Gravity.CENTER on this column centres the pair vertically within its
                // autoSize(100) height, so no top margin is needed. The start margin still shifts
                // each label within that centring.
                marginStart = autoSize(36)
            }
            textView {
                text = "合同编号"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            gravity = Gravity.CENTER
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "操作类型"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            textView {
                text = "值"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            gravity = Gravity.CENTER
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "操作人"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                // The end-aligned column uses marginEnd instead of marginStart, which keeps
                // autoSize(36) between the label and the column's trailing edge.
                marginEnd = autoSize(36)
                // This column has a single label, and the same autoSize(15) top offset as the
                // first column places it on roughly the same line as the first labels there.
                topMargin = autoSize(15)
            }
            gravity = Gravity.END
        }.lparams(autoSize(225), autoSize(100))
    }.lparams(matchParent, autoSize(100))
}

/**
 * 现货日志表 - 月标题
 */
fun _LinearLayout.SpotReportMonthDetailsTitle() {
    // Uses the same row and column sizes as the day header, but its first column holds one label
    // and its last column holds two.
    linearLayout {
        verticalLayout {
            textView {
                text = "日期"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                // This single label keeps the autoSize(15) top offset because START gravity does
                // not centre it vertically.
                marginStart = autoSize(36)
                topMargin = autoSize(15)
            }
            gravity = Gravity.START
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "采购定价量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            textView {
                text = "销售定价量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            gravity = Gravity.CENTER
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "采购确定量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            textView {
                text = "销售确定量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(36)
            }
            gravity = Gravity.CENTER
        }.lparams(autoSize(225), autoSize(100))

        verticalLayout {
            textView {
                text = "采购入库量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                // In this end-aligned column the top margin sits only on the first label, and the
                // second label stacks directly below it.
                marginEnd = autoSize(36)
                topMargin = autoSize(15)
            }
            textView {
                text = "销售出库量"
                setTextSizeAuto(24)
                setTextColorInt(R.color.hint_text_color)
            }.lparams(wrapContent, wrapContent) {
                marginEnd = autoSize(36)
            }
            gravity = Gravity.END
        }.lparams(autoSize(225), autoSize(100))
    }.lparams(matchParent, autoSize(100))
}
