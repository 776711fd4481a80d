/*
 * Click handler that launches SelectFriendActivty for a result under request code 1001, unless the
 * no_friend box is checked, in which case it only shows a toast.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendActivty

import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko._LinearLayout

class TradeCircleListedBuyUIFriendSelect(
        private val layout: _LinearLayout,
        private val ui: TradeCircleListedBuyUI,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Friend selection is blocked while no_friend is checked; the chosen friends come back
        // through ui.activity's onActivityResult under code 1001.
        if (!ui.no_friend.isChecked) {
            val intent = Intent()
            intent.setClass(layout.context, SelectFriendActivty::class.java)
            /**
             * 1001 表达挂牌时选择朋友
             */
            ui.activity.startActivityForResult(intent, 1001)
        } else ToastUtils.showLong("勾选不限后不能选择朋友")
    }
}
