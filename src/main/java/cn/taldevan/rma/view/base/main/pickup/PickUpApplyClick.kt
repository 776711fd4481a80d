/*
 * Submit handler for the pickup form. It validates through the activity, then builds a pickup
 * request from the form and the view-model selections, and its callback shows a toast and closes
 * the screen.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.view.View

import cn.taldevan.rma.global.GlobalDataCollection

import com.blankj.utilcode.util.ToastUtils

class PickUpApplyClick(private val activity: PickUpGoodsActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val result = activity.check()
        // If check() fails, no request is sent.
        if (!result) return
        val model = activity.viewModel
        // Any missing selection falls back to 0 or an empty name. Mail and store fields are both
        // sent whatever pickup type is chosen.
        model.goodsPickupApplyReq(
            GlobalDataCollection.getInstance()?.accountId ?: 0L,//会员ID
            activity.data.goodsid?.toInt() ?: 0,//品种ID
            activity.data.marketid?.toInt() ?: 0,//市场id[Int]
            model.pickGoodsData.value?.pickupgoodsid?.toInt() ?: 0,//提货商品id
            activity.number_input.text.toString().toLong(),//申请数量
            (if (activity.selectPickUpType.value?.id == "1") 3 else 2),//提货类型：选择邮寄时传3，否则传2
            model.selectStoreAddress.value?.userid?.toInt() ?: 0,//自提人的ACCOUNTID
            model.selectMailAddress.value?.receivername ?: "",//收件人
            0,
            model.selectMailAddress.value?.cityid?.toInt() ?: 0,//市ID
            model.selectMailAddress.value?.districtid?.toInt() ?: 0,//区ID
            model.selectMailAddress.value?.provinceid?.toInt() ?: 0//省ID
            ) {
            ToastUtils.showLong("提货申请成功")
            activity.finish()
        }
    }
}
