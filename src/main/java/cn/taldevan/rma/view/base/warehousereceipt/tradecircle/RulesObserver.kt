/*
 * Adds one RulesItem to the layout for each step in the observed goods info, with the step info as
 * the name and the step date as the value.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.WrGoodsInfoData
import cn.taldevan.rma.view.base.warehousereceipt.RulesItem

import org.jetbrains.anko._LinearLayout

//规则观察者类
internal class RulesObserver(private val linearLayout: _LinearLayout) :
    (Observer<WrGoodsInfoData>,
        WrGoodsInfoData?) -> Unit {
    override fun invoke(p1: Observer<WrGoodsInfoData>, data: WrGoodsInfoData?) {
        // Null data or a null lststep adds nothing; a null stepinfo or stepdate is passed as an
        // empty string.
        data?.lststep?.forEach {
            linearLayout.RulesItem(
                name = it.stepinfo ?: "",
                value = it.stepdate ?: ""
            )
        }

    }

}
