/*
 * Adds one label/value row to an Anko linear layout: a title text and a content text side by side,
 * vertically centred, at a scaled height of 132.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.Gravity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

fun _LinearLayout.creatHedgeItemView(titleString: String, content: String) {
    val view = linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        textView {
            setTextSizeAuto(31)
            this.text = titleString
            setTextColorInt(R.color.p_normal_summary_txt_color)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginStart = autoSize(59)
        }
        textView {
            setTextColorInt(R.color.rma_black_33)
            setTextSizeAuto(31)
            this.text = content
        }.lparams(width = wrapContent, height = wrapContent) {
            // This margin is measured from the end of the title. The value's start therefore moves
            // with the title's width, so values line up across rows only when their titles are
            // equally wide.
            marginStart = autoSize(80)
        }
    }
    // Row params are applied after the children are built, so the row fills the parent's width.
    view.lparams(width = matchParent, height = autoSize(132))
}
