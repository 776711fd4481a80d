/*
 * Click handler that opens WithdrawalActivity with selectindex 1, but only when
 * GlobalDataCollection holds a non-empty accountcode; otherwise it shows a toast and returns.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko._LinearLayout

/**
 *         提现
 */
class HnstMainWithdrawClick(private val linearLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        // A null instance or null account data also lands here, as the ?. chain then yields null.
        if (GlobalDataCollection.getInstance()?.bankAccountSignData?.accountcode.isNullOrEmpty()) {

            // Any oem value other than "qhj", including none stored, gets the else message.
            if(SPUtils.getInstance().getString("oem") == "qhj"){
                ToastUtils.showLong("请先添加提现账户信息")
            }else{
                ToastUtils.showLong("请先添加签约账户信息")
            }


            return
        }

        var intent = Intent()
        intent.putExtra("selectindex",1)
        intent.setClass(linearLayout.context, WithdrawalActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
