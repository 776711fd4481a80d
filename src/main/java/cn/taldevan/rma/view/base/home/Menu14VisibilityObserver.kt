/*
 * Makes the held relative layout visible once an observed menu list has more than 14 entries, so
 * that index 14 exists.
 */
package cn.taldevan.rma.view.base.home

import android.view.View
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko._RelativeLayout

internal class Menu14VisibilityObserver(private val layout: _RelativeLayout) :
		Function2<Observer<List<ClientMenuData>?>, List<ClientMenuData>?, Unit> {
	override fun invoke(observer: Observer<List<ClientMenuData>?>, list: List<ClientMenuData>?) {
		// A list that is shorter or null leaves the visibility unchanged.
		if ((list?.size ?: 0) > 14) {
			layout.visibility = View.VISIBLE
		}
	}
}
