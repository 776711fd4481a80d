/*
 * Dialog result callback that writes the chosen string into the activity's month_text.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed


// 上市活动，选择月份的结果回调
internal class MonthSelectedHandler(val owner: MonthSelectClick): Function1<String, Unit> {
	override fun invoke(result: String) {
		owner.activity.month_text.text = result
	}
}
