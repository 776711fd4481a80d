/*
 * Hides the given layout when the observed node list is empty and shows it for any other value.
 */
package cn.taldevan.rma.view.base.login

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import org.jetbrains.anko._LinearLayout

internal class NodeListVisibilityObserver(
        private val layout: _LinearLayout
) : (Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?) -> Unit {

    override fun invoke(p1: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        // A null list counts as any other value, so it leaves the layout visible; only a non-null
        // list of size 0 hides it.
        if (list != null && list.size == 0) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }
    }
}
