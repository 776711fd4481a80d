/*
 * Takes the item chosen in the BusinessTypeClick picker and posts it to the activity's
 * businessTypes LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class BusinessTypeSelected(val click: BusinessTypeClick) : (SelectData) -> Unit {
    override fun invoke(selectData: SelectData) {
        click.activity.businessTypes.postValue(selectData)
    }
}
