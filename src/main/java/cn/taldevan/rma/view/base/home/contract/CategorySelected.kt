/*
 * Posts the category chosen from the bottom sheet into the activity's selectWrStandModel LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class CategorySelected(private val owner: CategoryClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //更改UI
        owner.activity.selectWrStandModel.postValue(p1)
    }
}
