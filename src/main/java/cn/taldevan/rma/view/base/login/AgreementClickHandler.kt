/*
 * Click handler that opens AgreementActivity for one agreement. It passes that agreement's
 * UserNodeCfgAndStatusData under the "data" extra and takes the intent's context from the text
 * view.
 */
package cn.taldevan.rma.view.base.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.base.AgreementActivity
import com.blankj.utilcode.util.ActivityUtils

internal class AgreementClickHandler(
        private val textView: TextView,
        private val data: UserNodeCfgAndStatusData
) : (View) -> Unit {

    override fun invoke(p1: View) {
        ActivityUtils.startActivity(
                Intent().apply {
                    // The qualified this is needed because a plain this inside apply refers to the
                    // Intent.
                    putExtra("data", this@AgreementClickHandler.data)
                    setClass(textView.context, AgreementActivity::class.java)
                }
        )
    }
}
