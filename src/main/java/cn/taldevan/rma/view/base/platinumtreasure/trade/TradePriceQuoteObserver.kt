/*
 * Prefills the price field from incoming quotes: type "1" takes the ask price, every other type
 * the bid price.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

/**
 * Fills the price field from the quote while the user has not entered a price yet.
 */
class TradePriceQuoteObserver(val numberEditText: MangeNumberEditText2, val ui: PlatinumBuyOrSellUI) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(p1: Observer<QuoteDayData>, t: QuoteDayData?) {
        // Only empty text or exactly "0" counts as unset; "0.00" or any other entry stops further
        // updates.
        if (ui.trade_price_edittext.text.toString().isEmpty() || ui.trade_price_edittext.text.toString() == "0") {
            if (ui.type == "1") {
                // Always 2 decimals here, unlike the price labels, which follow the goods'
                // decimalplace.
                numberEditText.setText(NumberUtils.roundNum(NumberUtils.doubleDistortion(t?.ask.toString()), 2))
            } else {
                numberEditText.setText(NumberUtils.roundNum(NumberUtils.doubleDistortion(t?.bid.toString()), 2))
            }
        }
    }

}
