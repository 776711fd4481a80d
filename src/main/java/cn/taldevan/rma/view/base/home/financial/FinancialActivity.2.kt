package cn.taldevan.rma.view.base.home.financial

import android.view.Gravity
import android.view.View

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
 * 描述:创建表头
 */
fun _LinearLayout.creatFinancialUI(type: String) {
    // Header row of fixed height autoSize(92); columns are vertically centred, so two-line and
    // one-line columns line up on the middle.
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        verticalLayout {
            // 日期
            textView {
                // Only type "1" gives payment labels; any other value, including an empty one,
                // falls back to invoice labels.
                text = if (type == "1") "款项登记时间" else "发票登记时间"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            // 时间
            textView {
                text = if (type == "1") "款项审核时间" else "发票审核时间"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(37)
        }

        verticalLayout {
            textView {
                text = "合同类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                text = "合同编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            // Each margin is measured from the end of the previous column's wrapped text, so
            // longer labels push every later column right.
            marginStart = autoSize(155)
        }

        verticalLayout {
            textView {
                text = "类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                text = "金额"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(165)
        }

        verticalLayout {
            textView {
                text = "状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView {
                // Hidden with GONE, so this column shows one label; the margin still applies.
                visibility = View.GONE
                text = "计划编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(125)
        }
    }.lparams(matchParent, autoSize(92))
}
