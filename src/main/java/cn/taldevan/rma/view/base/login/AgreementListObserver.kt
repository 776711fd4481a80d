/*
 * Observer for the agreement list that adds one clickable text view per agreement to the given
 * layout. A click on any of them opens that agreement through AgreementClickHandler.
 */
package cn.taldevan.rma.view.base.login

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

internal class AgreementListObserver(
        private val layout: _LinearLayout
) : (Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?) -> Unit {

    override fun invoke(p1: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        // This code only adds views and never removes any, so each non-null emission appends one
        // text view per item. A null list adds nothing.
        list?.forEach { data ->
            with(layout) {
                textView {
                    onThrottleFirstClick {
                        AgreementClickHandler(this@textView, data)(it)
                    }
                    // The name is wrapped in 《》 brackets, so an agreementname of "X" is shown as
                    // 《X》.
                    text = "《" + data.agreementname + "》"
                    setTextSizeAuto(31)
                    setTextColorStr("#83B7FF")
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(15)
                }
            }
        }
    }
}
