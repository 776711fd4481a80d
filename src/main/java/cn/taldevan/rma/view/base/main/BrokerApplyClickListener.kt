/*
 * Click handler for the broker application entry. It reads the view model's current application
 * status and either opens ApplyPromotionCodeActivity in a mode passed as the "type" extra, or, for
 * status "2", hands the fragment's refernum_text view to CopyButtonLibrary and calls init. The
 * fragment's refernum_text must therefore already be assigned when status is "2".
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.global.data.BrokerApplyData
import cn.taldevan.rma.view.autoWidget.utils.CopyButtonLibrary
import cn.taldevan.rma.view.base.main.promotioncode.ApplyPromotionCodeActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

class BrokerApplyClickListener(
    val layout: _LinearLayout,
    val fragment: SeaKingMainFragment,
    val viewModel: SeaKingMainViewModel
) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // let is called without a safe call, so the block also runs for a null status, and the
        // null case is handled inside it.
        viewModel.brokerApplyData.value?.applystatus.let {
            if (it == null || it.isEmpty()) {
                Intent().apply {
                    putExtra("type", "1")//申请
                    putExtra("data", BrokerApplyData())
                    setClass(layout.context, ApplyPromotionCodeActivity::class.java)
                }.run { ActivityUtils.startActivity(this) }
            } else if (viewModel.brokerApplyData.value?.applystatus == "1") {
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
            } else if (viewModel.brokerApplyData.value?.applystatus == "2") {//已申请邀请码
                CopyButtonLibrary(layout.context, fragment.refernum_text).init()
            }
        }
    }
}
