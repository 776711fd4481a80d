/*
 * Click handler that opens ContractOrdersActivity with type "1".
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.contractorders.ContractOrdersActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         合同订单页面，type 为 "1"
 */
class GoodsOrdersClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        // The extra is a String, so the screen must read it with getStringExtra; SwapOrdersClick
        // opens the same screen with "2".
        intent.putExtra("type","1")
        intent.setClass(verticalLayout.context, ContractOrdersActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
