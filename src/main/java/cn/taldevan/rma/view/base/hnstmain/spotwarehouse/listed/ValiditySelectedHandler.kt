/*
 * Dialog result callback that writes the chosen string into the activity's validity_of_listing.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed


// 上市活动，选择上市有效期结果回调
internal class ValiditySelectedHandler(val owner: ValiditySelectClick): Function1<String, Unit> {
	override fun invoke(result: String) {
		owner.activity.validity_of_listing.text = result
	}
}
