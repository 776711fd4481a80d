/*
 * Builds a static title/content row with a white background, a gray title in a fixed-width column
 * and black content beside it, at autoSize(120) height. Its layout matches the finance list row,
 * but it takes plain strings instead of bound data, so the text is fixed when the row is created.
 */
@file:JvmName("FinanceContractDetailsActivityKt")

package cn.taldevan.rma.view.base.hnstmain.finance

import android.view.Gravity

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The receiver is the parent layout, and each call appends one row to it, so rows appear in call
 * order.
 */
internal fun _LinearLayout.contractItem(itemTile: String, itemContent: String) {
    linearLayout{
        gravity = Gravity.CENTER_VERTICAL
        background = resources.getDrawable(R.color.white)

        // The fixed title column width lines up the content text across consecutive rows.
        linearLayout{
            gravity = Gravity.CENTER_VERTICAL
            textView{
                text = itemTile
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_gray_color)
            }.lparams(wrapContent, wrapContent){
                marginStart = autoSize(35)
            }

        }.lparams(autoSize(250), autoSize(120))

        textView{
            text = itemContent
            setTextSizeAuto(31)
            setTextColorInt(R.color.rma_black_33)
        }.lparams(wrapContent, wrapContent){
            marginStart = autoSize(35)
        }
    }.lparams(matchParent, autoSize(120))
}
