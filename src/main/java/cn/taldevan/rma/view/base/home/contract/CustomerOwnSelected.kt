/*
 * Takes the customer chosen through CustomerOwnClick and posts it to the activity's selectCustomer
 * LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class CustomerOwnSelected(val click: CustomerOwnClick) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        click.activity.selectCustomer.postValue(selectData)
    }
}
