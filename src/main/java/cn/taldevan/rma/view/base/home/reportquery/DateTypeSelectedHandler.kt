/*
 * Takes the picked report period, posts it to the screen's dateType, and passes its id to the
 * content adapter as the time type.
 */
package cn.taldevan.rma.view.base.home.reportquery

import mtp.polymer.com.autowidget.dialog.SelectData

class DateTypeSelectedHandler(val clickListener: DateTypeClickListener) : (SelectData) -> Unit {

    override fun invoke(it: SelectData) {
        // postValue is applied later on the main thread, so reading dateType.value right after
        // this line can still return the previous period.
        clickListener.reportUI.dateType.postValue(it)
        clickListener.reportUI.exposureContentAdapter.setTimeType(it.id)
    }
}
