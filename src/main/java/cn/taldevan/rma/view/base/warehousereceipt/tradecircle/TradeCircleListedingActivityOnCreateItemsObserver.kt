/*
 * Observer callback that appends one table-style row per item of the received goods data to the
 * vertical layout it was built with. Nothing is cleared first, so each call adds rows below any
 * built by earlier calls. Null data or a null item list adds nothing.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.view.Gravity
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.warehousereceipt.BusinessItemView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

internal class TradeCircleListedingActivityOnCreateItemsObserver(private val verticalLayout: _LinearLayout) :
        Function2<Observer<WrGoodsInfoData>, WrGoodsInfoData?, Unit> {
    override fun invoke(observer: Observer<WrGoodsInfoData>, data: WrGoodsInfoData?) {
        // Each element of lstitem causes a BusinessItemView call on the layout followed by one
        // row, so an empty list adds nothing.
        data?.lstitem?.forEach {
            verticalLayout.BusinessItemView()
            // One row per item: name cell and value cell, separated by vertical lines
            with(verticalLayout) {
                linearLayout {
                    view {
                        // Divider views are 1 unit wide and the full 96-unit row height, so they
                        // run from the top of the row to the bottom.
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(1.autoSize(), 96.autoSize())
                    linearLayout {
                        background = resources.getDrawable(R.color.qhj_rule_bg_color)
                        gravity = Gravity.CENTER
                        textView {
                            text = it.name
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(240.autoSize(), 96.autoSize())
                    view {
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(1.autoSize(), 96.autoSize())
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = it.value
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, 96.autoSize(), 1f)
                    view {
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(1.autoSize(), 96.autoSize())
                }.lparams(matchParent, 96.autoSize()) {
                    marginStart = 12.autoSize()
                    marginEnd = 12.autoSize()
                }
            }
        }
    }
}
