/*
 * Posts the picked customer type to the activity's customerType; postValue hands it to observers
 * later, on the main thread.
 */
package cn.taldevan.rma.view.base.home.customerdata

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * @ClassName  CustomerTypeSelected
 *
 */
class CustomerTypeSelected(private val activity: AddCustomerDataActivity) :
    ((SelectData) -> Unit) {
    override fun invoke(p1: SelectData) {
        activity.customerType.postValue(p1)
    }
}
