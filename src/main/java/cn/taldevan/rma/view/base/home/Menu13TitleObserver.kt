/*
 * Sets the held TextView to the title at index 13 when an observed menu list has more than 13
 * entries.
 */
package cn.taldevan.rma.view.base.home

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData

internal class Menu13TitleObserver(private val textView: TextView) :
		Function2<Observer<List<ClientMenuData>?>, List<ClientMenuData>?, Unit> {
	override fun invoke(observer: Observer<List<ClientMenuData>?>, list: List<ClientMenuData>?) {
		// A list of 13 entries or a null list keeps the old text.
		if ((list?.size ?: 0) > 13) {
			textView.text = list?.get(13)?.title
		}
	}
}
