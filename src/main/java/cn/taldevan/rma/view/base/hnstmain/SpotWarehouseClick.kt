/*
 * Click handler that opens SpotWareHouseActivity with no extras; the wrapped layout is read only
 * for its context, which setClass uses to address the target component.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.SpotWareHouseActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         现货仓库
 */
class SpotWarehouseClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        intent.setClass(verticalLayout.context, SpotWareHouseActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
