package cn.taldevan.rma.view.base.home.spotaudit.delivery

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

fun _LinearLayout.creatDeliveryBusinessUI() {
    linearLayout {

        gravity = Gravity.CENTER_VERTICAL

        verticalLayout {

            gravity = Gravity.LEFT

            textView("交收登记时间") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                // Only the first of the two stacked labels gets the 20 top margin, which places
                // the pair inside the 92-high column.
                topMargin = autoSize(20)
                marginStart = autoSize(32)
            }
            textView("交收审核时间") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(32)
            }
        }.lparams {
            // Width 0 with weight 1 on all five columns splits the row into equal fifths whatever
            // the label lengths. Wrap-content widths would let longer labels take more room.
            width = 0
            // Each column's height matches the 92 given to the row itself, so every column fills
            // the row exactly.
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("合同类型") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("合同编号") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("交收量") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("其他费用") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            textView("调整保证金") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(20)
            }
            textView("调整金额") { setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent)


        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

        verticalLayout {

            // This column holds a single label, so it is centred vertically rather than offset.
            // Its end margin of 32 mirrors the first column's start margin.
            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

            textView("状态"){ setTextColorInt(R.color.hint_text_color);setTextSizeAuto(24) }.lparams(wrapContent, wrapContent) {
                marginEnd = autoSize(32)
            }

        }.lparams {
            width = 0
            height = autoSize(92)
            weight = 1f
        }

    }.lparams(matchParent, autoSize(92))
}
