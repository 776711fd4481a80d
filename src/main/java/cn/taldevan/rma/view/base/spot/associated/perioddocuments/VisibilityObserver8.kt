/*
 * Callback that shows or hides a LinearLayout according to the selected SelectData.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.View
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Lambda
import mtp.polymer.com.autowidget.dialog.SelectData
import org.jetbrains.anko._LinearLayout

// 选中项 id 为 "0" 时隐藏布局，否则显示
internal class VisibilityObserver8(private val thisLinearLayout: _LinearLayout) :
	Lambda<Unit>(2), Function2<Observer<SelectData>, SelectData?, Unit> {
	/**
	 * A null selection does not equal "0", so the layout is shown. The Observer argument is
	 * unused.
	 */
	override fun invoke(p1: Observer<SelectData>, p2: SelectData?) {
		if (p2?.id == "0") {
			thisLinearLayout.visibility = View.GONE
		} else {
			thisLinearLayout.visibility = View.VISIBLE
		}
	}
}
