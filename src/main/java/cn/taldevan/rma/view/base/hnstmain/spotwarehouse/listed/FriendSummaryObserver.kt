/*
 * Observer for the selected-friend list that writes a summary into textView, choosing the text by
 * the activity's no_friend checkbox, which is read again on each change.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.view.autoWidget.setTextColorInt


// 侦听好友集合变化，更新摘要
internal class FriendSummaryObserver(val textView: TextView, val activity: ListedActivity): Function2<Observer<List<WrUserFriendData>>, List<WrUserFriendData>?, Unit> {
	override fun invoke(p1: Observer<List<WrUserFriendData>>, p2: List<WrUserFriendData>?) {
		// When checked, it shows 不限 and leaves the text colour unchanged; otherwise it shows the
		// list size.
		if (activity.no_friend.isChecked) {
			textView.text = "不限"
		} else {
			textView.text = "已选${p2?.size}人"
			textView.setTextColorInt(R.color.rma_black_33)
		}
	}
}
