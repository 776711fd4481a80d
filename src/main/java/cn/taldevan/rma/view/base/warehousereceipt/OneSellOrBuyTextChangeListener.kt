/*
 * Reacts to a hand-typed order quantity by recomputing the amount and the margin, then moving the
 * seek bar on the owning dialog content.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.View

import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

/**
 * description ：手输委托量监听
 */
class OneSellOrBuyTextChangeListener(
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : MangeNumberEditText2.OnTextChangeListener {
    override fun onTextChange(view: View?, s: String?) {
        // Null or empty input returns early and leaves the amount and seek bar as they were.
        if (s.isNullOrEmpty()) {
            return
        }
        // The amount is the quantity times the fixed price, with a missing price read as 0; e.g.
        // 12 at 2.5 gives 30.
        var money = s.toDouble() * (owner.buySelldata.fixedprice?.toDouble() ?: 0.0)
        // The margin is the amount times marginValue, and both are rounded to 2 places, e.g. 30.00
        // and 3.00 for 0.1; seek bar progress is then the quantity as a percent of maxpickNumber,
        // so 12 of 30 gives 40.
        owner.oneDelistingAmount.element.text =
            "${NumberUtils.roundNum(money.toString(), 2)}(需履约保证金${
                NumberUtils.roundNum(
                    money * owner.marginValue.element,
                    2
                )
            })"
        //修改拖动条进度
        owner.oneSeekbar.element.progress =
            (s.toDouble() / (owner.maxpickNumber.value ?: 0.0) * 100).toInt()
    }
}
