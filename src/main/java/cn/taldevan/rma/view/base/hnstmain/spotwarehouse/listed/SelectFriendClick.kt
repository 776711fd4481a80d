/*
 * Click handler that opens SelectFriendActivty for a result, unless the no_friend checkbox is
 * checked, in which case it shows a long toast instead.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.hnstmain.friend.SelectFriendActivty

import com.blankj.utilcode.util.ToastUtils


import org.jetbrains.anko._LinearLayout

// 上市活动，跳转到选择好友页
internal class SelectFriendClick(val linearLayout: _LinearLayout, val activity: ListedActivity): Function1<View, Unit> {
	override fun invoke(v: View) {
		// 是否限制好友
		if (!activity.no_friend.isChecked) {
			val i = Intent()
			i.setClass(linearLayout.context, SelectFriendActivty::class.java)
			// Request code 1000 tags the result returned to ListedActivity.
			activity.startActivityForResult(i, 1000)
		} else {
			ToastUtils.showLong("勾选不限后不能选择朋友")
		}
	}
}
