/*
 * Click handler that opens ApplyPromotionCodeActivity in a mode chosen from the current status in
 * the view model's brokerApplyData. The mode goes in the "type" extra and the application data in
 * the "data" extra. The status is read again from the LiveData in each condition.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.view.base.main.promotioncode.ApplyPromotionCodeActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

class BrokerApplyAltClickListener(private val layout: _LinearLayout, private val viewModel: SeaKingMainViewModel) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // A null or empty status sends type "1" with a newly built BrokerApplyData, so the screen
        // receives no existing application data.
        if (viewModel.brokerApplyData.value?.applystatus == null || viewModel.brokerApplyData.value?.applystatus!!.isEmpty()) {
            Intent().apply {
                putExtra("type", "1")//申请
                putExtra("data", BrokerApplyData())
                setClass(layout.context, ApplyPromotionCodeActivity::class.java)
            }.run { ActivityUtils.startActivity(this) }
        } else if (viewModel.brokerApplyData.value?.applystatus == "1" || viewModel.brokerApplyData.value?.applystatus == "2") {
            Intent().apply {
                putExtra("type", "3")
                putExtra("data", viewModel.brokerApplyData.value)
                setClass(layout.context, ApplyPromotionCodeActivity::class.java)
            }.run { ActivityUtils.startActivity(this) }
        } else if (viewModel.brokerApplyData.value?.applystatus == "3" || viewModel.brokerApplyData.value?.applystatus == "4") {
            Intent().apply {
                putExtra("type", "2")
                putExtra("data", viewModel.brokerApplyData.value)
                setClass(layout.context, ApplyPromotionCodeActivity::class.java)
            }.run { ActivityUtils.startActivity(this) }
        }
    }
}
