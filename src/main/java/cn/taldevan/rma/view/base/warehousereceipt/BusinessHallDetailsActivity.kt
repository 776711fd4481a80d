package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko.*

fun _LinearLayout.RulesItem(name:String,value:String) {
    // Total height 175 fits the 72 label row, 20 margin and 52 value row (144), with 31 spare.
    verticalLayout {
        linearLayout {
            backgroundResource = R.drawable.yrdz_item_bg
            gravity = Gravity.CENTER_VERTICAL
            // Padding is horizontal only; gravity centres the label vertically within 72.
            setPadding(autoSize(10), 0, autoSize(10), 0)
            textView {
                text = name
                setTextSizeAuto(34)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                width = wrapContent
                height = wrapContent
            }
        }.lparams {
            width = wrapContent
            height = autoSize(72)
            topMargin = autoSize(20)
        }
        linearLayout {
            // The value row spans the item's width, so the value centres under the label box.
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                text = value
                setTextSizeAuto(29)
                setTextColorStr("#2481DD")
            }.lparams {
                width = wrapContent
                height = wrapContent
            }
        }.lparams {
            width = matchParent
            height = autoSize(52)
        }

    }.lparams {
        width = wrapContent
        height = autoSize(175)
        marginStart = autoSize(20)
    }
}
/**
 * One-unit divider line, inset 12 from both sides.
 */
fun _LinearLayout.BusinessItemView(){
    view {
        background = resources.getDrawable(R.color.hnst_line_color)
    }.lparams {
        width = matchParent
        height = autoSize(1)
        marginStart = autoSize(12)
        marginEnd = autoSize(12)
    }
}
