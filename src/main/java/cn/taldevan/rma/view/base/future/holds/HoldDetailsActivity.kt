package cn.taldevan.rma.view.base.future.holds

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
 * Adds one row: title, then emptyView, then content, at a fixed height of 90 scaled units and full
 * parent width.
 */
fun _LinearLayout.HoldDetailsItemView(itemTitle: String, itemContent: String) {
    linearLayout {
        background = resources.getDrawable(R.color.white)

        gravity = Gravity.CENTER_VERTICAL

        textView {
            text = itemTitle
            // 51 - 20 gives 31, the same size the content text below uses.
            setTextSizeAuto(51 - 20)
            setTextColorInt(R.color.rma_hint_title_text_color)
        }.lparams(wrapContent, wrapContent) {
            marginStart = 36.autoSize()
        }

        emptyView()

        textView {
            text = itemContent
            setTextColorInt(R.color.rma_black_33)
            setTextSizeAuto(51 - 20)
        }.lparams(wrapContent, wrapContent) {
            marginEnd = 36.autoSize()
        }
    }.lparams(matchParent, 90.autoSize())
}
