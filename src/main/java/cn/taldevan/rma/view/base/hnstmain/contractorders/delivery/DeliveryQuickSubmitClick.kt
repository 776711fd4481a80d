/*
 * Handles a delivery submit click. Once the activity's check passes, it converts the entered
 * delivery quantity into a lot count (XQty) and a paired quantity (PQty) using the relation's
 * ratios. It then sends one delivery order request through the view model. On success the activity
 * finishes and a toast is shown.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import cn.taldevan.rma.global.GlobalDataCollection

class DeliveryQuickSubmitClick(private val activity: DeliveryActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // When check() returns false, nothing is calculated or sent.
        if (!activity.check()) return
        //交收关系信息
        val deliveryRelationInfo = activity.viewModel.deliveryRelationLiveData.value
        //本次申请数量
        val applyQty = activity.viewModel.deliveryQty.value?.let { applyQty ->
            //手数
            val _resultDouble = applyQty / (activity.viewModel.goodsInfo.value?.agreeunit?.toDouble()
                    ?: 1.0) / (deliveryRelationInfo?.mindeliveryqty?.toDouble()
                    ?: 1.0) / (deliveryRelationInfo?.rratio2?.toDouble() ?: 1.0) * (deliveryRelationInfo?.rratio1?.toDouble()
                    ?: 1.0)
            // The lot count stays a Double here and is truncated only when passed as XQty; for
            // example, 15 with agreeunit 10, mindeliveryqty 1, rratio2 2 and rratio1 4 gives 3.0.
            _resultDouble
        }
        //交收数量
        val orderDetailApplyAmountDouble = applyQty?.let {
            // PQty scales the lot count by pdeliveryratio/xdeliveryratio, each defaulting to 1.0;
            // 3.0 with ratios 2 and 3 gives 2.0.
            val _resultDouble = it * (deliveryRelationInfo?.pdeliveryratio?.toDouble() ?: 1.0) / (deliveryRelationInfo?.xdeliveryratio?.toDouble()
                    ?: 1.0)
            _resultDouble
        }
        // Every missing id or quantity is sent as 0. DeliveryQty is the raw entered quantity
        // truncated to Long, and OperateType is always 0.
        activity.viewModel.deliveryOrderReq(activity.data.goodsid?.toInt() ?: 0,
                activity.data.marketid?.toInt() ?: 0,
                AccountID = GlobalDataCollection.getInstance()?.accountId ?: 0,
                XGoodsID = activity.data.goodsid?.toInt() ?: 0,
                PGoodsID = activity.viewModel.deliveryRelationLiveData.value?.pgoodsid?.toInt() ?: 0,
                DeliveryGoodsID = activity.viewModel.deliveryData.value?.deliverygoodsid?.toInt() ?: 0,
                XQty = applyQty?.toLong() ?: 0,
                PQty = orderDetailApplyAmountDouble?.toLong() ?: 0,
                DeliveryQty = activity.viewModel.deliveryQty.value?.toLong()
                        ?: 0,
                OperateType = 0,
                DeliveryOrderDetail = activity.getDeliveryOrderDetail(),
                isSuccess = {
                    activity.finish()
                    ToastUtils.showLong("请求成功")
                })

    }
}
