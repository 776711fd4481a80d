/*
 * Opens the friend picker for a result unless the no_friend box is checked, in which case a long
 * toast says friends can't be chosen once "unlimited" is ticked.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendActivty
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko._LinearLayout

class SelectFriendClick(private val layout: _LinearLayout, private val ui: TradeCircleListedSellUI) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (!ui.no_friend.isChecked) {
            val intent = Intent()
            intent.setClass(layout.context, SelectFriendActivty::class.java)
            // The pick comes back to the activity's onActivityResult under request code 1000.
            ui.activity.startActivityForResult(intent, 1000)
        } else
            ToastUtils.showLong("勾选不限后不能选择朋友")
    }

}
