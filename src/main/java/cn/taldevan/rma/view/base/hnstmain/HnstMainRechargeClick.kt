/*
 * Click handler that opens WithdrawalActivity with no precondition.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

/**
 *         资金页面，选中第一页
 */
class HnstMainRechargeClick(private val linearLayout: _LinearLayout) : ((View) -> Unit) {
    override fun invoke(it: View) {

        var intent = Intent()
        // An Int extra, so it must be read with getIntExtra; this sends 0, while
        // HnstMainWithdrawClick sends 1 to the same screen.
        intent.putExtra("selectindex",0)
        intent.setClass(linearLayout.context, WithdrawalActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
