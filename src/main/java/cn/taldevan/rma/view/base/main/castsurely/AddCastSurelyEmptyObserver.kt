/*
 * Hides the layout when the observed list is non-null and empty, and shows it otherwise.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import org.jetbrains.anko._LinearLayout

class AddCastSurelyEmptyObserver(var layout: _LinearLayout) : Function2<Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?, Unit> {
    override fun invoke(rmaObserver: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        // A null list does not count as empty here, so null makes the layout visible.
        if (list != null && list.isEmpty()) {
            layout?.visibility = View.GONE
        } else {
            layout?.visibility = View.VISIBLE
        }
    }


}
