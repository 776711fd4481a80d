/*
 * Click handler that opens the store address list from the pickup goods screen.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.addressmanagement.StoresAddressListActivity

import org.jetbrains.anko._LinearLayout

class StoresAddressClick(private val layout: _LinearLayout,
                         private val activity: PickUpGoodsActivity): (View) -> Unit{
    override fun invoke(view: View) {
        val intent = Intent()
        intent.setClass(layout.context, StoresAddressListActivity::class.java)
        // Uses request code 2000, the same as AddressSelectClick, so results from both screens
        // reach the activity under one code.
        activity.startActivityForResult(intent,2000)
    }
}
