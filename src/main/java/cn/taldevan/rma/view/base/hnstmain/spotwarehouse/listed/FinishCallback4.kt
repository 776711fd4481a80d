/*
 * Closes the owner's activity on callback, regardless of the Boolean argument.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed


// 上市活动，回调后关闭页面
internal class FinishCallback4(val owner: ListedRequeryClickHandler): Function1<Boolean, Unit> {
	override fun invoke(p1: Boolean) {
		owner.activity.finish()
	}
}
