/*
 * Turns each observed Double into a two-decimal amount for a TextView. It reads the activity's
 * view-model values only when it fires, and it also looks up a goods record in the local database.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

internal class DeliveryPriceObserver(private val textView: TextView,
                                     private val activity: DeliveryActivity) : Function2<Observer<Double>, Double?, Unit> {


    override fun invoke(observer: Observer<Double>, t: Double?) {
        // Only an exact 0.0 shows "--". A null value takes the else branch, so a, b and c stay
        // null and roundNum receives null.
        when (t) {
            0.0 -> textView.text = "--"
            else -> {
                val relationData = activity.viewModel.deliveryRelationLiveData.value
                //  换算后的交收数量
                val a = t?.let {
                    // Any missing factor counts as 1.0. For example, t=100, agreeunit 10,
                    // mindeliveryqty 2, rratio2 1 and rratio1 1 give a=5.
                    it / (activity.viewModel.goodsInfo.value?.agreeunit?.toDouble()
                            ?: 1.0) / (relationData?.mindeliveryqty?.toDouble()
                            ?: 1.0) / (relationData?.rratio2?.toDouble()
                            ?: 1.0) * (relationData?.rratio1?.toDouble() ?: 1.0)
                }

                //  按交收比例调整后的数量
                val b = a?.let {
                    // With pdeliveryratio 2 and xdeliveryratio 1, a=5 becomes b=10.
                    it * (relationData?.pdeliveryratio?.toDouble() ?: 1.0) / (relationData?.xdeliveryratio?.toDouble()
                            ?: 1.0)
                }
                //  价格调整部分
                val c = t?.let {
                    // If pricemove is missing, c equals t.
                    it * (activity.viewModel.deliveryData.value?.pricemove?.toDouble() ?: 1.0)
                }
                // This lookup runs on every non-zero call, even when the other branch is taken. A
                // missing pgoodsid queries id 0.
                val goodsinfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(relationData?.pgoodsid?.toInt()
                        ?: 0)
                // Mode "1" multiplies b by the quote price and the stored agreeunit. Other modes
                // use pdeliveryprice, which defaults to 0.0 and leaves only c.
                textView.text = if (relationData?.ppricemode == "1") {
                    NumberUtils.roundNum(b?.let {
                        it * (activity.viewModel.quoteDayData.value?.price
                                ?: 1.0) * goodsinfo.agreeunit + (c ?: 0.0)
                    }?.toString(), 2)
                } else {
                    NumberUtils.roundNum(b?.let {
                        it * (relationData?.pdeliveryprice?.toDouble() ?: 0.0) + (c
                                        ?: 0.0)
                    }?.toString(), 2)
                }
            }
        }

    }
}
