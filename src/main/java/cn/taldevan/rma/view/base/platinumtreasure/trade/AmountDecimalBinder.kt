/*
 * Observer-style callback that sets how many decimal places the number field accepts, using the
 * goods' quantity decimal setting.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2

internal class AmountDecimalBinder(val numberEditText: MangeNumberEditText2) :
    Function2<Observer<GoodsInfo>, GoodsInfo?, Unit> {

    override fun invoke(observe: Observer<GoodsInfo>, goodsInfo: GoodsInfo?) {
        // With no goods info the field falls back to one decimal place.
        numberEditText.setDecimal(goodsInfo?.qtydecimalplace ?: 1)
    }
}
