/*
 * Opens the quote details screen when the view is clicked, passing along the hall activity's
 * current quote, type and goods id.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils

/**
 * description ：打开详情
 */
class OpenDetailsClickListener(
    private val imageView: ImageView,
    private val activity: BusinessHallActivity
) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        //报价详情点击
        var intent = Intent()
        // The whole quote object goes in as an extra, so its type must be one that putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("data", activity.orderQuoteData)
        // The value is the string "0", so the receiving screen has to read it as a string extra.
        intent.putExtra("isCircle", "0")
        intent.putExtra("type", activity.type)
        intent.putExtra("goodsId", activity.orderQuoteData.goodsid)
        // The image view's context is used only to build the target component.
        intent.setClass(imageView.context, BusinessHallDetailsActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

}
