/*
 * Click handler that opens the pickup goods list for the current goods id.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Intent
import android.view.View

import org.jetbrains.anko._LinearLayout

class PickUpGoodsListClick(private val layout: _LinearLayout,
                      private val activity: PickUpGoodsActivity): (View) -> Unit{
    override fun invoke(view: View) {
        val intent = Intent()
        // Passes the current goods id to the list screen; the choice comes back to the activity
        // with request code 1000.
        intent.putExtra("goodsid", activity.data.goodsid)
        intent.setClass(layout.context, PickUpGoodsListActivity::class.java)
        activity.startActivityForResult(intent,1000)
    }
}
