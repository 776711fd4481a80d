/*
 * Adds a fixed-height detail row to an Anko _LinearLayout, with a title at the start, the content
 * text at the end and emptyView placed between them.
 */
package cn.taldevan.rma.view.base.future

import android.view.Gravity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

/**
 * 详情行：左侧标题，右侧内容
 */
fun _LinearLayout.detailsView(title : String ,content : String, contentColor: Int = R.color.rma_black_33) {
    linearLayout {

        gravity = Gravity.CENTER_VERTICAL

        textView(title) {
            setTextSizeAuto(31)
            // The title color is fixed, and only the content color can change; by default it
            // matches the title.
            setTextColorInt(R.color.rma_black_33)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginStart = 36.autoSize()
        }

        emptyView()

        textView(content) {
            setTextSizeAuto(31)
            setTextColorInt(contentColor)
        }.lparams(width = wrapContent, height = wrapContent) {
            // Both texts use size 31 and a margin of 36 on their outer edge, both passed through
            // autoSize, so the row is symmetric.
            marginEnd = 36.autoSize()
        }

    }.lparams(width = matchParent, height = 100.autoSize())


}
