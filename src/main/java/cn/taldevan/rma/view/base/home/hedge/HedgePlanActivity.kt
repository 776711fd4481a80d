package cn.taldevan.rma.view.base.home.hedge

import android.view.Gravity
import android.view.View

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
 * Header row of four column labels. Each column is autoSize(225) wide, with a gap of 22 before the
 * second, so the row is 922 units in all.
 */
fun _LinearLayout.creatHedgeHeadUI() {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        // CENTER_VERTICAL keeps these two stacked labels start-aligned behind the margin of 35,
        // unlike the centred columns that follow.
        verticalLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                this.text = "计划类型/"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
            textView {
                this.text = "计划名称"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
        }.lparams(width = autoSize(225), height = autoSize(120))
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "现货商品"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
            textView {
                this.text = "折算系数"
                // GONE takes no space, so the second column shows a single centred label. Making
                // it visible stacks two lines, as in the first column.
                setVisibility(View.GONE)
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
        }.lparams(width = autoSize(225), height = autoSize(120)) {
            // Only the second column has a gap; the other columns sit edge to edge.
            marginStart = autoSize(22)
        }
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "计划量"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent)
        }.lparams(width = autoSize(225), height = autoSize(120))
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent)
        }.lparams(width = autoSize(225), height = autoSize(120))
    }.lparams(width = matchParent, height = autoSize(92))
}
