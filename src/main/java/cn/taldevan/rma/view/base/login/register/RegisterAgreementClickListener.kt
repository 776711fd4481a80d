/*
 * Opens AgreementActivity for one agreement entry when its view is clicked, passing the entry in
 * the intent under the "data" key.
 */
package cn.taldevan.rma.view.base.login.register

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.base.AgreementActivity
import com.blankj.utilcode.util.ActivityUtils

class RegisterAgreementClickListener(
    private val textView: TextView,
    private val data: UserNodeCfgAndStatusData
) : (View) -> Unit {
    override fun invoke(view: View) {
        Intent().apply {
            // The cast requires the entry to implement Parcelable; otherwise the click throws a
            // ClassCastException.
            putExtra("data", this@RegisterAgreementClickListener.data as Parcelable)
            setClass(textView.context, AgreementActivity::class.java)
            ActivityUtils.startActivity(this)
        }
    }
}
