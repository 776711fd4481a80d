/*
 * Handles a delivery submit click using the same calculation and request as
 * DeliveryQuickSubmitClick. After check() passes, the entered quantity becomes a lot count and a
 * paired quantity, both sent with the relation's goods ids in one delivery order request. Success
 * finishes the activity and shows a toast.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import cn.taldevan.rma.global.GlobalDataCollection

class DeliverySubmitClick(private val activity: DeliveryActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Submission stops here unless the activity's check() passes.
        if (!activity.check()) return
        //交收关系信息
        val deliveryRelationInfo = activity.viewModel.deliveryRelationLiveData.value
        //本次申请数量
        val applyQty = activity.viewModel.deliveryQty.value?.let { applyQty ->

            val _resultDouble = applyQty / (activity.viewModel.goodsInfo.value?.agreeunit?.toDouble() ?: 1.0) / (deliveryRelationInfo?.mindeliveryqty?.toDouble()
                    ?: 1.0) / (deliveryRelationInfo?.rratio2?.toDouble() ?: 1.0) * (deliveryRelationInfo?.rratio1?.toDouble()
                    ?: 1.0)
            // Dividing by agreeunit, mindeliveryqty and rratio2, then multiplying by rratio1,
            // gives lots; for example, 15 with factors 10, 1, 2 and 4 yields 3.0.
            _resultDouble
        }
        val orderDetailApplyAmountDouble = applyQty?.let {
            // Missing pdeliveryratio or xdeliveryratio counts as 1.0; 3.0 with 2 and 3 gives 2.0.
            val _resultDouble = it * (deliveryRelationInfo?.pdeliveryratio?.toDouble() ?: 1.0) / (deliveryRelationInfo?.xdeliveryratio?.toDouble()
                    ?: 1.0)
            _resultDouble
        }
        // Both quantities are truncated to Long only here, and absent ids default to 0.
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
