/*
 * Hides a linear layout while the observed agreement list is empty and shows it otherwise.
 */
package cn.taldevan.rma.view.base.login.register

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import org.jetbrains.anko._LinearLayout

class RegisterListVisibilityObserver(private val linearLayout: _LinearLayout) :
    (Observer<List<UserNodeCfgAndStatusData>>, List<UserNodeCfgAndStatusData>?) -> Unit {
    override fun invoke(observer: Observer<List<UserNodeCfgAndStatusData>>, list: List<UserNodeCfgAndStatusData>?) {
        // A null list makes the left side null rather than 0, so null leaves the layout visible;
        // only a non-null empty list hides it.
        if (list?.size == 0) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
        }
    }
}
