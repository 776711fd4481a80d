package cn.taldevan.rma.view.base.procurement

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

/**
 * Builds one label/value row. The label sits in a fixed 250-wide box, so values in stacked rows
 * start at the same offset. Both the box and the row are 120 high.
 */
fun _LinearLayout.contentItem(itemTile: String, itemContent: String) {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        background = resources.getDrawable(R.color.white)
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView(itemTile) {
                setTextSizeAuto(this, 31)
                setTextColorInt(this, R.color.rma_gray_color)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = autoSize(35)
            }
        }.layoutParams = LinearLayout.LayoutParams(autoSize(250), autoSize(120))
        textView(itemContent) {
            setTextSizeAuto(this, 31)
            setTextColorInt(this, R.color.rma_black_33)
        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            marginStart = autoSize(35)
        }
    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(120))

}

/**
 * Builds a header row of four columns, each with two stacked labels chosen by type. The widths add
 * up to 315+195+195+195 = 900 auto-sized units, and every column shares the row's 92 height.
 */
fun _LinearLayout.creatContrctTitleUI(type: String) {
    linearLayout {

        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                // Only "1" to "4" set a label here. Any other type leaves this text empty, as in
                // every column but the last.
                when (type) {
                    "1" -> text = "点价登记时间"
                    "2" -> text = "交收登记时间"
                    "3" -> text = "款项登记时间"
                    "4" -> text = "发票登记时间"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                // Only the upper label of each column gets a top margin. The lower one follows
                // directly below it, inside the 92 height.
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "点价审核时间"
                    "2" -> text = "交收审核时间"
                    "3" -> text = "款项审核时间"
                    "4" -> text = "发票审核时间"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        }.layoutParams = LinearLayout.LayoutParams(autoSize(315), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                when (type) {
                    "1" -> text = "点价价格"
                    "2" -> text = "交收项"
                    "3" -> text = "款项类型"
                    "4" -> text = "发票类型"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "升贴水"
                    "2" -> text = "值"
                    "3" -> text = "金额"
                    "4" -> text = "金额"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                when (type) {
                    "1" -> text = "点价数量"
                    "2" -> text = "申请人"
                    "3" -> text = "申请人"
                    "4" -> text = "申请人"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            textView {
                when (type) {
                    "1" -> text = "点价金额"
                    "2" -> text = "审核人"
                    "3" -> text = "审核人"
                    "4" -> text = "审核人"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                // This column uses if rather than when, so every type other than "1", including
                // unknown ones, gets the status label here.
                if (type == "1") {
                    text = "申请人/审核人"
                } else {
                    text = "状态"
                }
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                topMargin = autoSize(20)
            }
            // For type "1" the status label goes below the combined applicant/reviewer label. For
            // other types the label above already shows the status text, so this one is GONE
            // rather than INVISIBLE. That keeps it from appearing twice and frees its space.
            textView {
                if (type == "1") {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                text = "状态"
                setTextColorInt(this, R.color.hint_text_color)
                setTextSizeAuto(this, 24)
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        }.layoutParams = LinearLayout.LayoutParams(autoSize(195), autoSize(92))

    }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(92))


}
