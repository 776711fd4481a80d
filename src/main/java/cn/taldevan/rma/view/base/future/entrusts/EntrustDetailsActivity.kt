package cn.taldevan.rma.view.base.future.entrusts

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
import org.jetbrains.anko.wrapContent

/**
 * One title/value row, 90 auto-sized units high, with the title and value kept 36 units from the
 * start and end edges.
 */
inline fun _LinearLayout.EntrustDetailsItemView(itemTitle: String, itemContent: String) {
    linearLayout {

        background = resources.getDrawable(R.color.white)
        gravity = Gravity.CENTER_VERTICAL
        textView {
            text = itemTitle
            setTextSizeAuto(31)
            setTextColorInt(R.color.rma_hint_title_text_color)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginStart = autoSize(36)
        }

        // Sits between the title and the value in the same horizontal row.
        emptyView()

        textView {
            text = itemContent
            setTextColorInt(R.color.rma_black_33)
            setTextSizeAuto(31)
        }.lparams(width = wrapContent, height = wrapContent) {
            marginEnd = autoSize(36)

        }
    }.lparams(width = matchParent, height = autoSize(90))
}
