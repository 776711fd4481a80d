/*
 * Click handler that offers a fixed bottom sheet with two customer types, individual with id "1"
 * and business with id "2", and passes the pick to CustomerTypeSelected.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

/**
 * @ClassName  CustomerTypeClick
 *
 */
class CustomerTypeClick(private val activity: AddCustomerDataActivity) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        // The picker only opens while the status is "1" or "2"; any other status ignores the
        // click.
        if (activity.status != "1" && activity.status != "2") {
            return
        }
        val selectList = ArrayList<SelectData>()
        val individual = SelectData("1", "个人")
        val business = SelectData("2", "企业")
        selectList.add(individual)
        selectList.add(business)
        creatBottomSheetDialog(
            activity,
            "请选择客户类型",
            selectList,
            CustomerTypeSelected(activity)
        )
    }
}
