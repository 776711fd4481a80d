/*
 * Writes the username from the given PickAreaData into a TextView; null data or a null username
 * passes null as the text.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PickAreaData

internal class PickUpUsernameText(private val textView: TextView) :
    Function2<Observer<PickAreaData>, PickAreaData?, Unit> {
    override fun invoke(observer: Observer<PickAreaData>, data: PickAreaData?) {
        textView.text = data?.username
    }
}
