/*
 * Click handler that opens BookingWarehouseActivity with an Intent carrying no extras.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         预约仓库
 */
class BookingWarehouseClick(private val verticalLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        // The layout supplies only the context whose package setClass uses to name the target
        // component.
        intent.setClass(verticalLayout.context, BookingWarehouseActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
