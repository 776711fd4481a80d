/*
 * Click handler that opens MyAddressManagementActivity whenever it is invoked, whichever view was
 * clicked; it builds the explicit intent from the layout's context and launches it through
 * ActivityUtils.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.addressmanagement.MyAddressManagementActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

class AddressClickListener(private val layout: _LinearLayout) : (View?) -> Unit {
    override fun invoke(it: View?) {
        val intent = Intent()
        intent.setClass(layout.context, MyAddressManagementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
