/*
 * Inline Anko builders append a full-width view, autoSize(1) high and filled with the hint-line
 * color, to a LinearLayout as a divider line; the padded variant also sets start and end margins
 * of autoSize(36).
 */
@file:JvmName("GoodsTradeActivityKt")

package cn.taldevan.rma.view.base.future.trade

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

inline fun _LinearLayout.itemView() {
    view {
        background = resources.getDrawable(R.color.rma_hint_line_color_eee)
    }.lparams(matchParent, autoSize(1))
}

inline fun _LinearLayout.itemPaddingView() {
    view {
        background = resources.getDrawable(R.color.rma_hint_line_color_eee)
    }.lparams(matchParent, autoSize(1)) {
        marginStart = autoSize(36)
        marginEnd = autoSize(36)
    }
}
