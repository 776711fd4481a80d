package cn.taldevan.rma.view.base.future.trade

/**
 * 确认订单弹框中需要使用的数据
 */
class OrderDetailsDialogParams(
    val activity: GoodsTradeActivity,
    val type: String?,
    val orderPrice: String
)
