package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.UserReceiveInfoData

internal class PickUpAddressText(private val textView: TextView) :
    Function2<Observer<UserReceiveInfoData>, UserReceiveInfoData?, Unit> {
    override fun invoke(observer: Observer<UserReceiveInfoData>, data: UserReceiveInfoData?) {
        // Parts are joined with no separator, and a null part is written as empty text.
        textView.text = "${data?.provincename.orEmpty()}${data?.cityname.orEmpty()}${data?.districtname.orEmpty()}${data?.address.orEmpty()}"
    }
}
