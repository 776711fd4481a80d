/*
 * On click, opens a bottom sheet with two upload sources, camera ("拍照") and album ("相册"), and
 * hands the choice to a ReverseSelectDataHandler; nothing opens when type is "3".
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.view.View
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

class PickUploadTypeAction(val activity:ApplyPromotionCodeActivity):(View)->Unit{
    override fun invoke(it: View){
        if(activity.type!="3"){
            val list = arrayListOf(SelectData("1", "拍照"), SelectData("2", "相册"))
            creatBottomSheetDialog(activity, "请选择上传", list, ReverseSelectDataHandler(this))
        }
    }
}
