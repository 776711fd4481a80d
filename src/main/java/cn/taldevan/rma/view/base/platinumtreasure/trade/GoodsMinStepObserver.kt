/*
 * Configures the number field whenever the observed goods changes, reading its limits from the
 * matching entry in the global goods extra-info list; nothing happens when no entry matches or its
 * goodsid is null or empty.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

/**
 * Sets the minimum, step and initial value of the quantity/amount field for the selected goods.
 */
class GoodsMinStepObserver(val numberEditText: MangeNumberEditText2, val ui: PlatinumBuyOrSellUI) : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(p1: Observer<GoodsInfo>, t: GoodsInfo?) {
        // Ids are compared as strings, so a null goods is looked up as the text "null".
        val data = GlobalDataCollection.getInstance()?.goodsExInfoDataArrayList?.find { it.goodsid == t?.goodsid.toString() }
        if (data != null) {
            if (!data.goodsid.isNullOrEmpty()) {
                // Type "2" always uses quantity limits and ignores the pay type; e.g. a
                // regularlybuyminqty of "5" gives min 5.0, step 5.0 and text "0".
                if (ui.type == "2") {
                    numberEditText.setMin(data.regularlybuyminqty?.toDouble() ?: 1.0)
                    numberEditText.setStep(data.regularlybuyminqty?.toDouble() ?: 1.0)
                    numberEditText.setText("0")
                } else {
                    if (ui.selectPayType.value?.id == "1") {
                        numberEditText.setMin(data.regularlybuyminqty?.toDouble() ?: 1.0)
                        numberEditText.setStep(data.regularlybuyminqty?.toDouble() ?: 1.0)
                        numberEditText.setText("0")
                    } else {
                        // Amount mode: the field starts at the minimum amount itself, with step
                        // 0.01 when no minimum is set.
                        numberEditText.setMin(data.regularlybuyminamount?.toDouble() ?: 0.0)
                        numberEditText.setStep(data.regularlybuyminamount?.toDouble() ?: 0.01)
                        numberEditText.setText(data.regularlybuyminamount)
                    }
                }
            }
        }
    }

}
