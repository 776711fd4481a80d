/*
 * Handles the submit click by the activity's type: "1" validates and sends the form, "2" restarts
 * the screen in type "1" mode, and any other type does nothing.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.taldevan.rma.global.data.BrokerApplyData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

class SubmitPromotionCodeAction(private val textView:TextView,private val activity:ApplyPromotionCodeActivity):(View)->Unit{
    override fun invoke(p1: View) {
        if(activity.type=="1"){
            if (!activity.check()) {
                return
            }
            // Uploads that have not finished are sent as empty strings; on completion the callback
            // shows a pending-review toast and closes the screen.
            activity.viewModel.customerRefernumOperateReq(activity.name_edittext.text.toString(), activity.card_number_edittext.text.toString(), activity.positiveUploadFile.value
            ?:"", activity.reverseUploadFile.value
            ?:"") { _ ->
                ToastUtils.showLong("您的推广码申请已提交，请耐心等待审核！")
                activity.finish()
            }
        }else if(activity.type=="2"){
            // Opens a new ApplyPromotionCodeActivity with an empty BrokerApplyData and finishes
            // this one, so going back does not return to it.
            val intent = Intent()
            intent.putExtra("type","1")
            intent.putExtra("data",BrokerApplyData())
            intent.setClass(textView.context, ApplyPromotionCodeActivity::class.java)
            ActivityUtils.startActivity(intent)
            activity.finish()
        }
    }
}
