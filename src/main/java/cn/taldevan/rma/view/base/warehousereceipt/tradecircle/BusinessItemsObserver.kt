/*
 * Appends one table-like row per business item to a vertical layout each time goods info is
 * observed. Each row is built with the Anko DSL as a divider, a fixed-width shaded name cell, a
 * divider, a weighted value cell and a closing divider. The code here removes no rows, so each
 * later update adds its rows below the existing ones.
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

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

//业务项信息集合观察者类
internal class BusinessItemsObserver(private val verticalLayout: _LinearLayout) :
    (Observer<WrGoodsInfoData>,
        WrGoodsInfoData?) -> Unit {
    /**
     * Null data, a null lstitem or an empty list adds nothing.
     */
    override fun invoke(p1: Observer<WrGoodsInfoData>, data: WrGoodsInfoData?) {
        data?.lstitem?.forEach {
            // Called on the same layout once per item before that item's row is built, so anything
            // it adds comes just before the row.
            verticalLayout.BusinessItemView()
            verticalLayout.apply {
                // Every child uses the same 96-unit height, so the dividers span the full row.
                linearLayout {
                    view {
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(autoSize(1), autoSize(96))
                    linearLayout {
                        gravity = Gravity.CENTER
                        background = resources.getDrawable(R.color.qhj_rule_bg_color)
                        textView {
                            text = it.name
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams(
                            wrapContent,
                            wrapContent
                        )
                    }.lparams(autoSize(240), autoSize(96))
                    view {
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(autoSize(1), autoSize(96))
                    // Width 0 with weight 1 gives the value cell all the width left after the
                    // 240-unit name cell and the three 1-unit dividers.
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            text = it.value
                            setTextSizeAuto(31)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(
                            wrapContent,
                            wrapContent
                        )
                    }.lparams(0,
                        autoSize(96), 1f)
                    view {
                        background = resources.getDrawable(R.color.hnst_line_color)
                    }.lparams(autoSize(1), autoSize(96))
                }.lparams(
                    matchParent,
                    autoSize(96)
                ) {
                    // The 12-unit side margins inset each row from the layout's edges.
                    marginStart = autoSize(12)
                    marginEnd = autoSize(12)
                }
            }
        }
    }

}
