/*
 * Click handler that offers mail or self-pickup in a bottom sheet and stores the choice on the
 * activity.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.view.View

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class PickUpTypeDialogClick(private val activity: PickUpGoodsActivity) : (View) -> Unit {
    //选择提货类型
    override fun invoke(view: View) {
        val pickupTypes = arrayListOf(
            SelectData("1","邮寄"),
            SelectData("2","自提")
        )
        creatBottomSheetDialog(activity, "请选择提货类型", pickupTypes){
            // postValue hands the choice to observers on the main thread; PickUpApplyClick later
            // reads its id.
            activity.selectPickUpType.postValue(it)
        }
    }
}
