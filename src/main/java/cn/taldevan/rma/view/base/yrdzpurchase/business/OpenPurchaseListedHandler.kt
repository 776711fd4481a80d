/*
 * Click handler that opens PurchaseListedActivity, passing the goodsId and goodsCode of the given
 * ContractBusinessHallActivity as they stand when the click happens.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.content.Intent
import android.view.View
import android.widget.ImageView
import cn.taldevan.rma.view.base.yrdzpurchase.listed.PurchaseListedActivity
import com.blankj.utilcode.util.ActivityUtils

class OpenPurchaseListedHandler(private val imageView: ImageView, private val activity: ContractBusinessHallActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent()
        intent.putExtra("goodsId",activity.goodsId) //传商品id
        intent.putExtra("goodsCode",activity.goodsCode)
        // The target class is resolved with the image view's context, and ActivityUtils starts the
        // intent.
        intent.setClass(imageView.context,
            PurchaseListedActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
