/*
 * Opens AgreementActivity for one agreement entry when its link is clicked, building the intent
 * from the text view's context.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.base.AgreementActivity
import com.blankj.utilcode.util.ActivityUtils

class AddCastSurelyAgreementClick(var textView: TextView, var data: UserNodeCfgAndStatusData) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val intent = Intent()
        // The cast throws if the entry is not Parcelable.
        intent.putExtra("data", data as Parcelable)
        intent.setClass(textView.context, AgreementActivity::class.java)
        ActivityUtils.startActivity(intent)
    }


}
