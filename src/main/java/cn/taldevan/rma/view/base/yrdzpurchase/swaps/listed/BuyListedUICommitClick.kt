/*
 * Checks the listing form on click and, if it passes, submits it through the view model with
 * BuyListedUICommitFinished as the completion callback. Each failed check shows a toast and
 * returns before anything is submitted.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.view.View
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import com.blankj.utilcode.util.ToastUtils

internal class BuyListedUICommitClick(internal val ui: BuyListedUI,
                                      private val goodsId: String?) : (View) -> Unit {
  override fun invoke(it: View) {
    // The price is checked only for price type 2, so for other types the price field may be empty
    // or zero.
    if (ui.priceType.value != null && ui.priceType.value == 2) {
      if (ui.onePriceInputEdittext.text.toString().isEmpty() || ui.onePriceInputEdittext.text.toString().toDouble() == 0.0) {
        ToastUtils.showLong("请输入挂牌价格")
        return
      }
    }
    // Every price type needs a nonzero quantity, so an empty field or "0" stops the commit.
    if (ui.onePriceInputNumberEdittext.text.toString().isEmpty() || ui.onePriceInputNumberEdittext.text.toString().toDouble() == 0.0) {
      ToastUtils.showLong("请输入挂牌数量")
      return
    }
    // This stays 0.0 unless the price type is 2: with type 2, a basis of "1.5" gives 1.5 and an
    // empty basis gives 0.0.
    var stsd = 0.0
    if (ui.priceType.value != null && ui.priceType.value == 2) {
      stsd = if (ui.basis_price_input.text.toString().isEmpty()) {
        0.0
      } else {
        ui.basis_price_input.text.toString().toDouble()
      }
    }
    // A missing price type falls back to 1, missing goods info to a default GoodsInfo, and no
    // selected account to id 0L.
    ui.viewModel.commit(stsd,
        ui.priceType.value ?: 1, ui.viewModel.goodsInfo.value ?: GoodsInfo(), true,
        ui.onePriceInputEdittext.text.toString(),
        ui.onePriceInputNumberEdittext.text.toString(), "1",
        ui.selectAccountData.value?.accountid ?: 0L, BuyListedUICommitFinished(this))
  }
}
