/*
 * Recomputes the listing amount and required margin text whenever the observed Int changes. The
 * observed value itself is ignored, and the UI's priceType picks the formula. Type 1 uses the
 * entered price, type 2 uses the current quote plus the spread, and any other type leaves the text
 * unchanged. Empty inputs count as 0.0.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class SellListedMarginTextObserver(val textView: TextView, val ui: SellListedUI) : (Observer<Int>, Int?) -> Unit {

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        // If infoc is null, the margin part of the text reads "null".
        val infoc = ui.viewModel.tjmdTodayAccountMarginData.value?.infoc
        if (ui.priceType.value != 2) {
            if (ui.priceType.value == 1) {
                val agreeprice = if (ui.onePriceInputEdittext.text.toString().isEmpty()) 0.0 else ui.onePriceInputEdittext.text.toString().toDouble()
                val count = if (ui.onePriceInputNumberEdittext.text.toString().isEmpty()) 0.0 else ui.onePriceInputNumberEdittext.text.toString().toDouble()
                // The amount is unit × quantity × price, with unit 1 when goods info is missing;
                // for example, unit 10, quantity 3 and price 50 give 1500.
                val amount: Double = (ui.viewModel.goodsInfo.value?.agreeunit ?: 1) * count * agreeprice
                textView.text = "${NumberUtils.roundNum(amount, 2)}需履约保证金 ：${infoc?.getMargainValue(amount, count, ui.goodsId)}"
            }
        } else {
            // Basis pricing: the spread is added to the current quote price
            val basis_price_input = if (ui.basis_price_input.text.toString().isEmpty()) 0.0 else ui.basis_price_input.text.toString().toDouble()
            val count = if (ui.onePriceInputNumberEdittext.text.toString().isEmpty()) 0.0 else ui.onePriceInputNumberEdittext.text.toString().toDouble()
            // With no quote the amount is 0.0; for example, quote 100, spread 2, unit 10 and
            // quantity 3 give 102 × 30 = 3060.
            val amount = ui.viewModel.quoteDayData.value?.let {
                (it.price + basis_price_input) * ((ui.viewModel.goodsInfo.value?.agreeunit ?: 1) * count)
            } ?: 0.0
            textView.text = "${NumberUtils.roundNum(amount, 2)}需履约保证金 ：${infoc?.getMargainValue(amount, count, ui.goodsId)}"

        }
    }
}
