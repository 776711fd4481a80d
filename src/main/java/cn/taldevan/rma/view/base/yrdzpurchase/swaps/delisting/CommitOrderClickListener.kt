/*
 * Checks the delisting form and submits the order through the view model. The quantity comes from
 * the order for user type 2 and from the quantity field for other users. The price depends on
 * data.pricemode and priceType. CommitResultCallback gets the result and closes the activity.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting

import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import com.blankj.utilcode.util.ToastUtils

internal class CommitOrderClickListener(val activity: SwapsDelistingActivity) : ((View) -> Unit) {
    override fun invoke(p1: View) {
        val instance = GlobalDataCollection.getInstance()
        // User type 2 skips the input checks and sends the order's orderqty, or "0" when it is
        // missing.
        val aPrice = if (instance != null&&instance.loginQueryData!=null&&instance.loginQueryData!!.userInfo!=null&&instance.loginQueryData!!.userInfo!!.usertype ==2) {
            activity.data.orderqty?:"0"
        } else {
            // An empty or zero input shows a toast and returns without submitting; text that is
            // not a number counts as 0.0.
            if (activity.onePriceInputNumberEdittext.text.toString().isEmpty()||(activity.onePriceInputNumberEdittext.text.toString().toDoubleOrNull()?:0.0)==0.0) {
                ToastUtils.showLong("请输入摘牌数量")
                return
            }
            activity.onePriceInputNumberEdittext.text.toString()
        }
        // Mode "2" sends the fixed order price. Mode "3" reads the limit field unless priceType is
        // 1; with priceType 1 it uses the day quote and returns silently if none is loaded. Other
        // modes send an empty price.
        val price = if (activity.data.pricemode == "2") {
            activity.data.orderprice?:"0"
        } else if (activity.data.pricemode == "3") {
            if (activity.priceType.value != 1) {
                if (activity.limit_price_edittext.text.toString().isEmpty()) {
                    ToastUtils.showLong("请输入摘牌金额")
                    return
                }
                activity.limit_price_edittext.text.toString()
            } else {
                (activity.viewModel.quoteDayData.value?.price ?: return).toString()
            }
        } else {
            ""
        }
        // Missing values fall back to priceType 1, empty ids, a new GoodsInfo and account id 0.
        activity.viewModel.commit(
            activity.priceType.value?:1,
            activity.data.orderid?:"",
            activity.viewModel.goodsInfo.value?: GoodsInfo(),
            false,
            price,
            aPrice,
            activity.type?:"",
            activity.selectAccountData.value?.accountid?:0L,
            CommitResultCallback(this)
        )
    }
}
