/*
 * Renders the current balance from each AccountData update into a TextView, rounded to two
 * decimals when the eye flag is true and shown as asterisks otherwise.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class HnstMainBalanceObserverAlt(
        private val textView: TextView,
        private val ui: HnstMainFragmentUi
) : (androidx.lifecycle.Observer<AccountData>, AccountData?) -> kotlin.Unit {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // A false or never-set eye flag both take the masked branch, and null data makes the
        // rounded argument null.
        textView.text = if (ui.fragment.isOpenEye().value == true) {
            NumberUtils.roundNum(data?.currentbalance?.toString(), 2)
        } else {
            "****"
        }
    }
}
