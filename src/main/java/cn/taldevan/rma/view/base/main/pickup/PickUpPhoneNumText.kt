/*
 * Writes the phone number from the given UserReceiveInfoData into a TextView; null data or a null
 * number passes null as the text.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserReceiveInfoData

internal class PickUpPhoneNumText(private val textView: TextView) :
    Function2<Observer<UserReceiveInfoData>, UserReceiveInfoData?, Unit> {
    override fun invoke(observer: Observer<UserReceiveInfoData>, data: UserReceiveInfoData?) {
        textView.text = data?.phonenum
    }
}
