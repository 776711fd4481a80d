package cn.taldevan.rma.view.base.yrdzpurchase.swaps.listed

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class BuyListedUIMarginUpdate(private val textView: TextView,
                                       private val ui: BuyListedUI,
                                       private val goodsId: String) : (Observer<Int>, Int?) -> Unit {
  /**
   * p2 is ignored and values are re-read from the inputs. Price type 1 uses the entered price,
   * type 2 uses quote plus basis, and any other type leaves the text unchanged.
   */
  override fun invoke(p1: Observer<Int>, p2: Int?) {
    val infoc = ui.viewModel.tjmdTodayAccountMarginData.value?.infoc
    if (ui.priceType.value == null || ui.priceType.value != 2) {
      if (ui.priceType.value != null && ui.priceType.value == 1) {
        val f1 = if (ui.onePriceInputEdittext.text.toString().isEmpty()) {
          0.0
        } else {
          ui.onePriceInputEdittext.text.toString().toDouble()
        }
        val f2 = if (ui.onePriceInputNumberEdittext.text.toString().isEmpty()) {
          0.0
        } else {
          ui.onePriceInputNumberEdittext.text.toString().toDouble()
        }
        // Example: price 10.5, quantity 3, agreeunit 100 gives 3150.0. Missing goods info uses
        // unit 1.
        val margin = f2 * (ui.viewModel.goodsInfo.value?.agreeunit ?: 1) * f1
        textView.setText("${NumberUtils.roundNum(margin, 2)}" + "需履约保证金" + " ：" + "${infoc?.getMargainValue(margin, f2, goodsId)}")
      }
    } else {
      val basisPrice = if (ui.basis_price_input.text.toString().isEmpty()) {
        0.0
      } else {
        ui.basis_price_input.text.toString().toDouble()
      }
      val purchasingQuantity = if (ui.onePriceInputNumberEdittext.text.toString().isEmpty()) {
        0.0
      } else {
        ui.onePriceInputNumberEdittext.text.toString().toDouble()
      }
      val quoteDayData = ui.viewModel.quoteDayData.value
      // Until a day quote arrives, the margin shows as 0.0.
      val margin = if (quoteDayData != null) {
        (quoteDayData.price + basisPrice) *
            ((ui.viewModel.goodsInfo.value?.agreeunit ?: 1) * purchasingQuantity)
      } else {
        0.0
      }
      textView.setText("${NumberUtils.roundNum(margin, 2)}" + "需履约保证金" + " ：" + "${infoc?.getMargainValue(margin, purchasingQuantity, goodsId)}")

    }
  }
}
