/*
 * Adds one label and value row to an Anko vertical form: a fixed-width title box and the content
 * text after it, both vertically centred on a white row of autoSize(120) height.
 */
@file:JvmName("HedgeSpeciesDetailsActivityKt")

package cn.taldevan.rma.view.base.home.commodity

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

/**
 * Must be called inside a _LinearLayout builder; each call appends one full-width row.
 */
fun _LinearLayout.contentItem(itemTile: String, itemContent: String) {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        background = resources.getDrawable(R.color.white)
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                text = itemTile
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_gray_color)
            }.lparams(wrapContent, wrapContent){
                marginStart = autoSize(35)
            }
        }.lparams(autoSize(250), autoSize(120))
        textView {
            text = itemContent
            setTextSizeAuto(31)
            setTextColorInt(R.color.rma_black_33)
        }.lparams(wrapContent, wrapContent){
            marginStart = autoSize(35)
        }
    }.lparams(matchParent, autoSize(120))
}
