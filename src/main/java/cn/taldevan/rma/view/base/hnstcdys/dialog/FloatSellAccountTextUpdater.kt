/*
 * Observer-style callback that writes the account id and the account name into a TextView,
 * separated by three spaces.
 */
package cn.taldevan.rma.view.base.hnstcdys.dialog

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

/**
 * 挂牌界面，更新账号数据类。
 * @property textView TextView 要更新的TextView。
 */
internal class FloatSellAccountTextUpdater(private val textView: TextView) : (Observer<AccountData>, AccountData?) -> Unit {
    override fun invoke(o: Observer<AccountData>, accountData: AccountData?) {
        // With a null account, each template field renders as the text null, which gives "null
        // null".
        textView.text = "${accountData?.accountid}   ${accountData?.accountname}"
    }
}
