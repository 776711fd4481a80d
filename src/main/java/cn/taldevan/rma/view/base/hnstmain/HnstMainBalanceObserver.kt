/*
 * Shows the account's current balance in one TextView each time it is invoked with new
 * AccountData. The figure is rounded to two decimals while the fragment's eye flag is on, and
 * masked otherwise.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 账户资产的监测
 */
class HnstMainBalanceObserver(
        private val textView: TextView,
        private val ui: HnstMainFragmentUi
) : (androidx.lifecycle.Observer<AccountData>, AccountData?) -> kotlin.Unit {

    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // Only an explicit true reveals the figure, so an unset eye flag also masks it. When data
        // is null, roundNum receives null.
        textView.text = if (ui.fragment.isOpenEye().value == true) {
            NumberUtils.roundNum(data?.currentbalance?.toString(), 2)
        } else {
            "****"
        }
    }
}
