/*
 * Opens AgreementActivity on click, handing it the node config and status data given at
 * construction.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.base.AgreementActivity
import com.blankj.utilcode.util.ActivityUtils

class AgreementClickListener(val textView: TextView, val data: UserNodeCfgAndStatusData) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent()
        // The data goes out as a Parcelable extra under "data"; the cast fails at runtime if the
        // object does not implement Parcelable.
        intent.putExtra("data", data as Parcelable)
        intent.setClass(textView.context, AgreementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }

}
