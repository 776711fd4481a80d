/*
 * Fills a QMUI message dialog telling the user the order was placed and must now be paid. "取消"
 * closes it through DialogDismissAction. "确定" starts PayActivity with the order's goods, market,
 * trade, amount and time-limit fields as extras, then closes the dialog.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent

import cn.taldevan.rma.global.data.PayOrderData
import cn.taldevan.rma.view.base.main.PayActivity

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * @Description:    支付弹窗内容
 */

internal class OrderDetailsMessageBuilder(private val resultHandler: PayOrderResultHandler,
                                          private val order: PayOrderData) : (QMUIDialog.MessageDialogBuilder) -> Unit {
    override fun invoke(builder: QMUIDialog.MessageDialogBuilder) {
        builder.setTitle("温馨提示")
        builder.setMessage("下单成功，请前往付款！")
        builder.addAction("取消", DialogDismissAction)
        builder.addAction("确定") { dialog, _ ->
            ActivityUtils.startActivity(Intent().apply {
                putExtra("goodsId", order.goodsid)
                putExtra("marketId", order.marketid)
                putExtra("orderNo", order.tradeid)
                putExtra("orderDate", order.tradedate)
                putExtra("paytype", "1")
                putExtra("totalAmount", order.payamount)
                putExtra("paylimitedtime", order.paylimitedtime)
                putExtra("orderId", "")
                // The Context for the explicit intent comes from the pay handler's layout, reached
                // through resultHandler.
                setClass(resultHandler.payHandler.linearLayout.context, PayActivity::class.java)
            })
            // The dialog is closed after the activity start is requested, so it no longer covers
            // the trade screen.
            dialog.dismiss()
        }
    }
}
