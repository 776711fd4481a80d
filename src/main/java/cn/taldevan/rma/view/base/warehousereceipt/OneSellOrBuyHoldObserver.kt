/*
 * Takes incoming hold data and uses it to fill in the lading bill text and to cap the quantity
 * that can be picked on the owning dialog content.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.HoldLBData

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import kotlin.math.min

/**
 * description ：获取库存最大值
 */
class OneSellOrBuyHoldObserver(
    private val textView: TextView,
    private val owner: CreatOneSellOrBuyDialogContent,
    private val dialog: CustomDialogFragment
) : Function2<Observer<HoldLBData>, HoldLBData?, Unit> {
    override fun invoke(observer: Observer<HoldLBData>, data: HoldLBData?) {
        // The cap is the smaller of the enabled quantity and the order quantity, each read as 0.0
        // when missing; e.g. 50 enabled and 30 ordered posts 30, and the seek bar and
        // typed-quantity code treat that as 100 percent.
        owner.maxpickNumber.postValue(
            min(
                data?.enableqty?.toDouble() ?: 0.0,
                owner.buySelldata.orderqty?.toDouble() ?: 0.0
            )
        )
        textView.text = "${data?.ladingbillid}(${data?.enableqty}${data?.enumdicname})"
    }

}
