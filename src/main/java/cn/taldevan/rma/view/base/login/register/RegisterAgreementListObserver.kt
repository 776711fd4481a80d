/*
 * Builds one clickable blue text view per agreement entry inside the given linear layout whenever
 * the observed list arrives, each wired through a throttled click handler to
 * RegisterAgreementClickListener.
 */
package cn.taldevan.rma.view.base.login.register

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textView

class RegisterAgreementListObserver(private val linearLayout: _LinearLayout) :
    (Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?) -> Unit {
    override fun invoke(observer: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        // A null list adds nothing; otherwise views are appended in list order after whatever the
        // layout already holds.
        list?.forEach { data ->
            with(linearLayout) {
                textView {
                    onThrottleFirstClick(onClick = RegisterAgreementClickListener(this, data))
                    text = "《${data.agreementname}》"
                    textSizeAuto = 31
                    textColorStr = "#2794FF"
                }.lparams {
                    // Spaces each title 15 auto-scaled units from the view before it.
                    marginStart = autoSize(15)
                }
            }
        }
    }
}
