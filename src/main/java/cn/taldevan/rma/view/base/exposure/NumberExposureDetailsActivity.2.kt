package cn.taldevan.rma.view.base.exposure

import android.view.Gravity
import android.widget.LinearLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Header row for spot entries: four cells, each 225 by 92 auto-sized units, with the first cell
 * stacking two labels and the rest holding one.
 */
fun _LinearLayout.SpotTitle() {
    linearLayout {
        // Gravity.CENTER centres the time and number labels together as one block within the cell.
        verticalLayout {
            gravity = Gravity.CENTER
            textView("时间") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView("编号") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("类型") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("现货品种") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            // Unlike the other cells, this one has only horizontal gravity, so its label starts at
            // the top-right. The top margin lowers it and the end margin keeps it off the row
            // edge.
            gravity = Gravity.RIGHT
            textView("数量") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 30.autoSize()
                marginEnd = 36.autoSize()
            }
        }.lparams(225.autoSize(), 92.autoSize())
    }.lparams(matchParent, 92.autoSize())
}

/**
 * Same four-cell layout as SpotTitle, with futures labels. Changing cell sizes in only one of the
 * two makes the headers differ.
 */
fun _LinearLayout.FutureTitle() {
    linearLayout {
        verticalLayout {
            gravity = Gravity.CENTER
            textView("时间") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
            textView("期货合约") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("方向") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            gravity = Gravity.CENTER
            textView("开平") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent)
        }.lparams(225.autoSize(), 92.autoSize())
        verticalLayout {
            // Same right-aligned, margin-offset placement as the quantity cell in SpotTitle.
            gravity = Gravity.RIGHT
            textView("数量（手）") {
                textColorInt = R.color.hint_text_color
                setTextSizeAuto(24)
            }.lparams(wrapContent, wrapContent) {
                topMargin = 30.autoSize()
                marginEnd = 36.autoSize()
            }
        }.lparams(225.autoSize(), 92.autoSize())
    }.lparams(matchParent, 92.autoSize())
}
