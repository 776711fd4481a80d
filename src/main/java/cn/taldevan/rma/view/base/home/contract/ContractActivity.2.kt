package cn.taldevan.rma.view.base.home.contract

import android.view.Gravity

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
 * Header row of the contract list: four columns with two captions each.
 */
fun _LinearLayout.creatContractHeadUI() {

    // Height is fixed at 92 scaled units rather than wrap_content, so both stacked 24-size
    // captions of each column must fit within it.
    linearLayout {
        // Centers each two-caption column vertically within that fixed row height.
        gravity = Gravity.CENTER_VERTICAL

        // Only this column's 37-unit margin is measured from the row's start edge.
        verticalLayout {
            textView {
                text = "合同编号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "类型/状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 37.autoSize() }
        // marginStart is counted from the right edge of the previous column, and that column is
        // wrap_content, so this column's position shifts with the wider of the two captions before
        // it.
        verticalLayout {
            textView {
                text = "对手方"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "合同量"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 200.autoSize() }
        verticalLayout {
            textView {
                text = "现货品种"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

            textView {
                text = "商品型号"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 125.autoSize() }
        verticalLayout {
            textView {
                text = "业务类型"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }
            textView {
                text = "标仓系数"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams { width = wrapContent;height = wrapContent }

        }.lparams { width = wrapContent;height = wrapContent;marginStart = 125.autoSize() }
    }.lparams { width = matchParent;height = 92.autoSize() }
}
