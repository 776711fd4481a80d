/*
 * Sets the held TextView to the title of the entry at index 11 whenever an observed menu list has
 * more than 11 entries.
 */
package cn.taldevan.rma.view.base.home

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData

internal class Menu11TitleObserver(private val textView: TextView) :
		Function2<Observer<List<ClientMenuData>?>, List<ClientMenuData>?, Unit> {
	override fun invoke(observer: Observer<List<ClientMenuData>?>, list: List<ClientMenuData>?) {
		// A list that is shorter or null leaves the previous text in place.
		if ((list?.size ?: 0) > 11) {
			textView.text = list?.get(11)?.title
		}
	}
}
