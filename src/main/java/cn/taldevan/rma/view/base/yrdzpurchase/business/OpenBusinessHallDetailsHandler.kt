/*
 * Click handler that opens BusinessHallDetailsActivity for the current goods. It passes an empty
 * OrderQuoteData under "data", the fixed strings "0" and "3" under "isCircle" and "type", and the
 * activity's goodsId.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.content.Intent
import android.view.View
import android.widget.ImageView
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.view.base.warehousereceipt.BusinessHallDetailsActivity
import com.blankj.utilcode.util.ActivityUtils

class OpenBusinessHallDetailsHandler(private val imageView: ImageView, private val activity: ContractBusinessHallActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent()
        intent.putExtra("data", OrderQuoteData())
        intent.putExtra("isCircle","0")
        intent.putExtra("type","3")
        // goodsId is read when the click happens, so it holds the activity's value at the moment
        // the icon is tapped.
        intent.putExtra("goodsId",activity.goodsId)
        intent.setClass(imageView.context,
            BusinessHallDetailsActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
