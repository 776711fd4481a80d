/*
 * Sets an Anko _LinearLayout's visibility from the observed selection, as a callback that takes
 * the observer and the value.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.view.View
import androidx.lifecycle.Observer
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

/**
 * 选择项为 "1" 时隐藏布局，否则显示 Observer
 */
internal class LayoutVisibilityObserverA(
    private val linearLayout: _LinearLayout
) : (Observer<SelectData>, SelectData?) -> Unit
{
    override fun invoke(observer: Observer<SelectData>, selectData: SelectData?)
    {
        // GONE also frees the space the layout took up, and a null selection or any other id shows
        // it.
        if (selectData?.id == "1")
            linearLayout.visibility = View.GONE
        else
            linearLayout.visibility = View.VISIBLE
    }
}
