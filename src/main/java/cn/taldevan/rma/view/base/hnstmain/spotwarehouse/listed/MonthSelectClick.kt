/*
 * Click handler that opens a data-select dialog with argument "2" and routes the chosen string to
 * MonthSelectedHandler.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed

import android.view.View


import mtp.polymer.com.autowidget.dialog.showDataSelectDialog

// 上市活动，选择月份
internal class MonthSelectClick(val activity: ListedActivity): Function1<View, Unit> {
	override fun invoke(p1: View) {
		activity.showDataSelectDialog("2", MonthSelectedHandler(this))
	}
}
