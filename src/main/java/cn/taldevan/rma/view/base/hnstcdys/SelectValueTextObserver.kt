/*
 * Observer callback that copies the value field of the selection into the given TextView; null
 * data leaves the view blank.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.widget.TextView
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData

//商品对象中获取名称赋值给用于显示的textView
internal class SelectValueTextObserver(private val textView: TextView) :
        (Observer<SelectData>, SelectData?) -> Unit {
    override fun invoke(observer: Observer<SelectData>, data: SelectData?) {
        textView.text = data?.value
    }
}
