/*
 * Callback for the delivery-relation request made during login. On success it stores the list in
 * GlobalDataCollection, sets a success status on the loading dialog and goes to the home page. On
 * failure it sets a failed status that carries an InteractiveException.
 */
package cn.taldevan.rma.view.base.login

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.DeliveryRelationData
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.autoWidget.toArrayList
import mtp.polymer.com.autowidget.utils.TaskUiModel

internal class LoginResultHandler(
        private val activity: LoginActivity
) : (Boolean, List<DeliveryRelationData>?, Error?) -> Unit {

    override fun invoke(isSuccess: Boolean, result: List<DeliveryRelationData>?, error: Error?) {
        if (isSuccess) {
            // A null result stores null, and the safe call skips the store entirely if
            // getInstance() returns null.
            GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList =
                    result?.toArrayList<DeliveryRelationData>()
            // activity owns viewModel and goHomePage.
            activity.viewModel.loadingDialogStatus.value =
                    TaskUiModel.success("登录成功")
            activity.goHomePage()
        } else {
            activity.viewModel.loadingDialogStatus.value =
                    TaskUiModel.failed(InteractiveException("商品交割关系表请求失败"))
        }
    }
}
