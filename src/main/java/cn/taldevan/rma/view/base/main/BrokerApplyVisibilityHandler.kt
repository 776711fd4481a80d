/*
 * Sets the broker-apply layout's visibility each time it is called with new BrokerApplyData. The
 * result depends on the logged-in user's type and on the apply status.
 */
package cn.taldevan.rma.view.base.main

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.BrokerApplyData
import org.jetbrains.anko._LinearLayout

class BrokerApplyVisibilityHandler constructor(val layout: _LinearLayout) :
    (Observer<BrokerApplyData>, BrokerApplyData?) -> Unit {
    /**
     * p1 is never read. Only p2 and the global login data decide the visibility.
     */
    override fun invoke(p1: Observer<BrokerApplyData>, p2: BrokerApplyData?) {
//        userinfotype 为 2 时隐藏申请栏，否则仅在 applystatus 为 "2" 时显示
        if (GlobalDataCollection.instance?.loginQueryData?.userInfo?.userinfotype == 2) {
            layout.visibility = View.GONE
        } else {
            // A null p2, or any status other than the exact string "2", falls through to GONE.
            if (p2?.applystatus == "2") {
                layout.visibility = View.VISIBLE
            } else {
                layout.visibility = View.GONE
            }
        }
    }

}
