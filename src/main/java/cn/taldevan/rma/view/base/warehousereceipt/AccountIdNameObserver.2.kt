/*
 * Shows a funds account's id and name in one TextView each time the observed AccountData is
 * delivered.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData

/**
 * description ：资金账户Id和名称
 */
class AccountIdNameObserver(
    private val textView: TextView
) : Function2<Observer<AccountData>, AccountData?, Unit> {
    override fun invoke(observer: Observer<AccountData>, data: AccountData?) {
        // With null data both parts print as null, giving "null   null"; three spaces separate id
        // and name.
        textView.text = "${data?.accountid.toString()}   ${data?.accountname}"
    }

}
