/*
 * Puts the icon of the twelfth menu entry, at index 11, into the held ImageView whenever an
 * observed menu list has more than 11 entries.
 */
package cn.taldevan.rma.view.base.home

import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ClientMenuData
import org.jetbrains.anko.setImageResource

//Menu超过11个时显示第12个菜单的图标
internal class Menu11IconObserver(private val imageView: ImageView) :
		Function2<Observer<List<ClientMenuData>?>, List<ClientMenuData>?, Unit> {
	override fun invoke(observer: Observer<List<ClientMenuData>?>, list: List<ClientMenuData>?) {
		// A list of 12 entries passes and reads index 11, while 11 entries or a null list skips,
		// so the image stays as it was.
		if ((list?.size ?: 0) > 11) {
			imageView.setImageResource(
					list?.get(11)?.code?.getMenuIcon() ?: R.mipmap.main_business_1)
		}
	}
}
