/*
 * Builds a table header row inside an Anko LinearLayout: one full-width horizontal row split into
 * four fixed-width cells. Each cell holds a single vertically centred label with the same text
 * size and hint colour. All sizes go through autoSize, so the row, the cells and the labels scale
 * together.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.Gravity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

/**
 * The four strings fill the cells from left to right. The row is added to the receiver and nothing
 * is returned, so the row's layout params are fixed here and not by the caller.
 */
fun _LinearLayout.creatSpotVarietiesHeadUI(text1: String, text2: String, text3: String, text4: String) {
    linearLayout {

        // These values are shared by all four labels; 34 is used only at the outer edges, as the
        // first label's start margin and the last label's end margin.
        val textSize = 24
        val margin = 34

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                text = text1
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_hint_text_color_ccc)
            }.lparams {
                marginStart = autoSize(margin)
            }
        }.lparams {
            // The first column is wider than the others (300 against 200 each), so the four cells
            // total 900 before autoSize.
            width = autoSize(300)
            height = autoSize(60)
        }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                text = text2
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_hint_text_color_ccc)
            }.lparams()
        }.lparams {
            width = autoSize(200)
            height = autoSize(60)
        }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                text = text3
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_hint_text_color_ccc)
            }.lparams()
        }.lparams {
            width = autoSize(200)
            height = autoSize(60)
        }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // emptyView is added to this cell before the fourth label, so the label is not the
            // cell's first child.
            emptyView()
            textView {
                text = text4
                setTextSizeAuto(textSize)
                setTextColorInt(R.color.rma_hint_text_color_ccc)
            }.lparams {
                marginEnd = autoSize(margin)
            }
        }.lparams {
            width = autoSize(200)
            height = autoSize(60)
        }

    }.lparams {
        // The row height of 60 matches each cell's height, which keeps every label vertically
        // centred in the full row.
        width = matchParent
        height = autoSize(60)
    }
}
