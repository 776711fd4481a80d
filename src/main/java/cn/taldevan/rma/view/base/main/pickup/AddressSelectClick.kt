/*
 * Click handler that opens the address selection screen from the pickup goods screen.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.addressmanagement.AddressSelectActivity

import org.jetbrains.anko._LinearLayout

class AddressSelectClick(private val layout: _LinearLayout,
                         private val activity: PickUpGoodsActivity): (View) -> Unit{
    override fun invoke(view: View) {
        val intent = Intent()
        intent.setClass(layout.context, AddressSelectActivity::class.java)
        // Starting it from the activity with request code 2000 sends the picked address back to
        // that activity's result handling.
        activity.startActivityForResult(intent,2000)
    }
}
