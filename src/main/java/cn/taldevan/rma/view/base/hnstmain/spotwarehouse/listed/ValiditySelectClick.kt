/*
 * Click handler that opens a data-select dialog with argument "1" and passes the chosen string to
 * ValiditySelectedHandler.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View


import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

// 上市活动，选择上市有效期
internal class ValiditySelectClick(val activity: ListedActivity): Function1<View, Unit> {
	override fun invoke(p1: View) {
		activity.showDataSelectDialog("1", ValiditySelectedHandler(this))
	}
}
