/*
 * Shows how many friends are selected, so a list of 3 gives "已选3人" ("3 selected"), and switches
 * the text color to rma_black_33.
 */
package cn.taldevan.rma.view.base.warehousereceipt.tradecircle

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class SelectedFriendsTextUpdater(
    private val textView: TextView
) : Function2<Observer<MutableList<WrUserFriendData>>, MutableList<WrUserFriendData>?, Unit> {
    override fun invoke(
        observer: Observer<MutableList<WrUserFriendData>>,
        value: MutableList<WrUserFriendData>?
    ) {
        // A null list renders as "已选null人".
        textView.text = "已选${value?.size}人"
        // The color is set again on every update, including for an empty list.
        textView.setTextColorInt(R.color.rma_black_33)
    }

}
