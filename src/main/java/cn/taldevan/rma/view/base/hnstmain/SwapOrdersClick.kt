/*
 * Click handler that opens ContractOrdersActivity with type "2".
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         合同订单页面，type 为 "2"
 */
class SwapOrdersClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        // Sent as a String, so the screen must read it with getStringExtra; GoodsOrdersClick opens
        // the same screen with "1".
        intent.putExtra("type","2")
        intent.setClass(verticalLayout.context, ContractOrdersActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
