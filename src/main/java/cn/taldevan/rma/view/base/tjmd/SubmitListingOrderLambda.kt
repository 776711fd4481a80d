/*
 * Click handler that checks the listing form and then sends a listing request through the view
 * model. Checks run in a fixed order: spot detail chosen, quantity present, nonzero and whole,
 * basis numeric, start quantity present and not below the standard's minimum. The first failure
 * shows a long toast and returns. The reply reaches OnRequeryResultLambda, which clears the tag's
 * quote subscription and hides the dialog.
 */
package cn.taldevan.rma.view.base.tjmd

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData
import com.blankj.utilcode.util.ToastUtils

class SubmitListingOrderLambda(val ui: FloatSellListedUI, val data: ListedData, val tag: String) : (View) -> Unit {
  override fun invoke(p1: View) {
    // Passes only when the selected bill has a non-empty deliverygoodsid, so both no selection and
    // a blank id stop here.
    if (ui.selectSpotDetailsData.value?.deliverygoodsid.isNullOrEmpty()) {
      ToastUtils.showLong("请选择现货仓单明细")
      return
    }
    if (ui.listednumberEdittext.text.toString().isEmpty()) {
      ToastUtils.showLong("请输入挂牌数量")
      return
    }
    if (ui.listednumberEdittext.text.toString().toDouble() == 0.0) {
      ToastUtils.showLong("挂牌数量不能为零")
      return
    }
    // Rejects fractions such as "2.5", which the Double-based zero check above lets through.
    if (ui.listednumberEdittext.text.toString().toLongOrNull() == null) {
      ToastUtils.showLong("挂牌数量必须为整数")
      return
    }
    if (ui.basisInputEdittext.text.toString().toDoubleOrNull() == null) {
      ToastUtils.showLong("请输入基差")
      return
    }
    if (ui.startInputNumber.text.toString().isEmpty()) {
      ToastUtils.showLong("请输入起摘数量")
      return
    }

    // Example: minivalue 10 and a start quantity of 5 show "起摘数量不能小于10" and stop. A missing
    // standard uses 0 as the minimum.
    if (ui.startInputNumber.text.toString().toLong() < (data.wrFtWrstandard?.minivalue?.toLong() ?: 0L )) {
      ToastUtils.showLong("起摘数量不能小于${data.wrFtWrstandard?.minivalue}")
      return
    }
    // A missing bill id or subnum is sent as 0. Quantity, basis and start quantity are parsed
    // again from the fields checked above.
    ui.viewModel.requeryWRListingOrderReq(
      (ui.selectSpotDetailsData.value?.ladingbillid)?.toLong() ?: 0L,
      TimeUtils.getNowTime("yyyyMMdd"),
      (ui.selectSpotDetailsData.value?.subnum)?.toLong() ?: 0L,
      0L,
      GlobalDataCollection.getInstance()?.getLoginRsp()?.userID ?: 0,
      GlobalDataCollection.getInstance()?.accountId ?: 0L,
      0,
      ui.listednumberEdittext.text.toString().toLong(),
      data.deliveryGoodsID?.toInt() ?: 0,
      2,
      0.0,
      ui.getWRTradeGoods(data),
      1.0,
      ui.basisInputEdittext.text.toString().toDouble(),
      4,
      0.0,
      0,
      1,
      1,
      0,
      null,
      null,
      null,
      0L,
      1,
      null,
      null,
      1,
      ui.startInputNumber.text.toString().toLong(),
      data.wrFtWrstandard?.wrstandardid?.toInt() ?: 0,
      0,
      0,
      0.0,
      0,
      data.factoryItems,
      OnRequeryResultLambda(this)
    )

  }
}
