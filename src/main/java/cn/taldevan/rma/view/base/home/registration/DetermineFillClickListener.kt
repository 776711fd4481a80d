/*
 * Handles a click by copying the activity's data.unsureqty into determine_edittext, which replaces
 * any text already typed there.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

class DetermineFillClickListener(
        val margingPadding: Int,
        private val activity: SettlementRegistrationActivity) : (View) -> Unit {


    override fun invoke(button: View) {

        // 填充确定量的值
        activity.determine_edittext.setText(activity.data.unsureqty)

    }
}
