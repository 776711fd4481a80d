/*
 * Observer callback that appends one clickable agreement link per list entry to the given linear
 * layout. Each link shows the agreement name in book-title brackets in a light blue colour, and
 * opens that entry through AddCastSurelyAgreementClick with throttled clicks. A null list adds
 * nothing.
 */
package cn.taldevan.rma.view.base.main.castsurely

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AddCastSurelyAgreementObserver(var layout: _LinearLayout) : Function2<Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?, Unit> {


    override fun invoke(rmaObserver: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        if (list != null) {
            // Nothing clears the layout first, so each emission appends its links after any
            // already present.
            for (i in list) {
                layout?.apply {
                    // one clickable agreement link per entry
                    textView {
                        onThrottleFirstClick(onClick = AddCastSurelyAgreementClick(this, i))
                        text = "《" + i.agreementname + "》"
                        setTextSizeAuto(this, 31)
                        setTextColorStr(this, "#83B7FF")
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(15)
                    }
                }

            }
        }

    }


}
