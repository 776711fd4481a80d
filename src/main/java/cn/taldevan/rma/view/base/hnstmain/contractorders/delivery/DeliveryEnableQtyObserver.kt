/*
 * Shows the deliverable quantity whenever a delivery relation arrives, by scaling the activity's
 * enableqty by the goods' agreeunit, the relation's mindeliveryqty and the ratio rratio2/rratio1.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.DeliveryRelationData
import cn.taldevan.rma.global.database.DataBase

//可交收数量
class DeliveryEnableQtyObserver(private val textView: TextView, private val activity: DeliveryActivity) : (Observer<DeliveryRelationData>, DeliveryRelationData?) -> Unit {

    override fun invoke(p1: Observer<DeliveryRelationData>, deliveryRelationData: DeliveryRelationData?) {
        // Goods info is read from the local database by the relation's goodsid, which falls back
        // to 0 when it is missing.
        val goodsInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(deliveryRelationData?.goodsid?.toInt()
                ?: 0)
        // Each missing factor counts as 1.0 and toInt truncates the result; for example, enableqty
        // 3, agreeunit 10, mindeliveryqty 1, rratio2 2 and rratio1 4 give 15.
        textView.text = "可交收数量" + (activity.data.enableqty?.let { enableQtyT1 ->
            (enableQtyT1.toDouble() * (goodsInfo?.agreeunit?.toDouble() ?: 1.0) * (deliveryRelationData?.mindeliveryqty?.toDouble()
                    ?: 1.0) * (deliveryRelationData?.rratio2?.toDouble() ?: 1.0) / (deliveryRelationData?.rratio1?.toDouble()
                    ?: 1.0)).toInt()
        })
    }
}
