/*
 * Shows how many friends are selected in a TextView and sets its text color each time a new friend
 * list arrives.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class SelectedFriendsObserver(private val textView: TextView) : Function2<Observer<List<WrUserFriendData>>, List<WrUserFriendData>?, Unit> {
    override fun invoke(observer: Observer<List<WrUserFriendData>>, list: List<WrUserFriendData>?) {
        // A null list shows "null" in place of the count, while an empty list shows zero.
        textView.text = "已选${list?.size}人"
        // The color is reapplied on every update, including for a null list.
        textView.setTextColorInt(R.color.rma_black_33)
    }
}
