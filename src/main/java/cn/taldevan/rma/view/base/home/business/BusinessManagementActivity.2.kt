package cn.taldevan.rma.view.base.home.business

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Builds a fixed-height header row of four two-line label columns. Only type "1" gets the pricing
 * labels; any other value, including an empty string, gets the delivery labels.
 */
fun _LinearLayout.creatBusinessUI(type:String) {
    linearLayout {
        // Vertical centering keeps column 4, which shows one label, level with the middle of the
        // two-line columns.
        gravity = Gravity.CENTER_VERTICAL
        //列1
        verticalLayout {
            textView {
                if (type == "1") {
                    text = "点价登记时间"
                } else {
                    text = "交收登记时间"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                if (type == "1") {
                    text = "点价审核时间"
                } else {
                    text = "交收核时间"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                // Columns wrap their content and are placed by start margins, so each column's
                // position depends on the widths of the labels before it. Longer text pushes all
                // later columns right.
                marginStart = autoSize(37)
            }
        }
        //列2
        verticalLayout {
            textView {
                text = "合同类型"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                text = "合同编号"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(155)
            }
        }
        //列3
        verticalLayout {
            textView {
                if (type == "1") {
                    text = "点价价格"
                } else {
                    text = "交收类型"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                if (type == "1") {
                    text = "点价金额"
                } else {
                    text = "值"
                }
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(125)
            }
        }
        //列4
        verticalLayout {
            textView {
                text = "状态"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
            textView {
                // GONE rather than INVISIBLE, so this label takes no space and column 4 stays one
                // line tall.
                visibility = View.GONE
                text = "计划编号"
                textColorInt = R.color.hint_text_color
                textSizeAuto = 24
            }.apply {
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(125)
            }
        }
    }.apply {
        // The height is fixed, so both lines of size-24 text must fit within autoSize(92). Added
        // lines would get no extra room.
        layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(92))
    }
}
