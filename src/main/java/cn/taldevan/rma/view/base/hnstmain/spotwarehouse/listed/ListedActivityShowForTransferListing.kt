/*
 * Observer callback that shows the given layout only while the selected item's id is "3" and hides
 * it for any other choice.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

/**
 * 选中项 id 为 "3" 时显示布局，否则隐藏
 */
class ListedActivityShowForTransferListing(val linearLayout: _LinearLayout) : Function2<Observer<SelectData>, SelectData?, Unit> {
    override fun invoke(receiver: Observer<SelectData>, data: SelectData?) {
        // A null selection also hides the layout.
        if (data?.id == "3") {
            linearLayout.visibility = View.VISIBLE
        } else {
            linearLayout.visibility = View.GONE
        }

    }
}
