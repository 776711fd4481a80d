/*
 * Validates the listing form on click and, if it passes, submits a sell listing through the view
 * model, with SellListedCommitCallback closing the activity afterwards. Checks run in order and
 * stop at the first failure with a toast: the spread (only for price type 2), then the amount,
 * then the quantity.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import com.blankj.utilcode.util.ToastUtils

internal class SellListedCommitClickListener(val ui: SellListedUI) : (View) -> Unit {

    override fun invoke(p1: View) {
        if (ui.priceType.value == 2 && ui.basis_price_input.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入点差")
            return
        }
        // A value that parses to 0.0, such as "0" or "0.00", is rejected the same way as empty
        // input.
        if (ui.onePriceInputEdittext.text.toString().isEmpty() || ui.onePriceInputEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("请输入挂牌金额")
            return
        }
        if (ui.onePriceInputNumberEdittext.text.toString().isEmpty() || ui.onePriceInputNumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("请输入挂牌数量")
            return
        }

        // Price stays 0.0 unless price type is 2, where it takes the entered spread; for example,
        // type 2 with "1.5" sends 1.5.
        var price = 0.0
        if (ui.priceType.value == 2 && ui.basis_price_input.text.toString().isNotEmpty()) {
            price = ui.basis_price_input.text.toString().toDouble()
        }
        // Null values fall back to price type 1, an empty GoodsInfo and account id 0L.
        ui.viewModel.commit(price,
            ui.priceType.value ?: 1,
            ui.viewModel.goodsInfo.value?:GoodsInfo(),
            true,
            ui.onePriceInputEdittext.text.toString(),
            ui.onePriceInputNumberEdittext.text.toString(),
            "2", ui.selectAccountData.value?.accountid ?: 0L,
            SellListedCommitCallback(this))
    }
}
