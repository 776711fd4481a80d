/*
 * Posts the brand picked in the bottom sheet to the activity's selectWrStandBrand LiveData.
 */
package cn.taldevan.rma.view.base.home.contract

import mtp.polymer.com.autowidget.dialog.SelectData

class BrandSelected(private val owner: BrandClick) : (SelectData) -> Unit {
    override fun invoke(p1: SelectData) {
        //更改UI
        owner.activity.selectWrStandBrand.postValue(p1)
    }

}
